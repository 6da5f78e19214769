/*
 * Java proxy for a Go-side subscription record that holds a metadata string and an integer expiry,
 * reached through native accessors keyed by refnum. Equality, hashing and the text form re-read
 * both fields through those accessors on every call.
 */
package nkn;

import go.Seq;

// Subscription represents a subscription.
public final class Subscription implements Seq.Proxy {
    static { Nkn.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    
    Subscription(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public Subscription() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native String getMeta();
    public final native void setMeta(String v);
    public final native int getExpiresAt();
    public final native void setExpiresAt(int v);
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Subscription)) {
            return false;
        }
        Subscription that = (Subscription)o;
        String thisMeta = this.getMeta();
        String thatMeta = that.getMeta();
        if (thisMeta == null) { if (thatMeta != null) { return false; } }
        else if (!thisMeta.equals(thatMeta)) { return false; }
        int thisExpiresAt = this.getExpiresAt();
        int thatExpiresAt = that.getExpiresAt();
        // ExpiresAt is a primitive int, so a plain != is enough and there is no null case.
        if (thisExpiresAt != thatExpiresAt) { return false; }
        return true;
    }

    /**
     * ExpiresAt is boxed to an Integer whose hash is its own value; with Meta null and ExpiresAt 5
     * the result is 31*(31*1+0)+5 = 966.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getMeta(), getExpiresAt()});
    }

    /**
     * Every field is followed by a comma, so the output reads like
     * Subscription{Meta:m,ExpiresAt:5,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Subscription").append("{");
        b.append("Meta:").append(getMeta()).append(",");
        b.append("ExpiresAt:").append(getExpiresAt()).append(",");
        return b.append("}").toString();
    }
}
