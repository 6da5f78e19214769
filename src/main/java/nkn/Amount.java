package nkn;

import go.Seq;

import java.util.Arrays;

// Amount represents a value of NKN tokens.
public final class Amount implements Seq.Proxy {
    static { Nkn.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this)
        ; return refnum;
    }
    
    // NewAmount returns an amount given a string value.
    public Amount(String s) {
        this.refnum = __NewAmount(s);
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewAmount(String s);
    
    Amount(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Returns the numeric value as a long, separate from the text form given by string().
     */
    public native long getData();
    
    // String returns the string representation of an Amount.
    public native String string();
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Amount)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    
    /**
     * Delegates to native string(), so printing an Amount crosses into Go and shows its value.
     */
    @Override public String toString() {
        return string();
    }
}
