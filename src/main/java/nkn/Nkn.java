package nkn;

import transaction.Transaction_;

/**
 * Package nkn implements the public nkn client API.
 */
public abstract class Nkn {
    private Nkn() {} // uninstantiable

    // touch is called from other bound packages to initialize this package
    public static void touch() {}

    /**
     * Native setup for this package. It runs once, from the static initializer, after the packages
     * it depends on.
     */
    private static native void _init();

    static {
        // Order matters. go.Seq is loaded first, then transaction and ncp, whose types
        // (Transaction_, ncp.Config, ncp.GenericError) appear in signatures here. Only then does
        // _init run, so the native side never sees an uninitialized dependency.
        go.Seq.touch();
        transaction.Transaction.touch();
        ncp.Ncp.touch();
        _init();
    }

    /**
     * Java view of a native OnConnectFunc. It can only be built from a refnum, and onConnect
     * forwards the call to native code.
     */
    private static final class proxyOnConnectFunc implements go.Seq.Proxy, OnConnectFunc {
        private final int refnum;

        public final int incRefnum() { go.Seq.incGoRef(refnum, this); return refnum; }

        proxyOnConnectFunc(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native void onConnect(Node node);
    }

    /**
     * AmountUnit is the number of base units in one NKN token. For example,
     * if account balance is 100,000,000, the actual NKN token is 1.
     */
    public final static long AmountUnit = 100000000L;

    /**
     * BinaryType messages are binary data.
     */
    public final static int BinaryType = 0;

    /**
     * By default, allow all remote clients with any addresses to dial.
     */
    public final static String DefaultSessionAllowAddr = ".*";

    /**
     * Payload type numbers: BinaryType 0, TextType 1, AckType 2, SessionType 3. Each value must
     * stay distinct.
     */
    public final static int AckType = 2;

    /**
     * MessageIDSize is the size of randomly generated message ID.
     */
    public final static long MessageIDSize = 8L;

    /**
     * MultiClientIdentifierRe is the regular expression pattern for last part of
     * MultiClient identifier.
     */
    public final static String MultiClientIdentifierRe = "^__\\d+__$";

    /**
     * SessionIDSize is the size of session id.
     */
    public final static long SessionIDSize = 8L;

    /**
     * SessionType messages are session related data.
     */
    public final static int SessionType = 3;

    /**
     * TextType messages are utf-8 string data.
     */
    public final static int TextType = 1;

    /**
     * Each setter and getter pair reads and writes a single shared error value, so a set affects
     * every later get in the process.
     */
    public static native void setErrAddrNotAllowed(Exception v);
    public static native Exception getErrAddrNotAllowed();

    /**
     * Unlike the other error values, ErrClosed is typed ncp.GenericError rather than Exception.
     */
    public static native void setErrClosed(ncp.GenericError v);
    public static native ncp.GenericError getErrClosed();

    public static native void setErrConnectFailed(Exception v);
    public static native Exception getErrConnectFailed();

    public static native void setErrCreateClientFailed(Exception v);
    public static native Exception getErrCreateClientFailed();

    public static native void setErrDecryptFailed(Exception v);
    public static native Exception getErrDecryptFailed();

    public static native void setErrExpiredNanoPay(Exception v);
    public static native Exception getErrExpiredNanoPay();

    public static native void setErrExpiredNanoPayTxn(Exception v);
    public static native Exception getErrExpiredNanoPayTxn();

    public static native void setErrInsufficientBalance(Exception v);
    public static native Exception getErrInsufficientBalance();

    public static native void setErrInvalidAmount(Exception v);
    public static native Exception getErrInvalidAmount();

    public static native void setErrInvalidDestination(Exception v);
    public static native Exception getErrInvalidDestination();

    public static native void setErrInvalidPayloadType(Exception v);
    public static native Exception getErrInvalidPayloadType();

    public static native void setErrInvalidPubkey(Exception v);
    public static native Exception getErrInvalidPubkey();

    public static native void setErrInvalidPubkeyOrName(Exception v);
    public static native Exception getErrInvalidPubkeyOrName();

    public static native void setErrInvalidPubkeySize(Exception v);
    public static native Exception getErrInvalidPubkeySize();

    public static native void setErrInvalidWalletVersion(Exception v);
    public static native Exception getErrInvalidWalletVersion();

    public static native void setErrKeyNotInMap(Exception v);
    public static native Exception getErrKeyNotInMap();

