/*
 * Exercises Client messaging against a StandInNode. The tests cover text and binary sends with
 * replies, acks for unencrypted messages, NoReply sends, messages held for an offline client,
 * publishing to subscribers, emitter callbacks, failures after close, reconnect behaviour, and a
 * receiver that never reads. Each client is built through the connect helper, which waits for the
 * first connect event. Arrivals are then read from the emitters with next or nextWithTimeout.
 */
package nkn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.HexFormat;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * Blocks until the client's first connect event and checks it names the node's websocket
     * address, so a caller only gets a connected client.
     */
    private static Client connect(StandInNode node, String id, Account account) throws Exception {
        Client c = new Client(account, id, node.clientConfig());
        assertEquals(node.wsAddr, c.getOnConnect().next().getAddr());
        return c;
    }

    private static Client connect(StandInNode node, String id) throws Exception {
        // Each call makes a new random account, so the clients get different keys.
        return connect(node, id, Nkn.newAccount(null));
    }

    private static StringArray to(Client c) {
        return Nkn.newStringArrayFromString(c.address());
    }

    @Test
    void exchangeTextAndBinaryWithReplies() throws Exception {
        try (StandInNode node = new StandInNode()) {
            Client alice = connect(node, "alice"), bob = connect(node, "bob");
            // A client address is the identifier, a dot, and the public key in hex.
            assertEquals("bob." + HexFormat.of().formatHex(bob.pubKey()), bob.address());
            assertEquals(node.wsAddr, bob.getNode().getAddr());
            OnMessage replies = alice.sendText(to(bob), "hello", null);
            Message m = bob.getOnMessage().next();
            assertEquals(alice.address(), m.getSrc());
            assertEquals("hello", new String(m.getData(), UTF_8));
            assertEquals(Nkn.TextType, m.getType());
            // A message is encrypted by default; only setUnencrypted(true) turns this off, as the
            // next test shows.
            assertTrue(m.getEncrypted());
            m.replyText("hi");
            Message r = replies.nextWithTimeout(5000);
            assertEquals("hi", new String(r.getData(), UTF_8));
            assertEquals(Nkn.TextType, r.getType());
            assertEquals(bob.address(), r.getSrc());

            // The test waits for the new connect event before sending, so the binary message goes
            // out only after bob is connected again.
            bob.reconnect();
            bob.getOnConnect().next();
            replies = alice.sendBinary(to(bob), new byte[] {1, 2, 3}, null);
            m = bob.getOnMessage().next();
            assertArrayEquals(new byte[] {1, 2, 3}, m.getData());
            assertEquals(Nkn.BinaryType, m.getType());
            m.replyBinary(new byte[] {4});
            r = replies.nextWithTimeout(5000);
            assertArrayEquals(new byte[] {4}, r.getData());
            assertEquals(Nkn.BinaryType, r.getType());
        }
    }

    @Test
    void unansweredIsAckedUnencryptedAndNoReply() throws Exception {
        try (StandInNode node = new StandInNode()) {
            Client alice = connect(node, "alice"), bob = connect(node, "bob");
            MessageConfig plain = new MessageConfig();
            plain.setUnencrypted(true);
            OnMessage replies = alice.sendText(to(bob), "ping", plain);
            Message m = bob.getOnMessage().next();
            assertFalse(m.getEncrypted());
            assertEquals("ping", new String(m.getData(), UTF_8));
            // Bob never replies, yet the sender's emitter still gets an AckType message,
            // unencrypted like the original.
            Message ack = replies.nextWithTimeout(5000);
            assertEquals(Nkn.AckType, ack.getType());
            assertFalse(ack.getEncrypted());

            MessageConfig noReply = new MessageConfig();
            noReply.setNoReply(true);
            // With NoReply set, sendText returns null instead of a reply emitter.
            assertNull(alice.sendText(to(bob), "fire and forget", noReply));
            assertTrue(bob.getOnMessage().next().getNoReply());
            // Twenty more NoReply messages, all of which bob must receive.
            for (int i = 0; i < 20; i++) {
                alice.sendText(to(bob), "m" + i, noReply);
            }
            // A poll with zero wait does not block, so the pause lets all 20 arrive before the
            // draining loop starts.
            Thread.sleep(500);
            int polled = 0;
            while (bob.getOnMessage().nextWithTimeout(0) != null) polled++;
            assertEquals(20, polled); // a poll with no wait still takes what is waiting
        }
    }

    @Test
    void messageToOfflineClientIsHeldUntilItConnects() throws Exception {
        try (StandInNode node = new StandInNode()) {
            Client alice = connect(node, "alice");
            Account account = Nkn.newAccount(null);
            MessageConfig hold = new MessageConfig();
            // Asks the node to hold the message for up to 30 seconds while the destination is not
            // connected.
            hold.setMaxHoldingSeconds(30);
            // bob's address is built from an account whose client does not exist yet.
            String bobAddr = "bob." + HexFormat.of().formatHex(account.pubKey());
            OnMessage replies = alice.sendText(Nkn.newStringArrayFromString(bobAddr), "later", hold);
            // The short sleep lets the message reach the node before bob connects, so it must
            // actually be held.
            Thread.sleep(200);
            Client bob = connect(node, "bob", account);
            Message m = bob.getOnMessage().nextWithTimeout(5000);
            assertEquals("later", new String(m.getData(), UTF_8));
            m.replyText("got it");
            assertEquals("got it", new String(replies.nextWithTimeout(5000).getData(), UTF_8));
        }
    }

    @Test
    void publishReachesEverySubscriber() throws Exception {
        try (StandInNode node = new StandInNode()) {
            Client alice = connect(node, "alice"), bob = connect(node, "bob"), carol = connect(node, "carol");
            bob.subscribe("bob", "news", 100, "", null);
            carol.subscribe("carol", "news", 100, "", null);
            // The block is made before publishing so that both subscriptions are in place when
            // alice publishes.
            node.nextBlock();
            alice.publishText("news", "extra", null);
            for (Client c : new Client[] {bob, carol}) {
                Message m = c.getOnMessage().nextWithTimeout(5000);
                assertEquals("extra", new String(m.getData(), UTF_8));
                // Published messages arrive marked NoReply.
                assertTrue(m.getNoReply());
            }
        }
    }

    @Test
    void callbacksOnTheEmittersGetTheEvents() throws Exception {
        try (StandInNode node = new StandInNode()) {
            Client alice = connect(node, "alice"), bob = connect(node, "bob");
            // Capacity 4 bounds the events; add throws IllegalStateException if more arrive than
            // fit.
            BlockingQueue<Node> nodes = new ArrayBlockingQueue<>(4);
            // The callback receives bob's later connect events, so the reconnect's node shows up
            // in the queue.
            bob.getOnConnect().setCallback(nodes::add);
            bob.reconnect();
            assertEquals(node.wsAddr, nodes.poll(5, TimeUnit.SECONDS).getAddr());
            BlockingQueue<String> got = new ArrayBlockingQueue<>(4);
            // Replaces bob's message emitter with one of size 1 and a callback. The callback
            // records the text and replies from inside itself; replyText's checked exception must
            // be wrapped because the lambda cannot throw it.
            bob.setOnMessage(new OnMessage(1, msg -> {
                got.add(new String(msg.getData(), UTF_8));
                try {
                    msg.replyText("from callback");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }));
            OnMessage replies = alice.sendText(to(bob), "hi bob", null);
            assertEquals("hi bob", got.poll(5, TimeUnit.SECONDS));
            assertEquals("from callback", new String(replies.nextWithTimeout(5000).getData(), UTF_8));
        }
    }

    @Test
    void sendFailsWithoutDestinationOrAfterClose() throws Exception {
        try (StandInNode node = new StandInNode()) {
            Client alice = connect(node, "alice");
            // A StringArray built from an empty string has no elements, so the send fails with
            // getErrNoDestination's message.
            Exception e = assertThrows(Exception.class, () -> alice.sendText(new StringArray(""), "x", null));
            assertEquals(Nkn.getErrNoDestination().getMessage(), e.getMessage());
            alice.close();
            assertTrue(alice.isClosed());
            // After close, any send fails.
            assertThrows(Exception.class, () -> alice.sendText(to(alice), "x", null));
        }
    }

    @Test
    void reconnectsWaitAndGivingUpEndsTheWait() throws Exception {
        try (StandInNode node = new StandInNode()) {
            Account account = Nkn.newAccount(null);
            AtomicInteger connects = new AtomicInteger();
            // Both clients use the same account and identifier, so they share one address.
            Client first = connect(node, "same", account), second = connect(node, "same", account);
            first.getOnConnect().setCallback(n -> connects.incrementAndGet());
            second.getOnConnect().setCallback(n -> connects.incrementAndGet());
            Thread.sleep(1500); // each one's connect drops the other's
            // At most 4 connects in 1.5 s checks that the two clients, which keep pushing each
            // other off, reconnect at spaced intervals rather than in a tight loop.
            assertTrue(connects.get() <= 4, connects.get() + " connects");

        }
        ClientConfig down = Nkn.getDefaultClientConfig();
        // Port 1 on localhost is not expected to answer, so every RPC to the seed fails.
        down.setSeedRPCServerAddr(Nkn.newStringArrayFromString("http://127.0.0.1:1"));
        down.setMinReconnectInterval(10);
        Client c = new Client(Nkn.newAccount(null), "", down);
        // assertTimeoutPreemptively runs next() on another thread and aborts it after 10 s. next()
        // must return null because the client gave up and closed, not because a node was found.
        assertNull(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> c.getOnConnect().next()));
        assertTrue(c.isClosed());
    }

    @Test
    void aClientThatDoesNotReadStallsNoSender() throws Exception {
        try (StandInNode node = new StandInNode()) {
            // Each clientConfig call returns its own config, so the three settings below stay
            // apart.
            ClientConfig slow = node.clientConfig(), patient = node.clientConfig(), quick = node.clientConfig();
            // A message channel of length 1 on bob, who never reads, lets the node's deliveries to
            // him back up quickly.
            slow.setMsgChanLen(1);
            patient.setWsWriteTimeout(20000);
            quick.setWsWriteTimeout(1000);
            // carol connects through the helper, but bob, dave and erin are built directly and
            // waited on together below.
            Client bob = new Client(Nkn.newAccount(null), "bob", slow), carol = connect(node, "carol");
            Client dave = new Client(Nkn.newAccount(null), "dave", patient), erin = new Client(Nkn.newAccount(null), "erin", quick);
            for (Client c : new Client[] {bob, dave, erin}) c.getOnConnect().next();
            MessageConfig noReply = new MessageConfig();
            noReply.setNoReply(true);
            // 1 << 20 is 1048576 bytes per message, 30 per sender.
            byte[] big = new byte[1 << 20];
            for (Client c : new Client[] {dave, erin}) { // bob reads none of this
                new Thread(() -> {
                    for (int i = 0; i < 30; i++) {
                        try {
                            c.sendBinary(to(bob), big, noReply);
                        } catch (Exception e) {
                            // erin's write times out while the node waits on bob; dave's waits
                        }
                    }
                }).start();
            }
            // The deadline is 12 s from now in nanoseconds; a failed send after it is rethrown and
            // fails the test.
            long end = System.nanoTime() + 12_000_000_000L;
            // Gives both floods 2.5 s to back up behind bob before testing whether dave and erin
            // can still send.
            Thread.sleep(2500);
            for (Client c : new Client[] {dave, erin}) {
                // The loop update sleeps 200 ms only after a failed attempt, because a successful
                // send breaks out first.
                for (; ; Thread.sleep(200)) {
                    try {
                        c.sendText(to(carol), "from " + c.address(), noReply);
                        break;
                    } catch (Exception e) {
                        if (System.nanoTime() > end) throw e;
                    }
                }
                // The message to carol must arrive even though bob's traffic is stuck.
                Message m = carol.getOnMessage().nextWithTimeout(5000);
                assertEquals("from " + c.address(), new String(m.getData(), UTF_8));
            }
        }
    }
}
