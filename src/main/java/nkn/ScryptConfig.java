/*
 * Carries scrypt key-derivation parameters (salt, N, R and P) in a Go value accessed through
 * native getters and setters on refnum. equals and hashCode treat the salt by content and the
 * three long parameters by value, so two configs with the same salt bytes and costs match.
 */
package nkn;

import go.Seq;

import java.util.Arrays;

/**
 * ScryptConfig is the config for scrypt algo
 */
public final class ScryptConfig implements Seq.Proxy {
    static { Nkn.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    ScryptConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public ScryptConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    /**
     * Salt
     */
    public final native byte[] getSalt();/**
     * Salt
     */
    public final native void setSalt(byte[] v);
    
    /**
     * N in scrypt algo
     */
    public final native long getN();/**
     * N in scrypt algo
     */
    public final native void setN(long v);
    
    /**
     * R in scrypt algo
     */
    public final native long getR();/**
     * R in scrypt algo
     */
    public final native void setR(long v);
    
    /**
     * P, the scrypt parallelization parameter; compared and hashed together with N and R.
     */
    public final native long getP();
    public final native void setP(long v);
    
    public boolean equals(Object o) {
    if (o == null || !(o instanceof ScryptConfig)) {
    return false;
    }
    ScryptConfig that = (ScryptConfig)o;
            // Arrays.equals treats two null salts as equal and a null against a non-null salt as
            // unequal.
            byte[] thisSalt = getSalt();
            byte[] thatSalt = that.getSalt();
            // Salt arrays are fresh copies on each call, so compare by content.
            if (!Arrays.equals(thisSalt, thatSalt)) {
                return false;
            }
            if (getN() != that.getN()) {
                return false;
            }
            if (getR() != that.getR()) {
                return false;
            }
            if (getP() != that.getP()) {
                return false;
            }
            return true;
        }
        
    
    public int hashCode() {
            // The salt is hashed by content with Arrays.hashCode to agree with the Arrays.equals
            // check; a null salt contributes 0.
            return Arrays.hashCode(new Object[] {Arrays.hashCode(getSalt()),getN(),getR(),getP()});
        }
        
    
    public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("ScryptConfig").append("{");
            // Appending a byte array prints its type and identity hash, such as [B@ followed by
            // hex digits, not the salt bytes; a null salt prints null.
            b.append("Salt:").append(getSalt()).append(",");
            b.append("N:").append(getN()).append(",");
            b.append("R:").append(getR()).append(",");
            b.append("P:").append(getP()).append(",");
            return b.append("}").toString();
        }
        
    }
