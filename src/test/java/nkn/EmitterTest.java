/*
 * Checks that nextWithTimeout on an empty OnMessage waits the full 50 ms and then returns null.
 */
package nkn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EmitterTest {
    @Test
    void nextWithTimeoutGivesNullWhenNothingComes() {
        OnMessage m = Nkn.newOnMessage(1, null);
        long t = System.nanoTime();
        assertNull(m.nextWithTimeout(50));
        assertTrue(System.nanoTime() - t >= 50_000_000L);
    }
}
