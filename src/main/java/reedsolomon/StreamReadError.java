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
     * Wraps a reference from native code; the public constructor allocates a fresh native object
     * instead.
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

        // Equal if err equal = [getErr(), that.getErr()]
        java.lang.Exception this_err = getErr();
        java.lang.Exception that_err = that.getErr();
        // Two null errors count as equal; a non-null error is compared using its own equals.
        if (this_err == null) {
            if (that_err != null) {
                return false;
            }
        } else if (!this_err.equals(that_err)) {
            return false;
        }

        // Equal if stream equal = [getStream(), that.getStream()]
        long this_stream = getStream();
        long that_stream = that.getStream();
        if (this_stream != that_stream) {
            return false;
        }

        return true;
    }

    /**
     * Hashes the same two fields equals compares, so equal instances hash alike. Both are read
     * from native state on each call, so changing them while used as a map key breaks lookup.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getErr(), getStream()});
    }

    @Override public String toString() { return string(); }
}
