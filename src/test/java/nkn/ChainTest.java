/*
 * Drives Wallet transactions against a StandInNode. Each test creates the node, with balances
 * given in its constructor string where needed, and submits transfers, name operations or
 * subscriptions. It then calls nextBlock and checks the resulting state through both the wallet
 * and the static Nkn queries, which take node.rpcConfig(). Both accounts come from empty seeds,
 * and every test closes its node through try-with-resources.
 */
package nkn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class ChainTest {
    /**
     * These fields are rebuilt for each test method, since JUnit creates a new test instance per
     * method by default.
     */
    private final Account a = new Account(new byte[0]), b = new Account(new byte[0]);

    private static String hex(byte[] b) {
        return HexFormat.of().formatHex(b);
    }

    @Test
    void transferShowsInBalancesAndNonceAfterBlock() throws Exception {
        // The string "address=10" starts account a with a balance of 10.
        try (StandInNode node = new StandInNode(a.walletAddress() + "=10")) {
            Wallet w = Nkn.newWallet(a, node.walletConfig());
            TransactionConfig c = new TransactionConfig();
            c.setFee("0.5");
            // The returned transaction hash has 64 characters; the 0.5 fee is charged in addition
            // to the 2.5 sent.
            assertEquals(64, w.transfer(b.walletAddress(), "2.5", c).length());
            // With true, the nonce counts the pending transaction, so it is already 1 before any
            // block.
            assertEquals(1, w.getNonce(true));
            node.nextBlock();
            // 10 minus 2.5 sent minus 0.5 fee leaves 7.
            assertEquals("7", w.balance().string());
            // getData is in the smallest unit, 10^8 per coin, so 2.5 becomes 250000000.
            assertEquals(250000000L, Nkn.getBalance(b.walletAddress(), node.rpcConfig()).getData());
            // After the block, the nonce read with false also reaches 1.
            assertEquals(1, Nkn.getNonce(a.walletAddress(), false, node.rpcConfig()));
        }
    }

    @Test
    void refusedTransfers() throws Exception {
        try (StandInNode node = new StandInNode(a.walletAddress() + "=1")) {
            Wallet w = Nkn.newWallet(a, node.walletConfig());
            // A transfer of 2 exceeds the balance of 1, and the message must say so.
            Exception e = assertThrows(Exception.class, () -> w.transfer(b.walletAddress(), "2", null));
            assertTrue(e.getMessage().contains("insufficient balance"), e.getMessage());
            // Replacing every N in the address makes it invalid, so the transfer is refused.
            assertThrows(Exception.class, () -> w.transfer(b.walletAddress().replace('N', 'M'), "0.1", null));
            TransactionConfig c = new TransactionConfig();
            // Nonce 5 is ahead of the account's nonce of 0, so the node refuses it.
            c.setNonce(5);
            e = assertThrows(Exception.class, () -> w.transfer(b.walletAddress(), "0.1", c));
            assertTrue(e.getMessage().contains("nonce"), e.getMessage());
            node.nextBlock();
            // None of the refused transfers took effect: after a block the balance is still 1 and
            // the nonce 0.
            assertEquals("1", w.balance().string());
            assertEquals(0, w.getNonce(true));
        }
    }

    @Test
    void nameRegisteredTransferredDeleted() throws Exception {
        try (StandInNode node = new StandInNode()) {
            Wallet wa = Nkn.newWallet(a, node.walletConfig()), wb = Nkn.newWallet(b, node.walletConfig());
            wa.registerName("alice", null);
            try {
                wa.registerName("alice", null); // refused by the block, or at once if the block came first
            } catch (Exception e) {
                // the first one is in already
            }
            wa.registerName("bob", null);
            node.nextBlock();
            assertEquals(hex(a.pubKey()), wa.getRegistrant("bob").getRegistrant()); // not lost behind it
            Registrant r = wa.getRegistrant("alice");
            assertEquals(hex(a.pubKey()), r.getRegistrant());
            // The registration carries an expiry height above the current height.
            assertTrue(r.getExpiresAt() > wa.getHeight());
            wa.transferName("alice", b.pubKey(), null);
            node.nextBlock();
            assertEquals(hex(b.pubKey()), Nkn.getRegistrant("alice", node.rpcConfig()).getRegistrant());
            // a no longer owns alice after the transfer, so its delete fails; only b, the new
            // owner, can delete it.
            assertThrows(Exception.class, () -> wa.deleteName("alice", null));
            wb.deleteName("alice", null);
            node.nextBlock();
            // A deleted name yields an empty registrant string instead of an error.
            assertEquals("", wb.getRegistrant("alice").getRegistrant());
        }
    }

    @Test
    void subscriptionShowsThenGoneAfterUnsubscribe() throws Exception {
        try (StandInNode node = new StandInNode()) {
            Wallet w = Nkn.newWallet(a, node.walletConfig());
            // The subscriber key is the identifier, a dot and the public key in hex.
            String sub = "id." + hex(a.pubKey());
            w.subscribe("id", "news", 50, "hello", null);
            Subscribers p = w.getSubscribers("news", 0, 10, true, true); // a block may have come already
            // The subscription is read from the tx pool if it is still pending, or from the chain
            // if a block already took it; either way its meta is "hello".
            assertEquals("hello", (p.getSubscribersInTxPool().len() > 0 ? p.getSubscribersInTxPool() : p.getSubscribers()).get(sub));
            node.nextBlock();
            Subscribers s = Nkn.getSubscribers("news", 0, 10, true, false, node.rpcConfig());
            assertEquals("hello", s.getSubscribers().get(sub));
            // Both the pool-inclusive and the chain-only queries see exactly this one subscriber.
            assertEquals(1, w.getSubscribersCount("news"));
            Subscription x = w.getSubscription("news", sub);
            assertEquals("hello", x.getMeta());
            assertTrue(x.getExpiresAt() > w.getHeight());
            w.unsubscribe("id", "news", null);
            node.nextBlock();
            assertEquals(0, Nkn.getSubscribersCount("news", node.rpcConfig()));
            assertEquals(0, w.getSubscribers("news", 0, 10, false, true).getSubscribers().len());
            // After unsubscribing, the lookup returns expiry 0 instead of throwing.
            assertEquals(0, w.getSubscription("news", sub).getExpiresAt());
        }
    }
}
