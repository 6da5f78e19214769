/*
 * Tests payment channels end to end against a local node process. A payer wallet builds NanoPay
 * transactions, which are either round-tripped through their byte form or handed over directly,
 * and a payee-side NanoPayClaimer checks each one and keeps a running total. Flushing the claimer
 * and then waiting for the next block moves that total onto the chain, and the wallet balances
 * confirm it. The tests also cover refused claims, channel expiry, repeated flushes in one block,
 * and a claimer whose error channel is never read, with each test starting and closing its own
 * node.
 */
package nkn;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import transaction.Transaction_;

class NanoPayTest {
    private final Account payer = new Account(new byte[0]), payee = new Account(new byte[0]);

    /** The transaction as the claimer gets it: marshalled, then unmarshalled anew. */
    private static Transaction_ sent(Transaction_ t) throws Exception {
        Transaction_ u = new Transaction_();
        u.unmarshal(t.marshal());
        return u;
    }

    /**
     * Errors are matched by message text alone, because the thrown exception's type is never
     * compared.
     */
    private static void assertErr(Exception want, Executable f) {
        assertEquals(want.getMessage(), assertThrows(Exception.class, f).getMessage());
    }

    @Test
    void claimedTotalFlushedToChain() throws Exception {
        try (StandInNode node = new StandInNode(payer.walletAddress() + "=10")) {
            Wallet wp = Nkn.newWallet(payer, node.walletConfig()), wr = Nkn.newWallet(payee, node.walletConfig());
            NanoPay pay = wp.newNanoPay(payee.walletAddress(), "0.1", 100);
            NanoPayClaimer claimer = wr.newNanoPayClaimer(payee.walletAddress(), 3600000, "0.5", null);
            Transaction_ t = null;
            // Each row holds an increment and the running total the claimer should report after
            // it: 0.2, then 0.2 + 0.3 = 0.5, then 0.5 + 1 = 1.5.
            for (String[] d : new String[][] {{"0.2", "0.2"}, {"0.3", "0.5"}, {"1", "1.5"}}) {
                t = sent(pay.incrementAmount(d[0]));
                assertEquals(d[1], claimer.claim(t).string());
            }
            assertEquals("1.5", claimer.amount().string());
            // Resending the last transaction must fail, because its total does not exceed the 1.5
            // already claimed.
            Transaction_ last = t;
            assertThrows(Exception.class, () -> claimer.claim(last)); // not growing
            Transaction_ other = wp.newNanoPay(payee.walletAddress(), "0", 100).incrementAmount("5");
            assertThrows(Exception.class, () -> claimer.claim(other)); // another channel before the flush
            // The test flushes and then waits one block, so the claimed total is on chain before
            // any balance is read.
            claimer.flush();
            node.nextBlock();
            assertEquals("1.5", wr.balance().string());
            // 8.4 is the funded 10, less the 1.5 paid and the 0.1 passed as the second argument of
            // newNanoPay.
            assertEquals("8.4", wp.balance().string());
            assertEquals(0, wp.getNonce(true));
            // Once the first channel is flushed, the claim from the other channel that was refused
            // earlier is accepted, and its total starts at its own 5.
            assertEquals("5", claimer.claim(other).string());
            claimer.close();
            assertTrue(claimer.isClosed());
            // After close, both claim and flush report the closed error.
            assertErr(Nkn.getErrNanoPayClosed(), () -> claimer.claim(pay.incrementAmount("0.1")));
            assertErr(Nkn.getErrNanoPayClosed(), claimer::flush);
            // 6.5 is the 1.5 from the first channel plus the 5 from the second, which the test
            // never flushed itself.
            node.nextBlock();
            assertEquals("6.5", wr.balance().string()); // flushed on close
        }
    }

