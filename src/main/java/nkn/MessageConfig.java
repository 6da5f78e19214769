/*
 * Java handle to Go-side sending options made of seven scalar and byte-array settings, reached
 * through native accessors keyed by refnum. Nothing is cached in Java, so equals, hashCode and
 * toString call each getter again and see the current Go values.
 */
package nkn;

public final class MessageConfig implements go.Seq.Proxy {
    private final int refnum;

    static { Nkn.touch(); }

    /**
     * Records one more Go reference for this handle and returns refnum so the value can be passed
     * across.
     */
    @Override public final int incRefnum() { go.Seq.incGoRef(refnum, this); return refnum; }

    MessageConfig(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a fresh Go value via __New, then registers this wrapper with trackGoRef against
     * the returned refnum.
     */
    public MessageConfig() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native boolean getUnencrypted();
    public final native void setUnencrypted(boolean v);

    public final native boolean getNoReply();
    public final native void setNoReply(boolean v);

    public final native int getMaxHoldingSeconds();
    public final native void setMaxHoldingSeconds(int v);

    public final native byte[] getMessageID();
    public final native void setMessageID(byte[] v);

    public final native boolean getTxPool();
    public final native void setTxPool(boolean v);

    public final native int getOffset();
    public final native void setOffset(int v);

    public final native int getLimit();
    public final native void setLimit(int v);

    @Override public boolean equals(Object o) {
        // instanceof is already false for null, so the null test only short-circuits, and any
        // object that is not a MessageConfig gives false.
        if (o == null || !(o instanceof MessageConfig))
            return false;
        MessageConfig that = (MessageConfig)o;
        if (this.getUnencrypted() != that.getUnencrypted())
            return false;
        if (this.getNoReply() != that.getNoReply())
            return false;
        if (this.getMaxHoldingSeconds() != that.getMaxHoldingSeconds())
            return false;
        // Message IDs compare by byte content, and a null ID equals only another null ID.
        if (this.getMessageID()==null ? that.getMessageID()!=null : !java.util.Arrays.equals(this.getMessageID(), that.getMessageID()))
            return false;
        if (this.getTxPool() != that.getTxPool())
            return false;
        if (this.getOffset() != that.getOffset())
            return false;
        if (this.getLimit() != that.getLimit())
            return false;
        return true;
    }

    @Override public int hashCode() {
        // Primitives are boxed into the array, and deepHashCode hashes messageID by content to
        // stay consistent with equals, so configs that are equal field by field hash alike.
        return java.util.Arrays.deepHashCode(new Object[] {getUnencrypted(), getNoReply(), getMaxHoldingSeconds(), getMessageID(), getTxPool(), getOffset(), getLimit()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MessageConfig").append("{");
        b.append("Unencrypted:").append(getUnencrypted()).append(",");
        b.append("NoReply:").append(getNoReply()).append(",");
        b.append("MaxHoldingSeconds:").append(getMaxHoldingSeconds()).append(",");
        b.append("MessageID:").append(getMessageID()).append(",");
        b.append("TxPool:").append(getTxPool()).append(",");
        b.append("Offset:").append(getOffset()).append(",");
        b.append("Limit:").append(getLimit()).append(",");
        return b.append("}").toString();
    }
}
