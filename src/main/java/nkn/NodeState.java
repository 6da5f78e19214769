/*
 * Mirrors a Go-side record of a node's reported status (address, height, ports, TLS domains, sync
 * state, version, uptime and counters) through native getters and setters keyed by refnum. The
 * Java object stores only that handle, so each accessor crosses into Go and each read sees the
 * latest set. Construction either wraps an existing handle or allocates a new Go value, and both
 * paths register it with Seq before returning. equals, hashCode and toString all read the same
 * seventeen fields, so the three stay in step.
 */
package nkn;

import go.Seq;

import java.util.Arrays;

public final class NodeState implements Seq.Proxy {
    static { Nkn.touch(); }
    
    /**
     * Handle to the Go value; every native accessor below works on it.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
            // Adds a Go-side reference for this handle and returns it, for when the object is
            // passed back into Go.
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    /**
     * Wraps a handle that already exists on the Go side rather than creating a new value.
     */
    NodeState(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates a fresh Go value through __New and tracks its handle in the same step.
     */
    public NodeState() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getAddr();
    public final native void setAddr(String v);
    
    /**
     * CurrTimeStamp, RelayMessageCount and Uptime are the three long-valued fields; the other
     * numeric fields are int.
     */
    public final native long getCurrTimeStamp();
    public final native void setCurrTimeStamp(long v);
    
    public final native int getHeight();
    public final native void setHeight(int v);
    
    public final native String getID();
    public final native void setID(String v);
    
    public final native int getJSONRPCPort();
    public final native void setJSONRPCPort(int v);
    
    public final native int getProposalSubmitted();
    public final native void setProposalSubmitted(int v);
    
    public final native int getProtocolVersion();
    public final native void setProtocolVersion(int v);
    
    public final native String getPublicKey();
    public final native void setPublicKey(String v);
    
    public final native long getRelayMessageCount();
    public final native void setRelayMessageCount(long v);
    
    public final native String getSyncState();
    public final native void setSyncState(String v);
    
    public final native String getTLSJSONRpcDomain();
    public final native void setTLSJSONRpcDomain(String v);
    
    public final native int getTLSJSONRpcPort();
    public final native void setTLSJSONRpcPort(int v);
    
    public final native String getTLSWebsocketDomain();
    public final native void setTLSWebsocketDomain(String v);
    
    public final native int getTLSWebsocketPort();
    public final native void setTLSWebsocketPort(int v);
    
    public final native long getUptime();
    public final native void setUptime(long v);
    
    public final native String getVersion();
    public final native void setVersion(String v);
    
    public final native int getWebsocketPort();
    public final native void setWebsocketPort(int v);
    
    /**
     * Checks fields in declaration order and returns false at the first mismatch, so later getters
     * are not called once one field differs.
     */
    public boolean equals(Object o) {
    if (o == null || !(o instanceof NodeState)) {
    return false;
    }
    NodeState that = (NodeState)o;
            // String fields use a null-safe check: null matches only null, otherwise String.equals
            // decides.
            String thisValue = getAddr();
            String thatValue = that.getAddr();
            if (thisValue == null) {
                if (thatValue != null) {
                    return false;
                }
            } else if (!thisValue.equals(thatValue)) {
                return false;
            }
            // Numeric fields compare with ==, e.g. heights 100 and 101 make two states unequal
            // even when every string field matches.
            if (getCurrTimeStamp() != that.getCurrTimeStamp()) {
                return false;
            }
            if (getHeight() != that.getHeight()) {
                return false;
            }
            thisValue = getID();
            thatValue = that.getID();
            if (thisValue == null) {
                if (thatValue != null) {
                    return false;
                }
            } else if (!thisValue.equals(thatValue)) {
                return false;
            }
            if (getJSONRPCPort() != that.getJSONRPCPort()) {
                return false;
            }
            if (getProposalSubmitted() != that.getProposalSubmitted()) {
                return false;
            }
            if (getProtocolVersion() != that.getProtocolVersion()) {
                return false;
            }
            thisValue = getPublicKey();
            thatValue = that.getPublicKey();
            if (thisValue == null) {
                if (thatValue != null) {
                    return false;
                }
            } else if (!thisValue.equals(thatValue)) {
                return false;
            }
            if (getRelayMessageCount() != that.getRelayMessageCount()) {
                return false;
            }
            thisValue = getSyncState();
            thatValue = that.getSyncState();
            if (thisValue == null) {
                if (thatValue != null) {
                    return false;
                }
            } else if (!thisValue.equals(thatValue)) {
                return false;
            }
            thisValue = getTLSJSONRpcDomain();
            thatValue = that.getTLSJSONRpcDomain();
            if (thisValue == null) {
                if (thatValue != null) {
                    return false;
                }
            } else if (!thisValue.equals(thatValue)) {
                return false;
            }
            if (getTLSJSONRpcPort() != that.getTLSJSONRpcPort()) {
                return false;
            }
            thisValue = getTLSWebsocketDomain();
            thatValue = that.getTLSWebsocketDomain();
            if (thisValue == null) {
                if (thatValue != null) {
                    return false;
                }
            } else if (!thisValue.equals(thatValue)) {
                return false;
            }
            if (getTLSWebsocketPort() != that.getTLSWebsocketPort()) {
                return false;
            }
            if (getUptime() != that.getUptime()) {
                return false;
            }
            thisValue = getVersion();
            thatValue = that.getVersion();
            if (thisValue == null) {
                if (thatValue != null) {
                    return false;
                }
            } else if (!thisValue.equals(thatValue)) {
                return false;
            }
            if (getWebsocketPort() != that.getWebsocketPort()) {
                return false;
            }
            return true;
        }
        
    
    public int hashCode() {
            // Primitive fields are boxed to Integer or Long before hashing, and Arrays.hashCode
            // combines all seventeen in the order equals checks them, so equal states hash alike.
            return Arrays
            .hashCode(
             new Object[] {getAddr(),getCurrTimeStamp(),getHeight(),getID(),getJSONRPCPort(),getProposalSubmitted(),getProtocolVersion(),getPublicKey(),getRelayMessageCount(),getSyncState(),getTLSJSONRpcDomain(),getTLSJSONRpcPort(),getTLSWebsocketDomain(),getTLSWebsocketPort(),getUptime(),getVersion(),getWebsocketPort()});
        }
        
    
    public String toString() {
            StringBuilder b = new StringBuilder();
            // Lists all seventeen fields as Name:value, each followed by a comma, so the text ends
            // with ",}"; null strings print as null.
            b.append("NodeState").append("{");
            b.append("Addr:").append(getAddr()).append(",");
            b.append("CurrTimeStamp:").append(getCurrTimeStamp()).append(",");
            b.append("Height:").append(getHeight()).append(",");
            b.append("ID:").append(getID()).append(",");
            b.append("JSONRPCPort:").append(getJSONRPCPort()).append(",");
            b.append("ProposalSubmitted:").append(getProposalSubmitted()).append(",");
            b.append("ProtocolVersion:").append(getProtocolVersion()).append(",");
            b.append("PublicKey:").append(getPublicKey()).append(",");
            b.append("RelayMessageCount:").append(getRelayMessageCount()).append(",");
            b.append("SyncState:").append(getSyncState()).append(",");
            b.append("TLSJSONRpcDomain:").append(getTLSJSONRpcDomain()).append(",");
            b.append("TLSJSONRpcPort:").append(getTLSJSONRpcPort()).append(",");
            b.append("TLSWebsocketDomain:").append(getTLSWebsocketDomain()).append(",");
            b.append("TLSWebsocketPort:").append(getTLSWebsocketPort()).append(",");
            b.append("Uptime:").append(getUptime()).append(",");
            b.append("Version:").append(getVersion()).append(",");
            b.append("WebsocketPort:").append(getWebsocketPort()).append(",");
            return b.append("}").toString();
        }
        
    }