    @Test
    void refusedPaymentsAndClaims() throws Exception {
        Account other = new Account(new byte[0]);
        try (StandInNode node = new StandInNode(payer.walletAddress() + "=10")) {
            Wallet wp = Nkn.newWallet(payer, node.walletConfig()), wr = Nkn.newWallet(payee, node.walletConfig());
            // The error channel handed to the claimer lets the test read failures from flushes the
            // claimer makes on its own.
            OnError errors = new OnError(1, null);
            NanoPayClaimer claimer = wr.newNanoPayClaimer(payee.walletAddress(), 1500, "0", errors);
            NanoPay pay = wp.newNanoPay(payee.walletAddress(), "0", 3);
            // An increment of 11 is more than the 10 funded, so it is refused before any claim is
            // made.
            assertErr(Nkn.getErrInsufficientBalance(), () -> pay.incrementAmount("11"));
            Transaction_ t = pay.incrementAmount("1");
            assertEquals("1", claimer.claim(t).string());
            NanoPay toOther = wp.newNanoPay(other.walletAddress(), "0", 100);
            // The claimer takes only payments whose recipient is its own address.
            assertErr(Nkn.getErrWrongRecipient(), () -> claimer.claim(toOther.incrementAmount("1")));
            assertErr(Nkn.getErrNotNanoPay(), () -> claimer.claim(new Transaction_()));
            // Three blocks pass the 3-block duration given to this channel, so the same
            // transaction is now expired.
            node.nextBlock();
            node.nextBlock();
            node.nextBlock();
            assertErr(Nkn.getErrExpiredNanoPay(), () -> claimer.claim(t));
            // the claimer's own flush of the expired channel is refused by the chain and reported
            Exception e = assertThrows(Exception.class,
                    () -> assertTimeoutPreemptively(Duration.ofSeconds(10), errors::next));
            assertTrue(e.getMessage().contains("expired"), e.getMessage());
            // The same NanoPay asked for 1 more after expiry yields a claim of 1, not 2, because
            // the total starts over.
            assertEquals("1", claimer.claim(pay.incrementAmount("1")).string()); // a new channel
            claimer.close();
        }
    }

    @Test
    void flushesInTheChannelsLastBlockAreAllPaid() throws Exception {
        try (StandInNode node = new StandInNode(payer.walletAddress() + "=10")) {
            Wallet wp = Nkn.newWallet(payer, node.walletConfig()), wr = Nkn.newWallet(payee, node.walletConfig());
            NanoPayClaimer claimer = wr.newNanoPayClaimer(payee.walletAddress(), 0, "0", null);
            node.nextBlock();
            NanoPay pay = wp.newNanoPay(payee.walletAddress(), "0", 1); // this block is the channel's last
            claimer.claim(pay.incrementAmount("6"));
            claimer.flush();
            // The second claim raises the total in the same channel to 7.
            claimer.claim(pay.incrementAmount("1"));
            claimer.flush(); // the pool's total of 6 is replaced, not added
            // After one block the payee holds 7 and the payer 10 − 7 = 3, which shows the second
            // flush replaced the first rather than paying 6 + 7.
            node.nextBlock();
            assertEquals("7", wr.balance().string());
            assertEquals("3", wp.balance().string());
        }
    }

    @Test
    void claimerKeepsFlushingWhenItsErrorsAreNotRead() throws Exception {
        Account other = new Account(new byte[0]), funder = new Account(new byte[0]);
        // The payer starts with only 1, and a separate funder holds 5 to refill it later.
        try (StandInNode node = new StandInNode(payer.walletAddress() + "=1", funder.walletAddress() + "=5")) {
            Wallet wp = Nkn.newWallet(payer, node.walletConfig()), wr = Nkn.newWallet(payee, node.walletConfig());
            NanoPayClaimer claimer = wr.newNanoPayClaimer(payee.walletAddress(), 300, "0", new OnError(1, null));
            claimer.claim(wp.newNanoPay(payee.walletAddress(), "0", 100).incrementAmount("1"));
            NanoPayClaimer toOther = Nkn.newWallet(other, node.walletConfig()).newNanoPayClaimer(other.walletAddress(), 0, "0", null);
            toOther.claim(wp.newNanoPay(other.walletAddress(), "0", 100).incrementAmount("1"));
            toOther.flush(); // spends the payer's balance, so the claimer's flushes are refused
            // The pause leaves time for the claimer's flushes to be refused and reported into an
            // error channel nobody reads.
            Thread.sleep(1000);
            // Refilling the payer lets a later flush succeed.
            Nkn.newWallet(funder, node.walletConfig()).transfer(payer.walletAddress(), "5", null);
            node.nextBlock();
            // Two more blocks, with a pause between them, give the claimer a chance to flush again
            // after the refill.
            Thread.sleep(400);
            node.nextBlock();
            // The payee gets the 1 it claimed, which shows the claimer still flushes after its
            // errors go unread.
            assertEquals("1", wr.balance().string());
        }
    }
}
