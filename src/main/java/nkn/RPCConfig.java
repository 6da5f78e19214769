/*
 * Holds RPC settings (seed server list, timeout and concurrency) in a Go value reached through
 * refnum, with native getters and setters plus three rpcGet methods for RPCConfigInterface
 * callers. Both constructors register the handle with Seq before returning, and equals, hashCode
 * and toString read the same three fields.
 */
package nkn;

import go.Seq;

import java.util.Arrays;

/**
 * RPCConfig is the variables needed to specify the rpc configuration
 */
public final class RPCConfig implements Seq.Proxy, RPCConfigInterface {
    static { Nkn.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    RPCConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public RPCConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native StringArray getSeedRPCServerAddr();/**
     * Seed JsonRPC server urls
     */
    public final native void setSeedRPCServerAddr(StringArray v);
    
    public final native int getRPCTimeout();
    public final native void setRPCTimeout(int v);
    
    public final native int getRPCConcurrency();
    public final native void setRPCConcurrency(int v);
    
    /**
     * rpcGetConcurrency, rpcGetRPCTimeout and rpcGetSeedRPCServerAddr are native calls on the same
     * handle as the plain getters.
     */
    public native int rpcGetConcurrency();
    
    public native int rpcGetRPCTimeout();
    
    public native StringArray rpcGetSeedRPCServerAddr();
    
    public boolean equals(Object o) {
    if (o == null || !(o instanceof RPCConfig)) {
    return false;
    }
    RPCConfig that = (RPCConfig)o;
            // StringArray.equals returns true for any two StringArray instances, so this step only
            // tells a null seed list from a non-null one; differing seed URLs alone do not make
            // two configs unequal.
            StringArray thisSeeds = getSeedRPCServerAddr();
            StringArray thatSeeds = that.getSeedRPCServerAddr();
            if (thisSeeds == null) {
                if (thatSeeds != null) {
                    return false;
                }
            } else if (!thisSeeds.equals(thatSeeds)) {
                return false;
            }
            if (getRPCTimeout() != that.getRPCTimeout()) {
                return false;
            }
            if (getRPCConcurrency() != that.getRPCConcurrency()) {
                return false;
            }
            return true;
        }
        
    
    public int hashCode() {
            // A non-null seed list always hashes to 1 through StringArray.hashCode and a null one
            // to 0, so the hash otherwise varies only with timeout and concurrency.
            return Arrays.hashCode(new Object[] {getSeedRPCServerAddr(),getRPCTimeout(),getRPCConcurrency()});
        }
        
    
    public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("RPCConfig").append("{");
            b.append("SeedRPCServerAddr:").append(getSeedRPCServerAddr()).append(",");
            b.append("RPCTimeout:").append(getRPCTimeout()).append(",");
            b.append("RPCConcurrency:").append(getRPCConcurrency()).append(",");
            return b.append("}").toString();
        }
        
    }
