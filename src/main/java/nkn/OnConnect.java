package nkn;

import go.Seq;

import java.util.Arrays;

/**
 * Only the callback can be read back, so equality, hashing and toString depend on it alone.
 */
public final class OnConnect implements Seq.Proxy {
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
    public OnConnect(long bufferSize, OnConnectFunc onConnect) { 
        this.refnum = __NewOnConnect(bufferSize, onConnect); 
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewOnConnect(long bufferSize, OnConnectFunc onConnect);
    
    /**
     * Wraps a handle that already exists on the Go side.
     */
    OnConnect(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public final native OnConnectFunc getCallback();/**
     * Callback function
     */
    public final native void setCallback(OnConnectFunc v);
    
    public native Node next();
    
    /**
     * Instances built with different buffer sizes still compare equal when their callbacks are
     * equal or both null.
     */
    public boolean equals(Object o) {
    if (o == null || !(o instanceof OnConnect)) {
    return false;
    }
    OnConnect that = (OnConnect)o;
            OnConnectFunc thisCallback = getCallback();
            OnConnectFunc thatCallback = that.getCallback();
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
            b.append("OnConnect").append("{");
            b.append("Callback:").append(getCallback()).append(",");
            return b.append("}").toString();
        }
        
    }
