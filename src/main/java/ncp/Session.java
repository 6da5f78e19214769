package ncp;

import go.Seq;

import java.util.Arrays;

// Session is an ncp session carrying multiplexed connections.
public final class Session implements Seq.Proxy {
    static { Ncp.touch(); }
    
    /**
     * The number naming the Go-side session behind this proxy.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this)
        ; return refnum;
    }
    
    /**
     * This package-private constructor is the only one, so code outside ncp can't create a
     * Session. It only wraps a Go session that already exists.
     */
    Session(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // Accept accepts session establishment from remote.
    public native void accept() throws Exception;
    
    // Close terminates the session.
    public native void close() throws Exception;
    
    // IsClosed returns whether a session is closed.
    public native boolean isClosed();
    
    // IsEstablished returns whether a session is established.
    public native boolean isEstablished();
    
    // IsStream returns whether a session is in stream mode.
    public native boolean isStream();
    
    // Lock session lock for external users.
    public native void lock();
    
    // RLock session read lock for external users.
    public native void rLock();
    
    // RUnlock session read lock for external users.
    public native void rUnlock();
    
    // Read reads data from the session into buf.
    public native long read(byte[] buf) throws Exception;
    
    // ReceiveWith handles a received packet.
    public native void receiveWith(String srcAddr, String destAddr, byte[] data) throws Exception;
    
    // SetLinger sets the linger time used by Close().
    public native void setLinger(int sec);
    
    // Unlock session lock for external users.
    public native void unlock();
    
    // Write writes data to the session.
    public native long write(byte[] data) throws Exception;
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Session)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    
    /**
     * Reads no state, so it makes no native call and prints "Session{}" for every session.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Session").append("{");
        return b.append("}").toString();
    }
}