    public static native void setErrMessageOversize(Exception v);
    public static native Exception getErrMessageOversize();

    public static native void setErrNanoPayClosed(Exception v);
    public static native Exception getErrNanoPayClosed();

    public static native void setErrNilClient(Exception v);
    public static native Exception getErrNilClient();

    public static native void setErrNilWebsocketConn(Exception v);
    public static native Exception getErrNilWebsocketConn();

    public static native void setErrNoDestination(Exception v);
    public static native Exception getErrNoDestination();

    public static native void setErrNotNanoPay(Exception v);
    public static native Exception getErrNotNanoPay();

    public static native void setErrWrongPassword(Exception v);
    public static native Exception getErrWrongPassword();

    public static native void setErrWrongRecipient(Exception v);
    public static native Exception getErrWrongRecipient();

    /**
     * ClientAddrToPubKey gets the public key from a client address with identifier.
     */
    public static native byte[] clientAddrToPubKey(String addr) throws Exception;

    /**
     * ClientAddrToWalletAddr gets the wallet address from a client address with
     * identifier.
     */
    public static native String clientAddrToWalletAddr(String addr) throws Exception;

    /**
     * GetBalance returns the total NKN token balance of an address.
     */
    public static native Amount getBalance(String address, RPCConfigInterface config) throws Exception;

    /**
     * GetDefaultClientConfig returns default client configurations
     */
    public static native ClientConfig getDefaultClientConfig();

    /**
     * GetDefaultDialConfig returns default dial configurations
     */
    public static native DialConfig getDefaultDialConfig(ncp.Config sessionConfig);

    /**
     * GetDefaultMessageConfig returns default message configurations
     */
    public static native MessageConfig getDefaultMessageConfig();

    /**
     * GetDefaultRPCConfig returns default rpc configurations.
     */
    public static native RPCConfig getDefaultRPCConfig();

    /**
     * GetDefaultSessionConfig returns default session configurations
     */
    public static native ncp.Config getDefaultSessionConfig();

    /**
     * GetDefaultTransactionConfig returns default transaction configurations.
     */
    public static native TransactionConfig getDefaultTransactionConfig();

    /**
     * GetDefaultWalletConfig returns default wallet configurations
     */
    public static native WalletConfig getDefaultWalletConfig();

    /**
     * GetHeight returns max block height of seed RPC servers.
     */
    public static native int getHeight(RPCConfigInterface config) throws Exception;

    /**
     * GetNodeState returns state of the node.
     */
    public static native NodeState getNodeState(RPCConfigInterface config) throws Exception;

    /**
     * GetNonce returns max nonce of the next available nonce for address. If
     * txPool is true, the account in transaction pool is also considered.
     */
    public static native long getNonce(String address, boolean txPool, RPCConfigInterface config) throws Exception;

    /**
     * GetRegistrant returns the registrant info of the given name.
     */
    public static native Registrant getRegistrant(String name, RPCConfigInterface config) throws Exception;

    /**
     * GetSubscribers returns subscribers under given topic.
     */
    public static native Subscribers getSubscribers(String topic, long offset, long limit, boolean meta, boolean txPool, RPCConfigInterface config) throws Exception;

    /**
     * GetSubscribersCount returns the count of subscribers under given topic.
     */
    public static native long getSubscribersCount(String topic, RPCConfigInterface config) throws Exception;

    /**
     * GetSubscription returns subscription under given topic and subscriber.
     */
    public static native Subscription getSubscription(String topic, String subscriber, RPCConfigInterface config) throws Exception;

    /**
     * GetWsAddr queries wsAddr from NKN blockchain randomly.
     */
    public static native Node getWsAddr(String address, RPCConfigInterface config) throws Exception;

    /**
     * GetWssAddr queries wssAddr from NKN blockchain randomly.
     */
    public static native Node getWssAddr(String address, RPCConfigInterface config) throws Exception;

    /**
     * MergeClientConfig merges user specified configuration with default config.
     */
    public static native ClientConfig mergeClientConfig(ClientConfig config) throws Exception;

    /**
     * MergeDialConfig merges user specified configuration with default config.
     */
    public static native DialConfig mergeDialConfig(ncp.Config sessionConfig, DialConfig config) throws Exception;

    /**
     * MergeMessageConfig merges user specified configuration with default config.
     */
    public static native MessageConfig mergeMessageConfig(MessageConfig config, MessageConfig defaultConfig) throws Exception;

