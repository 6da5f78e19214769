/*
 * Tests the Amount, StringArray and StringMap wrappers: parsing and formatting amounts to eight
 * decimal places, splitting comma lists, and map set, get, delete and range, including a range
 * that stops early.
 */
package nkn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ContainersTest {
    @Test
    void amounts() throws Exception {
        // Amounts are stored scaled by 10^8, so 1.5 becomes 150000000.
        assertEquals(150000000L, new Amount("1.5").getData());
        // Trailing zeros are dropped when formatting.
        assertEquals("1.5", Nkn.newAmount("1.50000000").string());
        assertEquals("-0.00000001", Nkn.newAmount("-0.00000001").toString());
        assertEquals("0", Nkn.newAmount("0").string());
        // Refused inputs: empty, nine decimals, a trailing dot, letters, and a 14-digit integer
        // part; 99999999999999 times 10^8 is about 10^22, which is beyond a Java long.
        for (String bad : new String[] {"", "1.123456789", "1.", "one", "99999999999999"}) {
            Exception e = assertThrows(Exception.class, () -> Nkn.newAmount(bad), bad);
            assertEquals(Nkn.getErrInvalidAmount().getMessage(), e.getMessage());
        }
    }

    @Test
    void stringArray() {
        // Elements are trimmed and empty ones dropped, so " x , " gives the single element "x".
        StringArray a = Nkn.newStringArrayFromString(" x , ");
        assertEquals(1, a.len());
        assertEquals("x", a.randomElem());
        a.append("y");
        assertEquals(2, a.len());
        StringArray empty = new StringArray("");
        assertEquals(0, empty.len());
        // randomElem on an empty array returns an empty string instead of failing.
        assertEquals("", empty.randomElem());
    }

    @Test
    void stringMap() throws Exception {
        StringMap m = Nkn.newStringMapWithSize(2);
        m.set("a", "1");
        m.set("b", "2");
        // A third key is accepted even though the map was created with size 2.
        m.set("c", "3");
        m.delete("c");
        assertEquals(2, m.len());
        assertEquals("2", m.get("b"));
        // A deleted key fails with getErrKeyNotInMap's message rather than returning an empty
        // string.
        Exception e = assertThrows(Exception.class, () -> m.get("c"));
        assertEquals(Nkn.getErrKeyNotInMap().getMessage(), e.getMessage());
        Map<String, String> seen = new HashMap<>();
        // The visitor returns true to continue; put returns null for each new key, so all entries
        // are visited.
        m.range((k, v) -> seen.put(k, v) == null);
        assertEquals(Map.of("a", "1", "b", "2"), seen);
        seen.clear();
        // This range adds no entries, as the final size of 1 confirms.
        new StringMap(0L).range((k, v) -> seen.put(k, v) == null);
        // The visitor returns false on the first entry, because put returns null for a new key, so
        // range stops after exactly one.
        m.range((k, v) -> seen.put(k, v) != null);
        assertEquals(1, seen.size());
    }
}
