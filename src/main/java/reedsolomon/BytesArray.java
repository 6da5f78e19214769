/*
 * Wraps a native list of byte arrays reached through an integer reference number. Java code can
 * build, read and change it, and the Reedsolomon encoder methods take it as their shard list.
 * Every element operation is a native call resolved through that reference.
 */
package reedsolomon;

import go.Seq;

// BytesArray is for passing two-dimensional byte array.
public final class BytesArray implements Seq.Proxy {
    static { Reedsolomon.touch(); }

    private final int refnum;

    /**
     * Raises the reference count that Seq keeps for refnum, then returns the number so it can be
     * handed across the native boundary.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public BytesArray(long len) {
        refnum = __NewBytesArray(len);
        Seq.trackGoRef(refnum, this);
    }

    private static native int __NewBytesArray(long len);

    /**
     * Adopts an existing reference number instead of allocating, and tracks it at once.
     */
    BytesArray(int refnum) { Seq.trackGoRef(this.refnum = refnum, this); }

    public native void append(byte[] elem);

    public native byte[] get(long i);

    public native long len();

    public native void set(long i, byte[] elem);

    public native void setNil(long i);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof BytesArray)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BytesArray").append("{");
        return b.append("}").toString();
    }
}
