/*
 * Wraps a native protocol configuration object, known only by the integer refnum, and exposes its
 * fifteen tuning values through native getter and setter pairs. Construction either allocates a
 * fresh native object or adopts an existing refnum, and both paths register the proxy with Seq.
 * The equals, hashCode and toString overrides read every value through the getters on each call,
 * so they reflect the native state at that moment rather than any copy held in Java.
 */
package ncp;

import go.Seq;

import java.util.Arrays;

// Config contains all configurable parameters for ncp and session.
public final class Config implements Seq.Proxy {
    static { Ncp.touch(); }
    
    /**
     * Final handle identifying the native object behind this proxy; it is set once in a
     * constructor and never reassigned.
     */
    private final int refnum;
    
    /**
     * Bumps the reference count Seq keeps for refnum before returning it, so a caller passing the
     * handle on holds its own reference.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this)
        ; return refnum;
    }
    
    /**
     * Adopts an existing refnum instead of allocating a new object, then registers this proxy with
     * Seq as a holder of it.
     */
    Config(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public Config() {
        // Allocates a new native configuration and takes its refnum; the values it starts with are
        // decided natively, not here.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    // Whether non-stream mode is used instead of stream mode.
    public final native boolean getNonStream();
    /**
     * Setters write straight through to the native object; nothing in Java checks the value, so
     * bounds such as the min and max connection windows are not compared on this side.
     */
    public final native void setNonStream(boolean v);
    
    // The size of a session's send/receive window.
    public final native int getSessionWindowSize();
    public final native void setSessionWindowSize(int v);
    
    // Max length of a data packet payload.
    public final native int getMTU();
    public final native void setMTU(int v);
    
    // The initial size of a connection's send/receive window.
    public final native int getInitialConnectionWindowSize();
    public final native void setInitialConnectionWindowSize(int v);
    
    // The upper bound of a connection's send/receive window.
    public final native int getMaxConnectionWindowSize();
    public final native void setMaxConnectionWindowSize(int v);
    
    // The lower bound of a connection's send/receive window.
    public final native int getMinConnectionWindowSize();
    public final native void setMinConnectionWindowSize(int v);
    
    // Max length of a packet sequence ID list which is used to confirm packet receiving.
    public final native int getMaxAckSeqListSize();
    public final native void setMaxAckSeqListSize(int v);
    
    // Auto flush interval.
    public final native int getFlushInterval();
    public final native void setFlushInterval(int v);
    
    // Connection close linger time.
    public final native int getLinger();
    public final native void setLinger(int v);
    
    // Initial retransmission timeout.
    public final native int getInitialRetransmissionTimeout();
    public final native void setInitialRetransmissionTimeout(int v);
    
    // Max retransmission timeout.
    public final native int getMaxRetransmissionTimeout();
    public final native void setMaxRetransmissionTimeout(int v);
    
    // Interval for sending ACK (acknowledgement packet).
    public final native int getSendAckInterval();
    public final native void setSendAckInterval(int v);
    
    // Interval for checking timed out data packets.
    public final native int getCheckTimeoutInterval();
    public final native void setCheckTimeoutInterval(int v);
    
    // Interval for checking bytes read from receive buffer.
    public final native int getCheckBytesReadInterval();
    public final native void setCheckBytesReadInterval(int v);
    
    // Threshold of consumed receive buffer bytes for sending a bytes read packet.
    public final native int getSendBytesReadThreshold();
    public final native void setSendBytesReadThreshold(int v);
    
    /**
     * Value equality: two proxies with different refnums are equal when all fifteen values match,
     * and each check makes two native reads.
     */
    @Override public boolean equals(Object o) {
        // Null and any other type give false before any native call is made.
        if (o == null || !(o instanceof Config)) {
            return false;
        }
        Config x = (Config)o;
        // Fields are compared in declaration order, and the first mismatch returns false at once;
        // a difference in NonStream stops the walk before any integer field is read.
        if (this.getNonStream() != x.getNonStream()) {
            return false;
        }
        if (this.getSessionWindowSize() != x.getSessionWindowSize()) {
            return false;
        }
        if (this.getMTU() != x.getMTU()) {
            return false;
        }
        if (this.getInitialConnectionWindowSize() != x.getInitialConnectionWindowSize()) {
            return false;
        }
        if (this.getMaxConnectionWindowSize() != x.getMaxConnectionWindowSize()) {
            return false;
        }
        if (this.getMinConnectionWindowSize() != x.getMinConnectionWindowSize()) {
            return false;
        }
        if (this.getMaxAckSeqListSize() != x.getMaxAckSeqListSize()) {
            return false;
        }
        if (this.getFlushInterval() != x.getFlushInterval()) {
            return false;
        }
        if (this.getLinger() != x.getLinger()) {
            return false;
        }
        if (this.getInitialRetransmissionTimeout() != x.getInitialRetransmissionTimeout()) {
            return false;
        }
        if (this.getMaxRetransmissionTimeout() != x.getMaxRetransmissionTimeout()) {
            return false;
        }
        if (this.getSendAckInterval() != x.getSendAckInterval()) {
            return false;
        }
        if (this.getCheckTimeoutInterval() != x.getCheckTimeoutInterval()) {
            return false;
        }
        if (this.getCheckBytesReadInterval() != x.getCheckBytesReadInterval()) {
            return false;
        }
        if (this.getSendBytesReadThreshold() != x.getSendBytesReadThreshold()) {
            return false;
        }
        // Reached only when all fifteen pairs match, after thirty native getter calls.
        return true;
    }
    
    @Override public int hashCode() {
        // Boxes the same fifteen values equals compares, so equal configs hash alike; values are
        // read fresh, so the hash changes if a setter runs while the object sits in a hash set.
        return Arrays.hashCode(new Object[] {getNonStream(), getSessionWindowSize(), getMTU(), getInitialConnectionWindowSize(), getMaxConnectionWindowSize(), getMinConnectionWindowSize(), getMaxAckSeqListSize(), getFlushInterval(), getLinger(), getInitialRetransmissionTimeout(), getMaxRetransmissionTimeout(), getSendAckInterval(), getCheckTimeoutInterval(), getCheckBytesReadInterval(), getSendBytesReadThreshold()});
    }
    
    /**
     * Builds a snapshot such as
     * Config{NonStream:true,SessionWindowSize:...,SendBytesReadThreshold:...,} by reading each
     * value once, with every entry followed by a comma.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Config").append("{");
        b.append("NonStream:").append(getNonStream()).append(",");
        b.append("SessionWindowSize:").append(getSessionWindowSize()).append(",");
        b.append("MTU:").append(getMTU()).append(",");
        b.append("InitialConnectionWindowSize:").append(getInitialConnectionWindowSize()).append(",");
        b.append("MaxConnectionWindowSize:").append(getMaxConnectionWindowSize()).append(",");
        b.append("MinConnectionWindowSize:").append(getMinConnectionWindowSize()).append(",");
        b.append("MaxAckSeqListSize:").append(getMaxAckSeqListSize()).append(",");
        b.append("FlushInterval:").append(getFlushInterval()).append(",");
        b.append("Linger:").append(getLinger()).append(",");
        b.append("InitialRetransmissionTimeout:").append(getInitialRetransmissionTimeout()).append(",");
        b.append("MaxRetransmissionTimeout:").append(getMaxRetransmissionTimeout()).append(",");
        b.append("SendAckInterval:").append(getSendAckInterval()).append(",");
        b.append("CheckTimeoutInterval:").append(getCheckTimeoutInterval()).append(",");
        b.append("CheckBytesReadInterval:").append(getCheckBytesReadInterval()).append(",");
        b.append("SendBytesReadThreshold:").append(getSendBytesReadThreshold()).append(",");
        // The comma after the last entry stays in front of the closing brace.
        return b.append("}").toString();
    }
}
