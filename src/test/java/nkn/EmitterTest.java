package nkn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EmitterTest {
    @Test
    void nextWithTimeoutGivesNullAndCallbacksAreKept() {
        OnMessage m = Nkn.newOnMessage(1, null);
        long t = System.nanoTime();
        assertNull(m.nextWithTimeout(50));
        assertTrue(System.nanoTime() - t >= 50_000_000L);
        OnMessageFunc f = msg -> {};
        m.setCallback(f);
        assertSame(f, m.getCallback());
        OnErrorFunc ef = err -> {};
        assertSame(ef, new OnError(1, ef).getCallback());
        OnConnectFunc cf = node -> {};
        assertSame(cf, Nkn.newOnConnect(1, cf).getCallback());
        assertNull(new OnConnect(0, null).getCallback());
    }
}
