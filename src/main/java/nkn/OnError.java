package nkn;

import go.Seq;

import java.util.Arrays;

/**
 * Only the callback can be read back, so equality, hashing and toString depend on it alone.
 */
public final class OnError implements Seq.Proxy {
    static { Nkn.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    /**
     * The Go side builds the value from the buffer size and callback; the handle is tracked before
     * the constructor returns.
     */
    public OnError(long bufferSize, OnErrorFunc onError) { 
        this.refnum = __NewOnError(bufferSize, onError); 
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewOnError(long bufferSize, OnErrorFunc onError);
    
    /**
     * Wraps a handle that already exists on the Go side.
     */
    OnError(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public final native OnErrorFunc getCallback();/**
     * Callback function
     */
    public final native void setCallback(OnErrorFunc v);
    
    /**
     * Declares Exception, so callers must handle a failure raised on the Go side.
     */
    public native void next() throws Exception;
    
    /**
     * Instances built with different buffer sizes still compare equal when their callbacks are
     * equal or both null.
     */
    public boolean equals(Object o) {
    if (o == null || !(o instanceof OnError)) {
    return false;
    }
    OnError that = (OnError)o;
            OnErrorFunc thisCallback = getCallback();
            OnErrorFunc thatCallback = that.getCallback();
            if (thisCallback == null) {
                if (thatCallback != null) {
                    return false;
                }
            } else if (!thisCallback.equals(thatCallback)) {
                return false;
            }
            return true;
        }
        
    
    public int hashCode() {
            return Arrays.hashCode(new Object[] {getCallback()});
        }
        
    
    public String toString() {
            StringBuilder b = new StringBuilder();
            b.append("OnError").append("{");
            b.append("Callback:").append(getCallback()).append(",");
            return b.append("}").toString();
        }
        
    }
