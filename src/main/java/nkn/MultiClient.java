package nkn;

import transaction.Transaction_;

/**
 * MultiClient is the collection of multiple NKN clients.
 */
public final class MultiClient implements go.Seq.Proxy {
    /**
     * Native handle for this multiclient. It is fixed for the object's lifetime, and every method
     * below acts on the object it refers to.
     */
    private final int refnum;

    static { Nkn.touch(); }

    /**
     * Adds a reference under the same refnum and returns it. The refnum never changes.
     */
    @Override public final int incRefnum() { go.Seq.incGoRef(refnum, this); return refnum; }

    /**
     * Creates a new native multiclient and tracks it under the returned refnum. Unlike
     * Nkn.newMultiClient, this constructor declares no checked exception.
     */
    public MultiClient(Account account, String identifier, long numSubClients, boolean originalClient, ClientConfig config) { this.refnum = __NewMultiClient(account, identifier, numSubClients, originalClient, config); go.Seq.trackGoRef(refnum, this); }

    private static native int __NewMultiClient(Account account, String identifier, long numSubClients, boolean originalClient, ClientConfig config);

    /**
     * Wraps a multiclient that already exists natively, without creating a new one. The refnum is
     * registered for tracking just as in the public constructor.
     */
    MultiClient(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    /**
     * OnConnect is the event emitter that emits an event when a Node in client
     * successfully connects to a router.
     */
    public final native OnConnect getOnConnect();
    /**
     * OnConnect is the event emitter that emits an event when a Node in client
     * successfully connects to a router.
     */
    public final native void setOnConnect(OnConnect v);

    /**
     * OnMessage is the event emitter that emits an event when receiving a
     * message from other clients.
     */
    public final native OnMessage getOnMessage();
    /**
     * OnMessage is the event emitter that emits an event when receiving a
     * message from other clients.
     */
    public final native void setOnMessage(OnMessage v);

    /**
     * AcceptSession accepts an incoming session dialed from a remote client.
     */
    public native ncp.Session acceptSession() throws Exception;

    /**
     * Account returns the client account.
     */
    public native Account account();

    /**
     * Address returns the client wallet address.
     */
    public native String address();

    /**
     * Balance return the total balance of all sub-clients.
     */
    public native Amount balance() throws Exception;

    /**
     * BalanceByAddress returns the balance of the given address.
     */
    public native Amount balanceByAddress(String address) throws Exception;

    /**
     * Close closes all sub-clients and their associated connections in the
     * multiclient.
     */
    public native void close() throws Exception;

    /**
     * DeleteName deletes the name registered with the given name.
     */
    public native String deleteName(String fullName, TransactionConfig config) throws Exception;

    /**
     * DialSession dials a session using default dial config.
     */
    public native ncp.Session dialSession(String address) throws Exception;

    /**
     * DialWithConfig dial a session using specified dial config.
     */
    public native ncp.Session dialWithConfig(String address, DialConfig config) throws Exception;

    /**
     * GetClient return the sub-client of the corresponding index.
     */
    public native Client getClient(long index);

    /**
     * GetDefaultClient return the default sub-client with original identifier
     * (without __%d__ suffix). If the original client does not exist, one will
     * be randomly selected.
     */
    public native Client getDefaultClient();

    /**
     * GetHeight returns max block height of all sub-clients.
     */
    public native int getHeight() throws Exception;

    /**
     * GetNonce returns the next available nonce. If txPool is true, the account
     * in transaction pool is also considered.
     */
    public native long getNonce(boolean txPool) throws Exception;

    /**
     * GetNonceByAddress returns max nonce of the next available nonce for
     * address. If txPool is true, the account in transaction pool is also
     * considered.
     */
    public native long getNonceByAddress(String address, boolean txPool) throws Exception;

    /**
     * GetRegistrant returns the registrant info of the given name.
     */
    public native Registrant getRegistrant(String name) throws Exception;

    /**
     * GetSubscribers returns subscribers under given topic.
     */
    public native Subscribers getSubscribers(String topic, long offset, long limit, boolean meta, boolean txPool) throws Exception;

    /**
     * GetSubscribersCount returns the count of subscribers under given topic.
     */
    public native long getSubscribersCount(String topic) throws Exception;

    /**
     * GetSubscription returns subscription under given topic and subscriber.
     */
    public native Subscription getSubscription(String topic, String subscriber) throws Exception;

    /**
     * IsClosed returns true only if all sub-clients are closed.
     */
    public native boolean isClosed();

    /**
     * Listen starts listening for incoming sessions connecting to specified
     * addrs.
     */
    public native void listen(StringArray addrs) throws Exception;

    /**
     * NewNanoPay creates a new NanoPay tx with given recipient, fee, and
     * expiration duration.
     */
    public native NanoPay newNanoPay(String recipient, String nanoPayFee, long durationBlock) throws Exception;

    /**
     * NewNanoPayClaimer creates a new NanoPayClaimer that claims NanoPay tx
     * from recipient and reports errors to onError.
     */
    public native NanoPayClaimer newNanoPayClaimer(String recipient, int claimIntervalMs, String minFlushAmount, OnError onError) throws Exception;

    /**
     * PubKey return the client public key.
     */
    public native byte[] pubKey();

    /**
     * PublishBinary publishes binary data to a topic.
     */
    public native void publishBinary(String topic, byte[] data, MessageConfig config) throws Exception;

    /**
     * PublishText publishes text data to a topic.
     */
    public native void publishText(String topic, String data, MessageConfig config) throws Exception;

    /**
     * Reconnect all clients immediately
     */
    public native void reconnect();

    /**
     * RegisterName registers an NKN name.
     */
    public native String registerName(String name, TransactionConfig config) throws Exception;

    /**
     * Seed return the client seed.
     */
    public native byte[] seed();

    /**
     * SendBinary sends binary data to destinations using every sub-clients.
     */
    public native OnMessage sendBinary(StringArray dests, byte[] data, MessageConfig config) throws Exception;

    /**
     * SendBinaryWithClient sends binary data to destinations using the sub-client
     * of the corresponding index
     */
    public native OnMessage sendBinaryWithClient(long i, StringArray dests, byte[] data, MessageConfig config) throws Exception;

    /**
     * SendRawTransaction sends a raw transaction to blockchain and return
     * transaction hash as hex string if succeeds.
     */
    public native String sendRawTransaction(Transaction_ txn) throws Exception;

    /**
     * SendText sends text data to destinations using every sub-clients.
     */
    public native OnMessage sendText(StringArray dests, String data, MessageConfig config) throws Exception;

    /**
     * SendTextWithClient sends text data to destinations using the sub-client of
     * the corresponding index.
     */
    public native OnMessage sendTextWithClient(long i, StringArray dests, String data, MessageConfig config) throws Exception;

    /**
     * SignTransaction updates a transaction with hash and signs the transaction.
     */
    public native void signTransaction(Transaction_ txn) throws Exception;

    /**
     * Subscribe subscribes the identifier under the topic for duration number
     * of blocks.
     */
    public native String subscribe(String identifier, String topic, long duration, String meta, TransactionConfig config) throws Exception;

    /**
     * Transfer transfer token to address.
     */
    public native String transfer(String to, String amount, TransactionConfig config) throws Exception;

    /**
     * TransferName transfers an NKN name to the given recipient public key.
     */
    public native String transferName(String name, byte[] recipientPubkey, TransactionConfig config) throws Exception;

    /**
     * Unsubscribe unsubscribes the identifier under the topic.
     */
    public native String unsubscribe(String identifier, String topic, TransactionConfig config) throws Exception;

    /**
     * Equality considers only the OnConnect and OnMessage emitters, read fresh through the getters
     * on each call. Account, identifier and sub-client count take no part.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MultiClient))
            return false;
        MultiClient that = (MultiClient)o;
        // A null emitter equals only another null emitter. Otherwise the comparison defers to the
        // emitter's own equals.
        if (this.getOnConnect()==null ? that.getOnConnect()!=null : !this.getOnConnect().equals(that.getOnConnect()))
            return false;
        if (this.getOnMessage()==null ? that.getOnMessage()!=null : !this.getOnMessage().equals(that.getOnMessage()))
            return false;
        return true;
    }

    /**
     * Built from the same two emitters as equals, so the two stay consistent. Replacing an emitter
     * with a setter changes the hash.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getOnConnect(), getOnMessage()});
    }

    /**
     * Shows only the two emitters, in the same order that equals compares them.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MultiClient").append("{");
        b.append("OnConnect:").append(getOnConnect()).append(",");
        b.append("OnMessage:").append(getOnMessage()).append(",");
        return b.append("}").toString();
    }
}
