/*
 * Wraps a native error value built from a message and temporary and timeout flags; error(),
 * temporary() and timeout() read these back through native calls. equals treats every GenericError
 * as equal to every other, hashCode is the constant 1 that Arrays.hashCode gives an empty array,
 * and toString prints GenericError{} without the message, so callers need error() for the text.
 */
package ncp;

import go.Seq;

import java.util.Arrays;

public final class GenericError implements Seq.Proxy {
    static { Ncp.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this)
        ; return refnum;
    }
    
    public GenericError(String e, boolean temporary, boolean timeout) { 
        this.refnum = __NewGenericError(e, temporary, timeout);
        Seq.trackGoRef(refnum, this); 
    } 
    
    private static native int __NewGenericError(String e, boolean temporary, boolean timeout);
    
    GenericError(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public native String error();
    
    public native boolean temporary();
    
    public native boolean timeout();
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GenericError)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GenericError").append("{");
        return b.append("}").toString();
    }
}
