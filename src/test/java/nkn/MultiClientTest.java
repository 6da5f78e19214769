/*
 * Tests MultiClient messaging and ncp sessions against a StandInNode. A MultiClient bundles n
 * sub-clients, plus the original client if asked, under one address. A message sent to it must be
 * delivered and answered once. Sessions dialled between multi-clients must carry data both ways,
 * keep message boundaries when non-stream, honour the listen allow list and the dial timeout, and
 * close sessions that are accepted only after their dial gave up.
 */
package nkn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import ncp.Ncp;
import ncp.Session;
import org.junit.jupiter.api.Test;

class MultiClientTest {
    /** A multi-client with n sub-clients (and the original), once all of them are connected. */
    private static MultiClient connect(ClientConfig config, String id, int n, boolean original) throws Exception {
        MultiClient m = Nkn.newMultiClient(Nkn.newAccount(null), id, n, original, config);
        // The first connect event does not mean all sub-clients are connected, so the loop below
        // polls each one until it has a node.
        assertNotNull(m.getOnConnect().next());
        // Index -1 is the original client, which is only checked when original is true.
        for (int i = original ? -1 : 0; i < n; i++) {
            while (m.getClient(i).getNode() == null) Thread.sleep(10);
        }
        return m;
    }

    private static StringArray to(MultiClient m) {
        return Nkn.newStringArrayFromString(m.address());
    }

    @Test
    void messageArrivesOnceAndIsReplied() throws Exception {
        try (StandInNode node = new StandInNode()) {
            MultiClient a = connect(node.clientConfig(), "a", 3, true), b = connect(node.clientConfig(), "b", 3, true);
            assertEquals(b.getClient(-1).address(), b.address());
            // Sub-client 1's address is "__1__." followed by the multi-client address, while the
            // original's is the plain address.
            assertEquals("__1__." + b.address(), b.getClient(1).address());
            OnMessage replies = a.sendText(to(b), "hello", null);
            Message m = b.getOnMessage().next();
            assertEquals("hello", new String(m.getData(), UTF_8));
            assertEquals(a.address(), m.getSrc());
            m.replyText("hi");
            // Although b has several sub-clients, the message is delivered to it only once.
            assertNull(b.getOnMessage().nextWithTimeout(500));
            Message r = replies.nextWithTimeout(5000);
            assertEquals("hi", new String(r.getData(), UTF_8));
            assertEquals(b.address(), r.getSrc());
            // No second reply arrives within 1.2 s.
            assertNull(replies.nextWithTimeout(1200));

            // Sending through sub-client 2 still shows a's main address as the source.
            a.sendBinaryWithClient(2, to(b), new byte[] {7}, null);
            m = b.getOnMessage().next();
            assertArrayEquals(new byte[] {7}, m.getData());
            assertEquals(a.address(), m.getSrc());
            a.close();
            assertTrue(a.isClosed());
            assertFalse(b.isClosed());
            // n = 0 without the original leaves no client at all, so construction fails.
            assertThrows(Exception.class, () -> new MultiClient(Nkn.newAccount(null), "x", 0, false, node.clientConfig()));
        }
    }

    /**
     * Keeps reading into a 7000-byte buffer and copying each chunk until n bytes are gathered,
     * since a single read may return fewer.
     */
    private static byte[] readAll(Session s, int n) throws Exception {
        byte[] got = new byte[n], buf = new byte[7000];
        for (int off = 0; off < n; ) {
            int k = (int) s.read(buf);
            System.arraycopy(buf, 0, got, off, k);
            off += k;
        }
        return got;
    }

    /**
     * Writes in 5000-byte slices, with the last one shorter. It returns Void so the lambda counts
     * as a Callable, which may throw checked exceptions.
     */
    private static Void writeAll(Session s, byte[] data) throws Exception {
        for (int off = 0; off < data.length; off += 5000) {
            s.write(Arrays.copyOfRange(data, off, Math.min(data.length, off + 5000)));
        }
        return null;
    }

    @Test
    void sessionCarriesOneMegabyteBothWaysThenCloses() throws Exception {
        // Three threads for the two writers and t's reader, while the test thread reads s.
        ExecutorService pool = Executors.newFixedThreadPool(3);
        try (StandInNode node = new StandInNode()) {
            MultiClient a = connect(node.clientConfig(), "a", 3, true), b = connect(node.clientConfig(), "b", 3, true);
            b.listen(null);
            // b listens with a null allow list, and the dial and the accept pair up into one
            // session on each side.
            Session s = a.dialSession(b.address()), t = b.acceptSession();
            assertTrue(s.isEstablished() && t.isStream());
            byte[] up = new byte[1 << 20], down = new byte[1 << 20];
            new Random(1).nextBytes(up);
            new Random(2).nextBytes(down);
            // Writing in both directions and reading t all run alongside this thread's read of s.
            Future<?> w1 = pool.submit(() -> writeAll(s, up)), w2 = pool.submit(() -> writeAll(t, down));
            Future<byte[]> r = pool.submit(() -> readAll(t, up.length));
            assertArrayEquals(down, readAll(s, down.length));
            assertArrayEquals(up, r.get(60, TimeUnit.SECONDS));
            w1.get();
            w2.get();
            s.close();
            assertTrue(s.isClosed());
            // Closing s reaches t as a read error with the message "EOF", after which t is closed
            // too.
            assertEquals("EOF", assertThrows(Exception.class, () -> t.read(new byte[10])).getMessage());
            assertTrue(t.isClosed());
            assertThrows(Exception.class, () -> s.write(new byte[1]));
        } finally {
            // shutdownNow interrupts any tasks still running, even when an assertion failed.
            pool.shutdownNow();
        }
    }

