/*
 * Exposes a native transaction object reached through refnum. Native calls convert it to and from
 * bytes, read its info and message fields and verify its signature. Calls that can fail on the
 * native side are declared to throw Exception.
 */
package transaction;

import go.Seq;

public final class Transaction_ implements Seq.Proxy {
    static { Transaction.touch(); }

    private final int refnum;

    public Transaction_() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    @Override public final int incRefnum() { Seq.incGoRef(refnum, this); return refnum; }

    /**
     * Wraps an existing reference number instead of allocating a new native object, and tracks it
     * with Seq before use.
     */
    Transaction_(int refnum) { Seq.trackGoRef(this.refnum = refnum, this); }

    public native byte[] getInfo() throws java.lang.Exception;

    public native byte[] getMessage();

    public native byte[] marshal() throws java.lang.Exception;

    public native void protoMessage();

    public native void reset();

    public native String string();

    public native void unmarshal(byte[] buf) throws java.lang.Exception;

    public native void verifySignature() throws java.lang.Exception;

    public native void xxX_DiscardUnknown();

    public native byte[] xxX_Marshal(byte[] b, boolean deterministic) throws java.lang.Exception;

    public native long xxX_Size();

    public native void xxX_Unmarshal(byte[] buf) throws java.lang.Exception;

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Transaction_)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    /**
     * Uses the native string form instead of a description built in Java.
     */
    @Override public String toString() { return string(); }
}
