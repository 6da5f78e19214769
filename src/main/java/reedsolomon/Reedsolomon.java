package reedsolomon;

import go.Seq;

/**
 * Class initialization loads the library and runs _init once; other classes call touch to force it
 * before their own native calls.
 */
public abstract class Reedsolomon {
    static {
        // Must run before _init, which is itself native and needs the library loaded first.
        Seq.touch(); // for loading the native library
        _init();
    }

    private Reedsolomon() {} // uninstantiable

    // touch is called from other bound packages to initialize this package
    public static void touch() {}

    private static native void _init();

    public static native void setErrInvShardNum(Exception e);

    public static native Exception getErrInvShardNum();

    // ErrInvalidInput is returned if invalid input parameter of Encoder.Encode.
    public static native void setErrInvalidInput(Exception v);

    public static native Exception getErrInvalidInput();

    public static native void setErrMaxShardNum(Exception e);

    public static native Exception getErrMaxShardNum();

    public static native void setErrReconstructMismatch(Exception e);

    public static native Exception getErrReconstructMismatch();

    public static native void setErrReconstructRequired(Exception e);

    public static native Exception getErrReconstructRequired();

    // ErrShardNoData is returned if there are no shards.
    public static native void setErrShardNoData(Exception v);

    public static native Exception getErrShardNoData();

    // ErrShardSize is returned if shard length is out of bounds or shards are not of equal length.
    public static native void setErrShardSize(Exception v);

    public static native Exception getErrShardSize();

    // ErrShortData will be returned by Split(), if there isn't enough data to fill the number of shards.
    public static native void setErrShortData(Exception v);

    public static native Exception getErrShortData();

    // ErrTooFewShards is returned if there are not enough shards for the input data to split.
    public static native void setErrTooFewShards(Exception v);

    public static native Exception getErrTooFewShards();

    // newBytesArray returns a byte array of length 0, and will hold elements of
    // the []byte type.
    // Can be used to pass functions or receive multiple results from them.
    public static native BytesArray newBytesArray(long n);

    /**
     * Declared to throw, so failure from the native side surfaces as an Exception to the caller.
     */
    public static native Encoder newDefault(long dataShards, long parityShards) throws Exception;

    // proxyEncoder is a proxy for Encoders, we'll never be using this class directly in java.
    private static final class proxyEncoder implements Seq.Proxy, Encoder {
        /**
         * Wraps an Encoder reference received from native code; every method below crosses into
         * the native encoder.
         */
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        /**
         * Registers this proxy with Seq under refnum so the native object stays referenced while
         * the proxy is in use.
         */
        proxyEncoder(int refnum) { Seq.trackGoRef(this.refnum = refnum, this); }

        @Override public native void encodeBytesArray(BytesArray shards) throws Exception;

        @Override public native void joinBytesArray(byte[] dst, BytesArray shards) throws Exception;

        @Override public native void reconstructBytesArray(BytesArray shards) throws Exception;

        @Override public native void reconstructDataBytesArray(BytesArray shards) throws Exception;

        /**
         * Builds and returns a new BytesArray of shards from data; failures are thrown rather than
         * returned.
         */
        @Override public native BytesArray splitBytesArray(byte[] data) throws Exception;

        @Override public native void updateBytesArray(BytesArray shards, BytesArray newDatashards) throws Exception;

        @Override public native boolean verifyBytesArray(BytesArray shards) throws Exception;
    }

    // proxyStreamEncoder is a proxy for StreamEncoders, we'll never be using this class directly in java.
    private static final class proxyStreamEncoder implements Seq.Proxy, StreamEncoder {
        /**
         * Carries only the handle and reference counting; no native methods are bound on this
         * proxy.
         */
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        /**
         * Same registration as proxyEncoder, so both proxies keep their native objects referenced
         * the same way.
         */
        proxyStreamEncoder(int refnum) { Seq.trackGoRef(this.refnum = refnum, this); }
    }
}
