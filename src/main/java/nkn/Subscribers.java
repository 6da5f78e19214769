/*
 * Wraps a Go-side subscribers value as a Java proxy identified by an integer reference number, and
 * exposes two StringMap fields through native getters and setters. Either constructor registers
 * the proxy with Seq, which keeps the Go object referenced. equals, hashCode and toString read
 * both fields through the native getters on every call, so their results reflect the latest setter
 * calls.
 */
package nkn;

import go.Seq;

// Subscribers represents a map of subscribers.
public final class Subscribers implements Seq.Proxy {
    static { Nkn.touch(); }
    
    private final int refnum;
    
    /**
     * Increments the Go-side reference for refnum and returns the same number.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    
    Subscribers(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public Subscribers() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native StringMap getSubscribers();
    public final native void setSubscribers(StringMap v);
    public final native StringMap getSubscribersInTxPool();
    public final native void setSubscribersInTxPool(StringMap v);
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Subscribers)) {
            return false;
        }
        Subscribers that = (Subscribers)o;
        StringMap thisSubscribers = this.getSubscribers();
        StringMap thatSubscribers = that.getSubscribers();
        // A null map equals only a null map; otherwise the comparison is left to StringMap.equals.
        if (thisSubscribers == null) { if (thatSubscribers != null) { return false; } }
        else if (!thisSubscribers.equals(thatSubscribers)) { return false; }
        StringMap thisSubscribersInTxPool = this.getSubscribersInTxPool();
        StringMap thatSubscribersInTxPool = that.getSubscribersInTxPool();
        if (thisSubscribersInTxPool == null) { if (thatSubscribersInTxPool != null) { return false; } }
        else if (!thisSubscribersInTxPool.equals(thatSubscribersInTxPool)) { return false; }
        return true;
    }

    /**
     * The hash changes whenever either map is replaced through a setter, so a mutated instance can
     * be lost inside a hash set.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getSubscribers(), getSubscribersInTxPool()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Subscribers").append("{");
        b.append("Subscribers:").append(getSubscribers()).append(",");
        b.append("SubscribersInTxPool:").append(getSubscribersInTxPool()).append(",");
        return b.append("}").toString();
    }
}
