package nkn;

import go.Seq;

import java.util.Arrays;

import transaction.Transaction_;

// Client is used to send or receive data from the network.
public final class Client implements Seq.Proxy {
    static { Nkn.touch(); }
    
    /**
     * The number naming the Go-side client behind this proxy.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this)
        ; return refnum;
    }
    
    // NewClient creates a nkn client given an account, identifier and config.
    public Client(Account account, String identifier, ClientConfig config) {
        // Declares no checked exception, unlike most other native calls in this class.
        this.refnum = __NewClient(account, identifier, config);
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewClient(Account account, String identifier, ClientConfig config);
    
    /**
     * Wraps an existing Go client by number and creates nothing new.
     */
    Client(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // OnConnect receives notification when the node connects.
    public final native OnConnect getOnConnect();
    /**
     * Replaces the callback on the Go client. This also changes equals and hashCode, which are
     * built only from the two callbacks.
     */
    public final native void setOnConnect(OnConnect v);
    
    // OnMessage is where messages from other clients are received from.
    public final native OnMessage getOnMessage();
    /**
     * Same as setOnConnect: replacing OnMessage changes equality and the hash, so don't swap
     * callbacks on a client stored as a hash key.
     */
    public final native void setOnMessage(OnMessage v);
    
    // Account returns the account of the client.
    public native Account account();
    
    // Address returns the address of the client.
    public native String address();
    
    // Balance returns the balance of this client's wallet
    public native Amount balance() throws Exception;
    
    // BalanceByAddress returns the balance of the address.
    public native Amount balanceByAddress(String address) throws Exception;
    
    // Close shuts down the client.
    public native void close() throws Exception;
    
    // DeleteName deletes a registrant name.
    public native String deleteName(String name, TransactionConfig config) throws Exception;
    
    // GetHeight returns the block height.
    public native int getHeight() throws Exception;
    
    // Node return the remote node's information.
    public native Node getNode();
    
    // Nonce returns the next nonce of this client's wallet.
    public native long getNonce(boolean txPool) throws Exception;
    
    // NonceByAddress returns the next nonce of the address.
    public native long getNonceByAddress(String address, boolean txPool) throws Exception;
    
    // GetRegistrant returns the registrant of a name.
    public native Registrant getRegistrant(String name) throws Exception;
    
    // GetSubscribers returns the subscribers of a topic.
    public native Subscribers getSubscribers(String topic, long offset, long limit, boolean meta, boolean txPool) throws Exception;
    
    // GetSubscribersCount returns the number of subscribers of a topic.
    public native long getSubscribersCount(String topic) throws Exception;
    
    // GetSubscription returns the subscription meta of subscriber on a topic.
    public native Subscription getSubscription(String topic, String subscriber) throws Exception;
    
    // IsClosed returns whether the client is closed.
    public native boolean isClosed();
    
    // NewNanoPay create a nano pay transaction.
    public native NanoPay newNanoPay(String recipient, String nanoPayFee, long durationBlock) throws Exception;
    
    // NewNanoPayClaimer creates a nano pay claimer.
    public native NanoPayClaimer newNanoPayClaimer(String recipient, int claimIntervalMs, String minFlushAmount, OnError onError) throws Exception;
    
    // PubKey returns the public key bytes of the client.
    public native byte[] pubKey();
    
    // PublishBinary publishes a binary message to subscribers of topic.
    public native void publishBinary(String topic, byte[] data, MessageConfig config) throws Exception;
    
    // PublishText publishes a text message to subscribers of topic.
    public native void publishText(String topic, String s, MessageConfig config) throws Exception;
    
    // Reconnect reconnects the client to a node.
    public native void reconnect();
    
    // RegisterName registers a new name.
    public native String registerName(String name, TransactionConfig config) throws Exception;
    
    // Seed returns the seed bytes of the client.
    public native byte[] seed();
    
    // SendBinary sends a binary message ([]byte) to destinations.
    public native OnMessage sendBinary(StringArray dests, byte[] data, MessageConfig config) throws Exception;
    
    // SendRawTransaction sends a raw transaction.
    public native String sendRawTransaction(Transaction_ tx) throws Exception;
    
    // SendText sends a text message to destinations.
    public native OnMessage sendText(StringArray dests, String s, MessageConfig config) throws Exception;
    
    // SignTransaction signs a transaction with this client's account.
    public native void signTransaction(Transaction_ txn) throws Exception;
    
    // Subscribe submits a subscribe transaction for a topic on identifier.
    public native String subscribe(String identifier, String topic, long duration, String meta, TransactionConfig config) throws Exception;
    
    // Transfer transfers NKN from this client's wallet to the address.
    public native String transfer(String address, String amount, TransactionConfig config) throws Exception;
    
    // TransferName transfers a registered name to new registrant.
    public native String transferName(String name, byte[] recipient, TransactionConfig config) throws Exception;
    
    // Unsubscribe submits a transaction to unsubscribe from a topic on identifier.
    public native String unsubscribe(String identifier, String topic, TransactionConfig config) throws Exception;
    
    /**
     * Equality rests only on OnConnect and OnMessage, fetched through native getters. Account,
     * address and every other piece of state play no part.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Client)) {
            return false;
        }
        Client x = (Client)o;
        OnConnect onConnect = getOnConnect();
        OnConnect xonConnect = x.getOnConnect();
        // This comparison is null-safe. Two absent callbacks count as equal, while one absent and
        // one present do not.
        if (onConnect == null) {
            if (xonConnect != null) {
                return false;
            }
        } else if (!onConnect.equals(xonConnect)) {
            return false;
        }
        OnMessage onMessage = getOnMessage();
        OnMessage xonMessage = x.getOnMessage();
        if (onMessage == null) {
            if (xonMessage != null) {
                return false;
            }
        } else if (!onMessage.equals(xonMessage)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Arrays.hashCode takes null as 0, so a client with both callbacks unset hashes to
        // 31*(31*1+0)+0 = 961.
        return Arrays.hashCode(new Object[] {getOnConnect(), getOnMessage()});
    }
    
    /**
     * Shows only the two callbacks, through their own toString, or "null" when unset. The keys and
     * seed are never printed here.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Client").append("{");
        b.append("OnConnect:").append(getOnConnect()).append(",");
        b.append("OnMessage:").append(getOnMessage()).append(",");
        return b.append("}").toString();
    }
}
