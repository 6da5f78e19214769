package nkn;

import go.Seq;

import java.util.Arrays;

/**
 * Only the callback can be read back, so equality, hashing and toString depend on it alone.
 */
public final class OnMessage implements Seq.Proxy {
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
    public OnMessage(long bufferSize, OnMessageFunc onMessage) { 
        this.refnum = __NewOnMessage(bufferSize, onMessage); 
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewOnMessage(long bufferSize, OnMessageFunc onMessage);
    
    /**
     * Wraps a handle that already exists on the Go side.
     */
    OnMessage(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public final native OnMessageFunc getCallback();/**
     * Callback function
     */
    public final native void setCallback(OnMessageFunc v);
    
    public native Message next();
    
    /**
     * This timeout is an int, while the constructor's buffer size is a long.
     */
    public native Message nextWithTimeout(int timeout);
    
    /**
     * Instances built with different buffer sizes still compare equal when their callbacks are
     * equal or both null.
     */
    public boolean equals(Object o) {
    if (o == null || !(o instanceof OnMessage)) {
    return false;
    }
    OnMessage that = (OnMessage)o;
            OnMessageFunc thisCallback = getCallback();
            OnMessageFunc thatCallback = that.getCallback();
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
            b.append("OnMessage").append("{");
            b.append("Callback:").append(getCallback()).append(",");
            return b.append("}").toString();
        }
        
    }
