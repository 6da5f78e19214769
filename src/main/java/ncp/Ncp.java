package ncp;

import go.Seq;

// Package ncp implements network communication protocol.
public abstract class Ncp {
    static { Seq.touch(); _init(); }
    
    /**
     * There are no instances. The class only carries package-level functions, variables and
     * constants.
     */
    private Ncp() {}
    
    /** Explicit initialization method. */
    public static void touch() {}
    
    /**
     * Runs from the static block after Seq.touch(), so the bridge is ready before native setup.
     * Other classes call touch() to force that block to run first.
     */
    private static native void _init();
    
    // ErrBufferSizeTooSmall means buf size is too small to write.
    public static native void setErrBufferSizeTooSmall(GenericError v);
    
    /**
     * Each error here is a shared package-level value. A setter replaces it for every later getter
     * caller.
     */
    public static native GenericError getErrBufferSizeTooSmall();
    
    // ErrConnClosed means connection is closed.
    public static native void setErrConnClosed(GenericError v);
    
    public static native GenericError getErrConnClosed();
    
    // ErrDataSizeTooLarge means data size is too large.
    public static native void setErrDataSizeTooLarge(GenericError v);
    
    public static native GenericError getErrDataSizeTooLarge();
    
    // ErrInvalidPacket means receive an invalid packet.
    public static native void setErrInvalidPacket(GenericError v);
    
    public static native GenericError getErrInvalidPacket();
    
    // ErrNotHandshake means receive a data packet before a handshake has completed.
    public static native void setErrNotHandshake(GenericError v);
    
    public static native GenericError getErrNotHandshake();
    
    // ErrReadDeadlineExceeded means read deadline is exceeded.
    public static native void setErrReadDeadlineExceeded(GenericError v);
    
    public static native GenericError getErrReadDeadlineExceeded();
    
    // ErrRecvWindowFull means connection's receive window is full.
    public static native void setErrRecvWindowFull(GenericError v);
    
    public static native GenericError getErrRecvWindowFull();
    
    // ErrSessionClosed means session is closed.
    public static native void setErrSessionClosed(GenericError v);
    
    public static native GenericError getErrSessionClosed();
    
    // ErrSessionEstablished means receive handshake packet when session is already established.
    public static native void setErrSessionEstablished(GenericError v);
    
    public static native GenericError getErrSessionEstablished();
    
    // ErrSessionNotEstablished means session is not established yet.
    public static native void setErrSessionNotEstablished(GenericError v);
    
    public static native GenericError getErrSessionNotEstablished();
    
    // ErrWriteDeadlineExceeded means write deadline is exceeded.
    public static native void setErrWriteDeadlineExceeded(GenericError v);
    
    public static native GenericError getErrWriteDeadlineExceeded();
    
    // MergeConfig merges a user config with the default config.
    public static native Config mergeConfig(Config userConfig) throws Exception;
    
    // NewConnection returns a new Connection.
    public static native Connection newConnection(Session s, String localAddr, String remoteAddr) throws Exception;
    
    public static native GenericError newGenericError(String e, boolean temporary, boolean timeout);
    
    /**
     * This is a compile-time constant, so its value is copied into the classes that use it.
     * Changing it means rebuilding those classes.
     */
    public static final long MinSequenceID = 1L;
    
}
