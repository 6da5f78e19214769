/*
 * Wraps a native client configuration by refnum, exposing RPC, message cache, websocket and
 * reconnection settings plus a default MessageConfig and a nested ncp session Config through
 * native getters and setters. It also answers RPCConfigInterface through the rpcGet methods, which
 * are native calls. equals, hashCode and toString fetch every setting on each call and recurse
 * into the nested StringArray, MessageConfig and Config proxies, so their results follow the
 * current native state.
 */
package nkn;

import go.Seq;

import java.util.Arrays;

import ncp.Config;

// ClientConfig contains all configurable parameters for client.
public final class ClientConfig implements Seq.Proxy, RPCConfigInterface {
    static { Nkn.touch(); }
    
    /**
     * Final handle of the native object; set once in a constructor and never reassigned.
     */
    private final int refnum;
    
    /**
     * Raises the Seq reference count for refnum before returning it, giving the caller its own
     * reference.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this)
        ; return refnum;
    }
    
    /**
     * Adopts an existing refnum without allocating, then registers this proxy with Seq as a holder
     * of it.
     */
    ClientConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public ClientConfig() {
        // Allocates a new native client configuration; its starting values come from the native
        // side.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    // SeedRPCServerAddr is a list of seed rpc server addresses.
    public final native StringArray getSeedRPCServerAddr();
    public final native void setSeedRPCServerAddr(StringArray v);
    
    // Timeout for rpc calls.
    public final native int getRPCTimeout();
    public final native void setRPCTimeout(int v);
    
    // Max concurrent requests for rpc calls.
    public final native int getRPCConcurrency();
    public final native void setRPCConcurrency(int v);
    
    // Receive message chan length.
    public final native int getMsgChanLen();
    public final native void setMsgChanLen(int v);
    
    // Number of connection attempts when connecting to a node.
    public final native int getConnectRetries();
    public final native void setConnectRetries(int v);
    
    // Message cache expiration.
    public final native int getMsgCacheExpiration();
    public final native void setMsgCacheExpiration(int v);
    
    // Message cache cleanup interval.
    public final native int getMsgCacheCleanupInterval();
    public final native void setMsgCacheCleanupInterval(int v);
    
    // The maximum time to wait for a websocket handshake to complete.
    public final native int getWsHandshakeTimeout();
    public final native void setWsHandshakeTimeout(int v);
    
    // The maximum time to write a message to websocket.
    public final native int getWsWriteTimeout();
    public final native void setWsWriteTimeout(int v);
    
    // Minimum interval for reconnection attempts.
    public final native int getMinReconnectInterval();
    public final native void setMinReconnectInterval(int v);
    
    // Maximum interval for reconnection attempts.
    public final native int getMaxReconnectInterval();
    /**
     * Like every setter here, hands the value to native code with no check in Java, so the min and
     * max reconnect intervals are not compared on this side.
     */
    public final native void setMaxReconnectInterval(int v);
    
    // Default MessageConfig for sendText/sendBinary
    public final native MessageConfig getMessageConfig();
    public final native void setMessageConfig(MessageConfig v);
    
    public final native Config getSessionConfig();
    /**
     * Replaces the nested session configuration; equals and hashCode below then judge it by its
     * fifteen values through Config.equals and Config.hashCode.
     */
    public final native void setSessionConfig(Config v);
    
    // RPCConfig
    @Override public native int rpcGetConcurrency();
    
    /**
     * Interface method backed by its own native call, separate from the getRPCTimeout getter.
     */
    @Override public native int rpcGetRPCTimeout();
    
    @Override public native StringArray rpcGetSeedRPCServerAddr();
    
    /**
     * Compares the thirteen settings in declaration order and returns false at the first
     * difference; object settings are compared null-safe, so both null counts as equal and only
     * one null as different.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ClientConfig)) {
            return false;
        }
        ClientConfig x = (ClientConfig)o;
        // The address list is compared by StringArray.equals, not by identity of the proxies.
        StringArray seedRPCServerAddr = getSeedRPCServerAddr();
        StringArray xseedRPCServerAddr = x.getSeedRPCServerAddr();
        if (seedRPCServerAddr == null) {
            if (xseedRPCServerAddr != null) {
                return false;
            }
        } else if (!seedRPCServerAddr.equals(xseedRPCServerAddr)) {
            return false;
        }
        // Integer settings are compared by value, with two native reads each.
        if (this.getRPCTimeout() != x.getRPCTimeout()) {
            return false;
        }
        if (this.getRPCConcurrency() != x.getRPCConcurrency()) {
            return false;
        }
        if (this.getMsgChanLen() != x.getMsgChanLen()) {
            return false;
        }
        if (this.getConnectRetries() != x.getConnectRetries()) {
            return false;
        }
        if (this.getMsgCacheExpiration() != x.getMsgCacheExpiration()) {
            return false;
        }
        if (this.getMsgCacheCleanupInterval() != x.getMsgCacheCleanupInterval()) {
            return false;
        }
        if (this.getWsHandshakeTimeout() != x.getWsHandshakeTimeout()) {
            return false;
        }
        if (this.getWsWriteTimeout() != x.getWsWriteTimeout()) {
            return false;
        }
        if (this.getMinReconnectInterval() != x.getMinReconnectInterval()) {
            return false;
        }
        if (this.getMaxReconnectInterval() != x.getMaxReconnectInterval()) {
            return false;
        }
        // The nested MessageConfig follows the same null-safe pattern as the address list.
        MessageConfig messageConfig = getMessageConfig();
        MessageConfig xmessageConfig = x.getMessageConfig();
        if (messageConfig == null) {
            if (xmessageConfig != null) {
                return false;
            }
        } else if (!messageConfig.equals(xmessageConfig)) {
            return false;
        }
        // Session configs match when Config.equals finds all fifteen protocol values the same,
        // even if they are different native objects.
        Config sessionConfig = getSessionConfig();
        Config xsessionConfig = x.getSessionConfig();
        if (sessionConfig == null) {
            if (xsessionConfig != null) {
                return false;
            }
        } else if (!sessionConfig.equals(xsessionConfig)) {
            return false;
        }
        // Reached only when all thirteen settings match.
        return true;
    }
    
    @Override public int hashCode() {
        // Holds the same thirteen values equals checks, in the same order; nested proxies
        // contribute their own hashCode, so SessionConfig mixes in its fifteen values.
        return Arrays.hashCode(new Object[] {getSeedRPCServerAddr(), getRPCTimeout(), getRPCConcurrency(), getMsgChanLen(), getConnectRetries(), getMsgCacheExpiration(), getMsgCacheCleanupInterval(), getWsHandshakeTimeout(), getWsWriteTimeout(), getMinReconnectInterval(), getMaxReconnectInterval(), getMessageConfig(), getSessionConfig()});
    }
    
    /**
     * Nests the toString of inner proxies, for example SessionConfig:Config{NonStream:false,...,},
     * and leaves a comma after the last entry before the closing brace.
     */
    @Override public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ClientConfig").append("{");
        b.append("SeedRPCServerAddr:").append(getSeedRPCServerAddr()).append(",");
        b.append("RPCTimeout:").append(getRPCTimeout()).append(",");
        b.append("RPCConcurrency:").append(getRPCConcurrency()).append(",");
        b.append("MsgChanLen:").append(getMsgChanLen()).append(",");
        b.append("ConnectRetries:").append(getConnectRetries()).append(",");
        b.append("MsgCacheExpiration:").append(getMsgCacheExpiration()).append(",");
        b.append("MsgCacheCleanupInterval:").append(getMsgCacheCleanupInterval()).append(",");
        b.append("WsHandshakeTimeout:").append(getWsHandshakeTimeout()).append(",");
        b.append("WsWriteTimeout:").append(getWsWriteTimeout()).append(",");
        b.append("MinReconnectInterval:").append(getMinReconnectInterval()).append(",");
        b.append("MaxReconnectInterval:").append(getMaxReconnectInterval()).append(",");
        b.append("MessageConfig:").append(getMessageConfig()).append(",");
        b.append("SessionConfig:").append(getSessionConfig()).append(",");
        return b.append("}").toString();
    }
}
