package nkn;

import transaction.Transaction_;

/**
 * NanoPay represents a payment channel for transferring nano payments via
 * transactions with same recipient, nonce, duration (expires in). The
 * difference is the increasing transaction amount.
 */
public final class NanoPay implements go.Seq.Proxy {
    private final int refnum;

    static { Nkn.touch(); }

    @Override public final int incRefnum() { go.Seq.incGoRef(refnum, this); return refnum; }

    /**
     * Wraps an existing native payment channel by refnum.
     */
    NanoPay(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a fresh native object through __New instead of wrapping an existing channel. No
     * recipient, amount or duration is set this way, unlike MultiClient.newNanoPay.
     */
    public NanoPay() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }

    private static native int __New();

    /**
     * IncrementAmount increments the accumulated amount of the NanoPay payment
     * channel and returns an transaction accordingly.
     */
    public native Transaction_ incrementAmount(String amount) throws Exception;

    public native String recipient();

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NanoPay))
            return false;
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NanoPay").append("{");
        return b.append("}").toString();
    }
}
