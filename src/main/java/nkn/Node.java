/*
 * Wraps a Go-side node record behind an integer handle: every getter and setter is a native call
 * that reads or writes the Go value, and the Java object keeps only refnum. Either constructor
 * registers the handle with Seq before returning. equals, hashCode and toString each read the four
 * fields Addr, RPCAddr, PubKey and ID afresh, so their results follow later setter calls.
 */
package nkn;

import go.Seq;

import java.util.Arrays;

/**
 * Node represents a node in NKN network.
 */
public final class Node implements Seq.Proxy {
    static { Nkn.touch(); }
    
    /**
     * Handle to the Go value; fixed for the object's life and used by every native accessor.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
            // Adds a Go-side reference for this handle before returning it, for when the object is
            // handed back into Go.
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    /**
     * Wraps a handle that already exists on the Go side instead of allocating a new value as the
     * public constructor does.
     */
    Node(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public Node() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getAddr();
    public final native void setAddr(String v);
    
    /**
     * RpcAddr RPC address
     */
    public final native String getRPCAddr();/**
     * RpcAddr RPC address
     */
    public final native void setRPCAddr(String v);
    
    public final native String getPubKey();
    public final native void setPubKey(String v);
    
    public final native String getID();
    public final native void setID(String v);
    
    /**
     * Compares the four fields in order with null-safe string checks and stops at the first
     * difference; two nulls count as equal.
     */
    public boolean equals(Object o) {
    if (o == null || !(o instanceof Node)) {
    return false;
    }
    Node that = (Node)o;
            String thisValue = getAddr();
            String thatValue = that.getAddr();
            if (thisValue == null) {
                if (thatValue != null) {
                    return false;
                }
            } else if (!thisValue.equals(thatValue)) {
                return false;
            }
            thisValue = getRPCAddr();
            thatValue = that.getRPCAddr();
            if (thisValue == null) {
                if (thatValue != null) {
                    return false;
                }
            } else if (!thisValue.equals(thatValue)) {
                return false;
            }
            thisValue = getPubKey();
            thatValue = that.getPubKey();
            if (thisValue == null) {
                if (thatValue != null) {
                    return false;
                }
            } else if (!thisValue.equals(thatValue)) {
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
            return true;
        }
        
    
    public int hashCode() {
            // Hashes the same four fields equals compares, so equal nodes hash alike; changing a
            // field after storing the node in a hash set changes its hash.
            return Arrays.hashCode(new Object[] {getAddr(),getRPCAddr(),getPubKey(),getID()});
        }
        
    
    public String toString() {
            StringBuilder b = new StringBuilder();
            // Each field is followed by a comma, e.g. Node{Addr:a,RPCAddr:b,PubKey:k,ID:i,}; a
            // null field prints as null.
            b.append("Node").append("{");
            b.append("Addr:").append(getAddr()).append(",");
            b.append("RPCAddr:").append(getRPCAddr()).append(",");
            b.append("PubKey:").append(getPubKey()).append(",");
            b.append("ID:").append(getID()).append(",");
            return b.append("}").toString();
        }
        
    }
