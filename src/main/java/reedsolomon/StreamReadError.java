/*
 * Holds a native error value made of an exception and a stream number, read and written through
 * native accessors on the object behind refnum. Equality and hashing go through those getters, so
 * two instances match when both exceptions are null or equal and their stream numbers agree.
 */
package reedsolomon;

import go.Seq;

public final class StreamReadError implements Seq.Proxy {
    static { Reedsolomon.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a reference number that already exists and registers it with Seq instead of allocating
     * a new native object.
     */
    StreamReadError(int refnum) { Seq.trackGoRef(this.refnum = refnum, this); }

    public StreamReadError() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native Exception getErr();

    public final native void setErr(Exception v);

    public final native long getStream();

    public final native void setStream(long v);

    public native String error();

    public native String string();

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof StreamReadError)) {
            return false;
        }
        StreamReadError that = (StreamReadError) o;

        java.lang.Exception thisErr = getErr();
        java.lang.Exception thatErr = that.getErr();
        if (thisErr == null) {
            if (thatErr != null) {
                return false;
            }
        } else if (!thisErr.equals(thatErr)) {
            return false;
        }

        long thisStream = getStream();
        long thatStream = that.getStream();
        if (thisStream != thatStream) {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getErr(), getStream()});
    }

    /**
     * Returns the native string form rather than building one in Java.
     */
    @Override public String toString() { return string(); }
}
