package nkn;

import go.Seq;

import java.util.Arrays;

// ClientAddr is the address of nkn client.
public final class ClientAddr implements Seq.Proxy {
    static { Nkn.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this)
        ; return refnum;
    }
    
    // NewClientAddr creates a ClientAddr from client address.
    public ClientAddr(String s) {
        this.refnum = __NewClientAddr(s);
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewClientAddr(String s);
    
    ClientAddr(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // Network returns the network name of the address.
    public native String network();
    
    // String returns the string representation of ClientAddr.
    public native String string();
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ClientAddr)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        return string();
    }
}
