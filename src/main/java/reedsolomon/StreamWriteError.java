/*
 * Mirrors the read-side error: a native value pairing an exception with a stream number, held
 * behind refnum. Its fields are only reached through native getters and setters. Equality and
 * hashing compare the exception, with two nulls counting as equal, and the stream number.
 */
package reedsolomon;

import go.Seq;

public final class StreamWriteError implements Seq.Proxy {
    static { Reedsolomon.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Registers an existing reference number with Seq so the native object stays alive while this
     * wrapper is reachable.
     */
    StreamWriteError(int refnum) { Seq.trackGoRef(this.refnum = refnum, this); }

    public StreamWriteError() {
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
        if (o == null || !(o instanceof StreamWriteError)) {
            return false;
        }
        StreamWriteError that = (StreamWriteError) o;

        Exception thisErr = getErr();
        Exception thatErr = that.getErr();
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
     * Uses the native string form.
     */
    @Override public String toString() { return string(); }
}
