/*
 * Wraps a Go string list held behind refnum, built from one input string and then extended with
 * append, measured with len and sampled with randomElem. The Java object keeps only the handle.
 */
package nkn;

import go.Seq;

import java.util.Arrays;

/**
 * StringArray is gomobile-compatible array string gobind wrapper.
 */
public final class StringArray implements Seq.Proxy {
    static { Nkn.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    public StringArray(String str) { 
        // The Go side builds the list from str; tracking right after makes the handle registered
        // before the constructor returns.
        this.refnum = __NewStringArrayFromString(str); 
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewStringArrayFromString(String str);
    
    StringArray(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public native void append(String value);
    
    public native long len();
    
    public native String randomElem();
    
    /**
     * Contents are never read here: any two StringArray objects are equal, hashCode is always 1
     * and toString is always StringArray{}.
     */
    public boolean equals(Object o) {
    if (o == null || !(o instanceof StringArray)) {
    return false;
    }
            return true;
        }
        
    
    public int hashCode() {
            return Arrays.hashCode(new Object[] {});
        }
        
    
    public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("StringArray").append("{");
            return b.append("}").toString();
        }
        
    }
