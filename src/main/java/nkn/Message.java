/*
 * Java handle to a Go message whose six fields stay in Go behind native accessors keyed by refnum.
 * replyBinary and replyText send answers through the same handle. Equality, hashing and toString
 * read the fields afresh on each call, so they reflect any change made on the Go side.
 */
package nkn;

public final class Message implements go.Seq.Proxy {
    private final int refnum;

    static { Nkn.touch(); }

    @Override public final int incRefnum() { go.Seq.incGoRef(refnum, this); return refnum; }

    Message(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a new Go value through __New and tracks it, while the package-private constructor
     * instead adopts an existing refnum.
     */
    public Message() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getSrc();
    public final native void setSrc(String v);

    public final native byte[] getData();
    public final native void setData(byte[] v);

    public final native int getType();
    public final native void setType(int v);

    public final native boolean getEncrypted();
    public final native void setEncrypted(boolean v);

    public final native byte[] getMessageID();
    public final native void setMessageID(byte[] v);

    public final native boolean getNoReply();
    public final native void setNoReply(boolean v);

    public native void replyBinary(byte[] data) throws Exception;

    public native void replyText(String data) throws Exception;

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Message))
            return false;
        Message that = (Message)o;
        if (this.getSrc()==null ? that.getSrc()!=null : !this.getSrc().equals(that.getSrc()))
            return false;
        // Byte arrays compare by content, so two separate arrays holding the same bytes count as
        // equal, and null matches only null.
        if (this.getData()==null ? that.getData()!=null : !java.util.Arrays.equals(this.getData(), that.getData()))
            return false;
        if (this.getType() != that.getType())
            return false;
        if (this.getEncrypted() != that.getEncrypted())
            return false;
        if (this.getMessageID()==null ? that.getMessageID()!=null : !java.util.Arrays.equals(this.getMessageID(), that.getMessageID()))
            return false;
        if (this.getNoReply() != that.getNoReply())
            return false;
        return true;
    }

    @Override public int hashCode() {
        // deepHashCode hashes the byte arrays by content, which matches the Arrays.equals checks
        // above, so messages that are equal get equal hashes.
        return java.util.Arrays.deepHashCode(new Object[] {getSrc(), getData(), getType(), getEncrypted(), getMessageID(), getNoReply()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Message").append("{");
        b.append("Src:").append(getSrc()).append(",");
        b.append("Data:").append(getData()).append(",");
        b.append("Type:").append(getType()).append(",");
        b.append("Encrypted:").append(getEncrypted()).append(",");
        b.append("MessageID:").append(getMessageID()).append(",");
        b.append("NoReply:").append(getNoReply()).append(",");
        // The output keeps a trailing comma before the closing brace, ending for example in
        // NoReply:false,}.
        return b.append("}").toString();
    }
}