    /**
     * MergeTransactionConfig merges user specified configuration with default config.
     */
    public static native TransactionConfig mergeTransactionConfig(TransactionConfig config) throws Exception;

    /**
     * MergeWalletConfig merges user specified configuration with default config.
     */
    public static native WalletConfig mergeWalletConfig(WalletConfig config) throws Exception;

    public static native Account newAccount(byte[] seed) throws Exception;

    public static native Amount newAmount(String v) throws Exception;

    public static native Client newClient(Account account, String identifier, ClientConfig config) throws Exception;

    /**
     * Unlike newClient, this constructor declares no checked exception.
     */
    public static native ClientAddr newClientAddr(String addr);

    /**
     * Creates the same kind of object as the MultiClient constructor, but declares Exception so
     * creation failures can surface as a checked exception.
     */
    public static native MultiClient newMultiClient(Account account, String baseIdentifier, long numSubClients, boolean originalClient, ClientConfig config) throws Exception;

    public static native OnConnect newOnConnect(long bufferSize, OnConnectFunc onConnect);

    public static native OnError newOnError(long bufferSize, OnErrorFunc onError);

    public static native OnMessage newOnMessage(long bufferSize, OnMessageFunc onMessage);

    /**
     * NewStringArrayFromString parses a list of comma separated string into go
     * string slice, with trimming spaces.
     */
    public static native StringArray newStringArrayFromString(String str);

    public static native StringMap newStringMapWithSize(long size);

    public static native Wallet newWallet(Account account, WalletConfig config) throws Exception;

    /**
     * PubKeyToWalletAddr gets the wallet address from public key.
     */
    public static native String pubKeyToWalletAddr(byte[] publicKey) throws Exception;

    /**
     * RandomBytes returns length random bytes.
     */
    public static native byte[] randomBytes(long length) throws Exception;

    /**
     * SendRawTransaction sends a raw transaction to blockchain and return
     * transaction hash as hex string if succeeds.
     */
    public static native String sendRawTransaction(Transaction_ txn, RPCConfigInterface config) throws Exception;

    /**
     * VerifyWalletAddress checks whether walletAddr is a valid NKN wallet address.
     */
    public static native void verifyWalletAddress(String walletAddr) throws Exception;

    /**
     * WalletFromJSON creates a wallet from json.
     */
    public static native Wallet walletFromJSON(String walletJSON, WalletConfig config) throws Exception;

    /**
     * Java view of a native ErrorWithCode. Both code and error are answered by native code.
     */
    private static final class proxyErrorWithCode implements go.Seq.Proxy, ErrorWithCode {
        private final int refnum;

        public final int incRefnum() { go.Seq.incGoRef(refnum, this); return refnum; }

        proxyErrorWithCode(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native int code();
        public native String error();
    }

    /**
     * Java view of a native OnErrorFunc. It can only be built from a refnum.
     */
    private static final class proxyOnErrorFunc implements go.Seq.Proxy, OnErrorFunc {
        private final int refnum;

        public final int incRefnum() { go.Seq.incGoRef(refnum, this); return refnum; }

        proxyOnErrorFunc(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native void onError(Exception err);
    }

    /**
     * Java view of a native OnMessageFunc. It can only be built from a refnum.
     */
    private static final class proxyOnMessageFunc implements go.Seq.Proxy, OnMessageFunc {
        private final int refnum;

        public final int incRefnum() { go.Seq.incGoRef(refnum, this); return refnum; }

        proxyOnMessageFunc(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native void onMessage(Message msg);
    }

    /**
     * Java view of a native RPCConfigInterface. Every method queries the native object, so values
     * are not cached here.
     */
    private static final class proxyRPCConfigInterface implements go.Seq.Proxy, RPCConfigInterface {
        private final int refnum;

        public final int incRefnum() { go.Seq.incGoRef(refnum, this); return refnum; }

        proxyRPCConfigInterface(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native int rpcGetConcurrency();
        public native int rpcGetRPCTimeout();
        public native StringArray rpcGetSeedRPCServerAddr();
    }

    /**
     * Java view of a native StringMapFunc. It can only be built from a refnum, and onVisit is
     * answered natively.
     */
    private static final class proxyStringMapFunc implements go.Seq.Proxy, StringMapFunc {
        private final int refnum;

        public final int incRefnum() { go.Seq.incGoRef(refnum, this); return refnum; }

        proxyStringMapFunc(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native boolean onVisit(String key, String value);
    }
}