    @Test
    void nonStreamSessionRefusedDialAndDialTimeout() throws Exception {
        try (StandInNode node = new StandInNode()) {
            ncp.Config nonStream = new ncp.Config();
            nonStream.setNonStream(true);
            ClientConfig cc = node.clientConfig();
            cc.setSessionConfig(nonStream);
            MultiClient a = connect(node.clientConfig(), "a", 3, true), b = connect(node.clientConfig(), "b", 1, true);
            // c uses non-stream sessions and has only 2 sub-clients, with no original.
            MultiClient c = connect(cc, "c", 2, false);
            // c accepts sessions only from a's address, which is why b's dial below fails.
            c.listen(to(a));
            DialConfig dc = new DialConfig();
            dc.setSessionConfig(nonStream);
            Session s = a.dialWithConfig(c.address(), dc), t = c.acceptSession();
            assertFalse(t.isStream());
            s.write("one".getBytes(UTF_8));
            // In a non-stream session each write is one message, and each read returns one whole
            // message.
            s.write(new byte[3000]);
            s.write("three".getBytes(UTF_8));
            byte[] buf = new byte[4096];
            assertEquals(3, t.read(buf));
            // A 100-byte buffer is too small for the 3000-byte message. The read fails, and the
            // message stays for the next read, which gets all 3000 bytes.
            Exception e = assertThrows(Exception.class, () -> t.read(new byte[100]));
            assertEquals(Ncp.getErrBufferSizeTooSmall().error(), e.getMessage());
            assertEquals(3000, t.read(buf));
            assertEquals(5, t.read(buf));
            assertEquals("three", new String(buf, 0, 5, UTF_8));

            e = assertThrows(Exception.class, () -> b.dialSession(c.address()));
            assertEquals(Nkn.getErrAddrNotAllowed().getMessage(), e.getMessage());
            DialConfig quick = new DialConfig();
            quick.setDialTimeout(1000);
            long start = System.nanoTime();
            // a never listens, so c's dial gets no answer and fails with a deadline error once its
            // 1000 ms timeout runs out; 900 ms leaves room for timer slack.
            e = assertThrows(Exception.class, () -> c.dialWithConfig(a.address(), quick));
            assertTrue(e.getMessage().contains("deadline"), e.getMessage());
            assertTrue(System.nanoTime() - start >= 900_000_000L);

            s.write("last".getBytes(UTF_8));
            a.close(); // its sessions close first, so their data and close still go out
            // The 4 bytes of "last" still arrive, followed by EOF, all within 10 s.
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
                assertEquals(4, t.read(buf));
                assertEquals("EOF", assertThrows(Exception.class, () -> t.read(buf)).getMessage());
            });
        }
    }

    @Test
    void lateAnswerToADialThatGaveUpIsClosed() throws Exception {
        try (StandInNode node = new StandInNode()) {
            ClientConfig slow = node.clientConfig();
            // A message channel of length 1 makes b's sub-clients back up after only a few unread
            // messages.
            slow.setMsgChanLen(1);
            MultiClient a = connect(node.clientConfig(), "a", 3, true), b = connect(slow, "b", 3, true);
            b.listen(null);
            MessageConfig noReply = new MessageConfig();
            noReply.setNoReply(true);
            for (int i = 0; i < 6; i++) { // left unread, they hold up b's sub-clients
                a.sendText(to(b), "m" + i, noReply);
                Thread.sleep(100);
            }
            DialConfig quick = new DialConfig();
            quick.setDialTimeout(1000);
            // Both dials time out while b is held up; the requests themselves are still pending.
            assertThrows(Exception.class, () -> a.dialWithConfig(b.address(), quick));
            assertThrows(Exception.class, () -> a.dialWithConfig(b.address(), quick));
            while (b.getOnMessage().nextWithTimeout(500) != null) ;
            Session t1 = b.acceptSession(), t2 = b.acceptSession();
            // Polls every 50 ms, up to 100 times (about 5 s), for both sessions of the abandoned
            // dials to close.
            for (int i = 0; i < 100 && !(t1.isClosed() && t2.isClosed()); i++) Thread.sleep(50);
            assertTrue(t1.isClosed() && t2.isClosed());
        }
    }
}
