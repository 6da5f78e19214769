package ncp;

import go.Seq;

import java.util.Arrays;

// Connection is a connection within a session.
public final class Connection implements Seq.Proxy {
    static { Ncp.touch(); }
    
    /**
     * The number naming the Go-side connection behind this proxy. It is fixed for the object's
     * life.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this)
        ; return refnum;
    }
    
    // NewConnection returns a new Connection.
    public Connection(Session s, String localAddr, String remoteAddr) {
        // Unlike Ncp.newConnection, this constructor declares no checked exception.
        this.refnum = __NewConnection(s, localAddr, remoteAddr);
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewConnection(Session s, String localAddr, String remoteAddr);
    
    /**
     * Wraps an existing Go connection by its number and creates nothing new.
     */
    Connection(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // Lock acquires the lock for external users.
    public native void lock();
    
    // RLock acquires the read lock for external users.
    public native void rLock();
    
    // RUnlock releases the read lock for external users.
    public native void rUnlock();
    
    // SendAckQueueLen returns the send ACK queue length.
    public native long sendAckQueueLen();
    
    // Start starts the connection.
    public native void start();
    
    // Unlock releases the lock for external users.
    public native void unlock();
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Connection)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Connection").append("{");
        return b.append("}").toString();
    }
}
