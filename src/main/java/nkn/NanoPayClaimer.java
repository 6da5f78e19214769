package nkn;

import transaction.Transaction_;

/**
 * NanoPayClaimer creates, signs, and submit txn to blockchain with
 * incrementing amount
 */
public final class NanoPayClaimer implements go.Seq.Proxy {
    private final int refnum;

    static { Nkn.touch(); }

    @Override public final int incRefnum() { go.Seq.incGoRef(refnum, this); return refnum; }

    /**
     * Wraps an existing native claimer by refnum.
     */
    NanoPayClaimer(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a fresh native claimer through __New. Unlike MultiClient.newNanoPayClaimer, this
     * sets no recipient, interval, minimum flush amount or error callback.
     */
    public NanoPayClaimer() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }

    private static native int __New();

    /**
     * Amount returns the amount this claimer is maximumly able to claim.
     */
    public native Amount amount();

    /**
     * Claim claims a transaction.
     */
    public native Amount claim(Transaction_ txn) throws Exception;

    /**
     * Close closes the NanoPayClaimer.
     */
    public native void close() throws Exception;

    /**
     * Flush calls claim on outstanding transaction to make a claim if it's
     * profitable.
     */
    public native void flush() throws Exception;

    /**
     * IsClosed returns whether the claimer is closed.
     */
    public native boolean isClosed();

    /**
     * Reads the recipient from the native claimer on every call.
     */
    public native String recipient();

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NanoPayClaimer))
            return false;
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NanoPayClaimer").append("{");
        return b.append("}").toString();
    }
}
