/*
 * Exercises a 4-data, 2-parity shard encoder on a short UTF-8 text: splitting, encoding, checking,
 * rebuilding lost shards and joining back the exact bytes. It also checks the errors for a changed
 * shard, a zero shard count and too many lost shards.
 */
package reedsolomon;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class ReedsolomonTest {
    private static final byte[] DATA =
            "erasure coding keeps the data when two of six shards are lost".getBytes(StandardCharsets.UTF_8);

    @Test
    void reconstructsDroppedShardsAndJoins() throws Exception {
        Encoder enc = Reedsolomon.newDefault(4, 2);
        BytesArray shards = enc.splitBytesArray(DATA);
        assertEquals(6, shards.len());
        enc.encodeBytesArray(shards);
        assertTrue(enc.verifyBytesArray(shards));
        // Dropping one data shard and one parity shard loses two of six, as many as the 2 parity
        // shards can restore.
        shards.setNil(0);
        shards.setNil(5);
        enc.reconstructBytesArray(shards);
        assertTrue(enc.verifyBytesArray(shards));
        // out is sized to DATA.length, so the join yields exactly the original bytes to compare.
        byte[] out = new byte[DATA.length];
        enc.joinBytesArray(out, shards);
        assertArrayEquals(DATA, out);

        // Six appends leave a length of six, so the argument to newBytesArray is not a count of
        // entries already present.
        BytesArray appended = Reedsolomon.newBytesArray(6);
        for (int i = 0; i < 6; i++) {
            appended.append(shards.get(i));
        }
        assertEquals(6, appended.len());
        assertTrue(enc.verifyBytesArray(appended));
    }

    @Test
    void errorPaths() throws Exception {
        Encoder enc = Reedsolomon.newDefault(4, 2);
        BytesArray shards = enc.splitBytesArray(DATA);
        enc.encodeBytesArray(shards);
        byte[] changed = shards.get(1);
        changed[0] ^= 1;
        // Setting the changed bytes back makes the change reach the array whether or not get
        // handed out a copy.
        shards.set(1, changed);
        assertFalse(enc.verifyBytesArray(shards));

        Exception e = assertThrows(Exception.class, () -> Reedsolomon.newDefault(0, 2));
        assertEquals(Reedsolomon.getErrInvShardNum().getMessage(), e.getMessage());

        // With three of six shards gone only three remain, fewer than the four data shards needed
        // to rebuild.
        for (int i = 0; i < 3; i++) {
            shards.setNil(i);
        }
        e = assertThrows(Exception.class, () -> enc.reconstructBytesArray(shards));
        assertEquals(Reedsolomon.getErrTooFewShards().getMessage(), e.getMessage());
    }
}
