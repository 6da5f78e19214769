/*
 * Java proxy for a Go-side wallet configuration, accessed through native accessors keyed by
 * refnum. It holds seed RPC server addresses, the RPC timeout and concurrency, a password, IV and
 * master key bytes, and a scrypt settings object. It also implements RPCConfigInterface, whose
 * three rpcGet methods are separate native calls alongside the plain getters. Construction
 * registers the reference with Seq. equals, hashCode and toString then read all seven fields
 * afresh across the native boundary on each call.
 */
package nkn;

import go.Seq;

// WalletConfig is the config of wallet
public final class WalletConfig implements Seq.Proxy, RPCConfigInterface {
    static { Nkn.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    
    WalletConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates a new Go value through __New and tracks it, whereas the package-private int
     * constructor wraps a reference that already exists.
     */
    public WalletConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native StringArray getSeedRPCServerAddr();
    public final native void setSeedRPCServerAddr(StringArray v);
    public final native int getRPCTimeout();
    public final native void setRPCTimeout(int v);
    public final native int getRPCConcurrency();
    public final native void setRPCConcurrency(int v);
    public final native String getPassword();
    public final native void setPassword(String v);
    public final native byte[] getIV();
    public final native void setIV(byte[] v);
    public final native byte[] getMasterKey();
    public final native void setMasterKey(byte[] v);
    public final native ScryptConfig getScryptConfig();
    public final native void setScryptConfig(ScryptConfig v);
    // rpcGetConcurrency returns the RPC concurrency.
    @Override public native int rpcGetConcurrency();
    
    // rpcGetRPCTimeout returns the RPC timeout.
    @Override public native int rpcGetRPCTimeout();
    
    // rpcGetSeedRPCServerAddr returns the seed RPC server addresses.
    @Override public native StringArray rpcGetSeedRPCServerAddr();
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletConfig)) {
            return false;
        }
        WalletConfig that = (WalletConfig)o;
        StringArray thisSeedRPCServerAddr = this.getSeedRPCServerAddr();
        StringArray thatSeedRPCServerAddr = that.getSeedRPCServerAddr();
        // The nested StringArray and ScryptConfig proxies are compared with their own equals, and
        // null matches only null.
        if (thisSeedRPCServerAddr == null) { if (thatSeedRPCServerAddr != null) { return false; } }
        else if (!thisSeedRPCServerAddr.equals(thatSeedRPCServerAddr)) { return false; }
        int thisRPCTimeout = this.getRPCTimeout();
        int thatRPCTimeout = that.getRPCTimeout();
        if (thisRPCTimeout != thatRPCTimeout) { return false; }
        int thisRPCConcurrency = this.getRPCConcurrency();
        int thatRPCConcurrency = that.getRPCConcurrency();
        if (thisRPCConcurrency != thatRPCConcurrency) { return false; }
        String thisPassword = this.getPassword();
        String thatPassword = that.getPassword();
        if (thisPassword == null) { if (thatPassword != null) { return false; } }
        else if (!thisPassword.equals(thatPassword)) { return false; }
        // IV and master key are compared by content with Arrays.equals, so a null array differs
        // from an empty one.
        byte[] thisIV = this.getIV();
        byte[] thatIV = that.getIV();
        if (thisIV == null) { if (thatIV != null) { return false; } }
        else if (!java.util.Arrays.equals(thisIV, thatIV)) { return false; }
        byte[] thisMasterKey = this.getMasterKey();
        byte[] thatMasterKey = that.getMasterKey();
        if (thisMasterKey == null) { if (thatMasterKey != null) { return false; } }
        else if (!java.util.Arrays.equals(thisMasterKey, thatMasterKey)) { return false; }
        ScryptConfig thisScryptConfig = this.getScryptConfig();
        ScryptConfig thatScryptConfig = that.getScryptConfig();
        if (thisScryptConfig == null) { if (thatScryptConfig != null) { return false; } }
        else if (!thisScryptConfig.equals(thatScryptConfig)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        // Byte arrays are reduced to content hashes first, because hashing the raw array would use
        // its identity; the two ints box to Integers. Any setter call can change the result.
        return java.util.Arrays.hashCode(new Object[] {getSeedRPCServerAddr(), getRPCTimeout(), getRPCConcurrency(), getPassword(), java.util.Arrays.hashCode(getIV()), java.util.Arrays.hashCode(getMasterKey()), getScryptConfig()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletConfig").append("{");
        b.append("SeedRPCServerAddr:").append(getSeedRPCServerAddr()).append(",");
        b.append("RPCTimeout:").append(getRPCTimeout()).append(",");
        b.append("RPCConcurrency:").append(getRPCConcurrency()).append(",");
        // The password string is appended exactly as stored, while IV and MasterKey below print
        // each array's identity form rather than its bytes.
        b.append("Password:").append(getPassword()).append(",");
        b.append("IV:").append(getIV()).append(",");
        b.append("MasterKey:").append(getMasterKey()).append(",");
        b.append("ScryptConfig:").append(getScryptConfig()).append(",");
        // A trailing comma comes before the closing brace, giving
        // WalletConfig{SeedRPCServerAddr:...,ScryptConfig:...,}.
        return b.append("}").toString();
    }
}
