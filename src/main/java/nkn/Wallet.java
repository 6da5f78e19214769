package nkn;

import go.Seq;

import transaction.Transaction_;

// Wallet represents a wallet
public final class Wallet implements Seq.Proxy {
    static { Nkn.touch(); }
    
    /**
     * Handle of the native wallet. All native methods below act on the object it names, so it
     * never changes after construction.
     */
    private final int refnum;
    
    /**
     * Raises the native reference count before returning the handle, so the wallet stays alive
     * while the receiver holds it.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
    }
    
    /**
     * The native side builds the wallet from account and config and returns its handle. The handle
     * is assigned before tracking because tracking is keyed on it.
     */
    public Wallet(Account account, WalletConfig config) { this.refnum = __NewWallet(account, config); Seq.trackGoRef(refnum, this); }
    /**
     * Takes the account and config as given and returns the handle of the wallet built from them.
     */
    private static native int __NewWallet(Account account, WalletConfig config);
    
    /**
     * Wraps a handle obtained elsewhere and creates no new native wallet. Registering it keeps the
     * native object reachable as long as this proxy is.
     */
    Wallet(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // Account returns the account of a wallet
    public native Account account();
    
    // Address returns the address of a wallet
    public native String address();
    
    // Balance returns the balance of a wallet
    public native Amount balance() throws Exception;
    
    // BalanceByAddress returns the balance of the address
    public native Amount balanceByAddress(String address) throws Exception;
    
    // DeleteName deletes a name
    public native String deleteName(String name, TransactionConfig config) throws Exception;
    
    // GetHeight returns the current height
    public native int getHeight() throws Exception;
    
    // GetNonce returns the nonce of the wallet address
    public native long getNonce(boolean txPool) throws Exception;
    
    // GetNonceByAddress returns the nonce of the address
    public native long getNonceByAddress(String address, boolean txPool) throws Exception;
    
    // GetRegistrant return the name registrant.
    public native Registrant getRegistrant(String name) throws Exception;
    
    // GetSubscribers returns subscribers of the topic.
    public native Subscribers getSubscribers(String topic, long offset, long limit, boolean meta, boolean txPool) throws Exception;
    
    // GetSubscribersCount returns the number of subscribers of specific topic.
    public native long getSubscribersCount(String topic) throws Exception;
    
    // GetSubscription returns the subscription of a subscriber to a topic.
    public native Subscription getSubscription(String topic, String subscriber) throws Exception;
    
    // MarshalJSON marshals the wallet to JSON
    public native byte[] marshalJSON() throws Exception;
    
    // NewNanoPay creates a nano pay.
    public native NanoPay newNanoPay(String recipient, String nanoPayFee, long durationBlock) throws Exception;
    
    // NewNanoPayClaimer creates a nano pay claimer
    public native NanoPayClaimer newNanoPayClaimer(String recipient, int claimIntervalMs, String minFlushAmount, OnError onError) throws Exception;
    
    // PubKey returns the public key of the wallet
    public native byte[] pubKey();
    
    // RegisterName registers a name
    public native String registerName(String name, TransactionConfig config) throws Exception;
    
    // Seed returns the seed of the wallet
    public native byte[] seed();
    
    // SendRawTransaction sends a raw transaction.
    public native String sendRawTransaction(Transaction_ t) throws Exception;
    
    // SignTransaction signs a transaction.
    public native void signTransaction(Transaction_ t) throws Exception;
    
    // Subscribe subscribes to a topic for a duration.
    public native String subscribe(String subscriber, String topic, long duration, String meta, TransactionConfig config) throws Exception;
    
    // ToJSON returns the wallet as JSON
    public native String toJSON() throws Exception;
    
    // Transfer transfers an amount to an address
    public native String transfer(String address, String amount, TransactionConfig config) throws Exception;
    
    // TransferName transfers a name to a new public key specified by recipient
    public native String transferName(String name, byte[] recipient, TransactionConfig config) throws Exception;
    
    // Unsubscribe unsubscribes a subscriber from a topic.
    public native String unsubscribe(String subscriber, String topic, TransactionConfig config) throws Exception;
    
    // VerifyPassword verifies whether the password is correct
    public native void verifyPassword(String password) throws Exception;
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Wallet)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    /**
     * No fields are appended, so every Wallet prints as Wallet{}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Wallet").append("{");
        return b.append("}").toString();
    }
}
