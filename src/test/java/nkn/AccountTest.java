/*
 * Tests Account key derivation and the Nkn address helpers. A fixed 32-byte seed must give the
 * known public key PUB and a wallet address that round-trips through the converters. Malformed
 * seeds, addresses and keys must throw, in some cases with the exact getErr message.
 */
package nkn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class AccountTest {
    private static final HexFormat HEX = HexFormat.of();
    // RFC 8032, ed25519 test 1.
    private static final byte[] SEED = HEX.parseHex("9d61b19deffd5a60ba844af492ec2cc44449c5697b326919703bac031cae7f60");
    private static final String PUB = "d75a980182b10ab7d54bfed3c964073a0ee172f3daa62325af021a68f707511a";

    @Test
    void seedGivesKeysAndAddress() throws Exception {
        // The constructor and Nkn.newAccount are compared on the same seed and must agree.
        Account a = new Account(SEED), b = Nkn.newAccount(SEED);
        assertEquals(PUB, HEX.formatHex(a.pubKey()));
        assertArrayEquals(SEED, b.seed());
        // The private key is 64 bytes, and its upper half (bytes 32 to 63) equals the public key.
        assertEquals(PUB, HEX.formatHex(Arrays.copyOfRange(a.privKey(), 32, 64)));
        assertEquals(a.walletAddress(), b.walletAddress());
        assertTrue(a.walletAddress().startsWith("NKN"));
        assertEquals(a.walletAddress(), Nkn.pubKeyToWalletAddr(a.pubKey()));
        Nkn.verifyWalletAddress(a.walletAddress());
        // An empty seed is not refused and still yields a 32-byte seed. Two null seeds give
        // different seeds, so null means a random seed.
        assertEquals(32, Nkn.newAccount(new byte[0]).seed().length);
        assertFalse(Arrays.equals(Nkn.newAccount(null).seed(), Nkn.newAccount(null).seed()));
        // 31 bytes is one short of the 32-byte seed size and is refused.
        assertThrows(Exception.class, () -> new Account(new byte[31]));
    }

    @Test
    void clientAddresses() throws Exception {
        String addr = new Account(SEED).walletAddress();
        assertArrayEquals(HEX.parseHex(PUB), Nkn.clientAddrToPubKey("alice." + PUB));
        // A bare public key in hex, with no identifier and dot, is also accepted as a client
        // address.
        assertEquals(addr, Nkn.clientAddrToWalletAddr(PUB));
        ClientAddr c = Nkn.newClientAddr("alice." + PUB);
        assertEquals("nkn", c.network());
        assertEquals("alice." + PUB, new ClientAddr("alice." + PUB).string());
        assertEquals(16, Nkn.randomBytes(16).length);
        assertFalse(Arrays.equals(Nkn.randomBytes(16), Nkn.randomBytes(16)));
    }

    @Test
    void badAddressesFail() {
        String addr = new Account(SEED).walletAddress();
        // Swaps the character at index 5 for a different letter, so the result differs from the
        // real address by exactly one character and must fail verification.
        String changed = addr.substring(0, 5) + (addr.charAt(5) == 'a' ? 'b' : 'a') + addr.substring(6);
        assertThrows(Exception.class, () -> Nkn.verifyWalletAddress(changed));
        // The part after the dot is "zz" plus the key, which is not a valid key, so the error text
        // must equal getErrInvalidPubkey's.
        Exception e = assertThrows(Exception.class, () -> Nkn.clientAddrToPubKey("alice.zz" + PUB));
        assertEquals(Nkn.getErrInvalidPubkey().getMessage(), e.getMessage());
        // Dropping two hex characters leaves 62, or 31 bytes, which is reported as a size error
        // rather than as an invalid key.
        e = assertThrows(Exception.class, () -> Nkn.clientAddrToWalletAddr(PUB.substring(2)));
        assertEquals(Nkn.getErrInvalidPubkeySize().getMessage(), e.getMessage());
        assertThrows(Exception.class, () -> Nkn.pubKeyToWalletAddr(new byte[3]));
    }
}
