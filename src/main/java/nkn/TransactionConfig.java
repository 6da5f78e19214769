/*
 * Java proxy for a Go-side transaction settings object that carries a fee string, a long nonce and
 * raw attribute bytes, all read and written through native accessors keyed by refnum. The
 * value-style methods compare and hash the current field values fetched across the native boundary
 * on each call, and they compare the byte array by its contents.
 */
package nkn;

import go.Seq;

// TransactionConfig is the config to build various transactions.
public final class TransactionConfig implements Seq.Proxy {
    static { Nkn.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    
    TransactionConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public TransactionConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native String getFee();
    public final native void setFee(String v);
    public final native long getNonce();
    public final native void setNonce(long v);
    public final native byte[] getAttributes();
    public final native void setAttributes(byte[] v);
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TransactionConfig)) {
            return false;
        }
        TransactionConfig that = (TransactionConfig)o;
        String thisFee = this.getFee();
        String thatFee = that.getFee();
        if (thisFee == null) { if (thatFee != null) { return false; } }
        else if (!thisFee.equals(thatFee)) { return false; }
        long thisNonce = this.getNonce();
        long thatNonce = that.getNonce();
        if (thisNonce != thatNonce) { return false; }
        byte[] thisAttributes = this.getAttributes();
        byte[] thatAttributes = that.getAttributes();
        // Arrays.equals compares contents, so two distinct arrays with the same bytes match, while
        // null matches only null and an empty array does not match null.
        if (thisAttributes == null) { if (thatAttributes != null) { return false; } }
        else if (!java.util.Arrays.equals(thisAttributes, thatAttributes)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        // Attributes are hashed by content first so that equal arrays hash alike; Arrays.hashCode
        // gives 0 for null and 1 for an empty array.
        return java.util.Arrays.hashCode(new Object[] {getFee(), getNonce(), java.util.Arrays.hashCode(getAttributes())});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TransactionConfig").append("{");
        b.append("Fee:").append(getFee()).append(",");
        b.append("Nonce:").append(getNonce()).append(",");
        // Appending a byte[] adds the array's type-and-identity string, not its bytes, so two
        // equal configs can print differently.
        b.append("Attributes:").append(getAttributes()).append(",");
        return b.append("}").toString();
    }
}
