/*
 * Tests for the ncp config and error helpers. Merging a partly set Config fills its zero fields
 * from the defaults on a new object, and GenericError reports its message and its two flags. Every
 * static getErr getter of Ncp and nkn.Nkn is also checked to give a distinct, non-empty message.
 */
package ncp;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class NcpTest {
    @Test
    void mergeConfigKeepsSetFields() throws Exception {
        Config c = new Config();
        c.setNonStream(true);
        c.setMTU(512);
        // mergeConfig returns a new object: the set fields survive (NonStream true, MTU 512), and
        // the zero SessionWindowSize becomes 4 << 20 = 4194304. Meanwhile c still reads 0, so the
        // argument itself is not written.
        Config m = Ncp.mergeConfig(c);
        assertTrue(m.getNonStream());
        assertEquals(512, m.getMTU());
        assertEquals(4 << 20, m.getSessionWindowSize());
        assertEquals(0, c.getSessionWindowSize());
        // A null config merges to plain defaults, such as MTU 1024.
        assertEquals(1024, Ncp.mergeConfig(null).getMTU());
    }

    @Test
    void genericErrors() throws Exception {
        // The arguments are the message, then temporary, then timeout, as the asserts below show.
        GenericError e = new GenericError("boom", true, false);
        assertEquals("boom", e.error());
        assertTrue(e.temporary());
        assertFalse(e.timeout());
        assertTrue(Ncp.newGenericError("late", false, true).timeout());
        assertTrue(Ncp.getErrWriteDeadlineExceeded().timeout());
        assertFalse(Ncp.getErrSessionClosed().timeout());
    }

    @Test
    void errorValuesAreDistinct() throws Exception {
        Set<String> msgs = new HashSet<>();
        int n = 0;
        for (Class<?> c : new Class<?>[] {Ncp.class, nkn.Nkn.class}) {
            for (Method g : c.getMethods()) {
                if (!g.getName().startsWith("getErr")) continue;
                // The getter is invoked with a null receiver, so each getErr method must be static
                // or this throws.
                Object v = g.invoke(null);
                // A value is either a GenericError, read through error(), or an Exception, read
                // through getMessage(); any other type fails the cast.
                String s = v instanceof GenericError e ? e.error() : ((Exception) v).getMessage();
                assertFalse(s.isEmpty(), g.getName());
                msgs.add(s);
                n++;
            }
        }
        // The expected count is fixed at 11 + 24, so adding or removing a getErr getter on either
        // class breaks this line.
        assertEquals(11 + 24, n);
        // The set drops duplicate texts, so equal sizes mean no two getters share a message.
        assertEquals(n, msgs.size());
    }
}
