/*
 * Wraps a Go string-to-string map behind refnum, offering set, get, delete, len and range; range
 * hands entries to a StringMapFunc callback. The Java object keeps only the handle.
 */
package nkn;

import go.Seq;

import java.util.Arrays;

/**
 * StringMap is gomobile-compatible map string gobind wrapper.
 */
public final class StringMap implements Seq.Proxy {
    static { Nkn.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    /**
     * size is passed to the Go side when the map is created; the handle is tracked before
     * the constructor returns.
     */
    public StringMap(long size) { 
        this.refnum = __NewStringMapWithSize(size); 
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewStringMapWithSize(long size);
    
    StringMap(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public native void delete(String key);
    
    /**
     * Declared to throw a checked Exception, so each caller must catch or declare it.
     */
    public native String get(String key) throws Exception;
    
    public native long len();
    
    public native void range(StringMapFunc kv);
    
    public native void set(String key, String value);
    
    /**
     * Contents are never read here: any two StringMap objects are equal, hashCode is always 1 and
     * toString is always StringMap{}.
     */
    public boolean equals(Object o) {
    if (o == null || !(o instanceof StringMap)) {
    return false;
    }
            return true;
        }
        
    
    public int hashCode() {
            return Arrays.hashCode(new Object[] {});
        }
        
    
    public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("StringMap").append("{");
            return b.append("}").toString();
        }
        
    }
