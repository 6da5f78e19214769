package nkn;

import go.Seq;

import java.util.Arrays;

// Account holds the cryptographic keys required to build a client.
public final class Account implements Seq.Proxy {
    static { Nkn.touch(); }
    
    /**
     * The number naming the Go-side account behind this proxy.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this)
        ; return refnum;
    }
    
    // NewAccount creates an account with private key derived from seed.
    public Account(byte[] seed) {
        this.refnum = __NewAccount(seed);
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewAccount(byte[] seed);
    
    /**
     * Wraps an existing Go account by number and creates nothing new.
     */
    Account(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    // PrivKey returns the private key bytes of the account.
    public native byte[] privKey();
    
    // PubKey returns the public key bytes of the account.
    public native byte[] pubKey();
    
    // Seed returns the seed bytes of the account.
    public native byte[] seed();
    
    // WalletAddress returns the wallet address corresponding to the public key of the account.
    public native String walletAddress();
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Account)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    
    /**
     * Prints only "Account{}", so the seed and keys never reach logs through toString.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Account").append("{");
        return b.append("}").toString();
    }
}
