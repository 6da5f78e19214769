package transaction;

import go.Seq;

public abstract class Transaction {

    /**
     * Compile-time constant, so callers inline it; changing it requires recompiling them.
     */
    public static final long TransactionNonceLength = 32L;

    static { Seq.touch(); _init(); }

    private Transaction() {} // uninstantiable

    // touch is called from other bound packages to initialize this package
    public static void touch() {}

    private static native void _init();

}
