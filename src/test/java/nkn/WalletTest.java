/*
 * Checks wallet behaviour without a node. A password-protected JSON export must load back to the
 * same seed and address and must reject a wrong password or an unknown version. A hand-built
 * name-registration transaction must fail its signature check both before signing and after one
 * byte of its encoding is flipped.
 */
package nkn;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;
import transaction.Transaction_;

class WalletTest {
    private final Account a = new Account(new byte[0]);

    @Test
    void jsonRoundTripAndWrongPassword() throws Exception {
        WalletConfig c = Nkn.getDefaultWalletConfig();
        c.setPassword("secret");
        String json = Nkn.newWallet(a, c).toJSON();
        Wallet w = Nkn.walletFromJSON(json, c);
        assertArrayEquals(a.seed(), w.seed());
        assertEquals(a.walletAddress(), w.address());
        w.verifyPassword("secret");
        // verifyPassword and loading the JSON with the wrong password are both expected to give
        // this same message.
        String wrong = Nkn.getErrWrongPassword().getMessage();
        assertEquals(wrong, assertThrows(Exception.class, () -> w.verifyPassword("guess")).getMessage());
        c.setPassword("guess");
        assertEquals(wrong, assertThrows(Exception.class, () -> Nkn.walletFromJSON(json, c)).getMessage());
        // The version error is what surfaces here, even though the password set is still the wrong
        // one.
        String v9 = json.replace("\"Version\":1", "\"Version\":9");
        assertEquals(Nkn.getErrInvalidWalletVersion().getMessage(),
                assertThrows(Exception.class, () -> Nkn.walletFromJSON(v9, c)).getMessage());
    }

    /** A length-delimited protobuf field. */
    private static byte[] field(int num, byte[]... parts) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] p : parts) data.writeBytes(p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The tag byte is the field number shifted left three with wire type 2, and the length is
        // a single byte, so this encoding holds only for field numbers below 16 and contents under
        // 128 bytes.
        out.write(num << 3 | 2);
        out.write(data.size());
        out.writeBytes(data.toByteArray());
        return out.toByteArray();
    }

    @Test
    void tamperedTransactionFailsVerification() throws Exception {
        Wallet w = Nkn.newWallet(a, null);
        // transaction { unsigned tx { payload { type 2 (register name), data { registrant, name } } } }
        byte[] name = field(2, field(1, a.pubKey()), field(2, "alice".getBytes()));
        Transaction_ t = new Transaction_();
        t.unmarshal(field(1, field(1, new byte[] {8, 2}, name)));
        // Unsigned, the transaction fails verification; after the wallet signs it, it passes.
        assertThrows(Exception.class, t::verifySignature);
        w.signTransaction(t);
        t.verifySignature();
        byte[] m = t.marshal();
        m[t.getMessage().length + 1] ^= 1; // the last letter of the name
        // Decoding the altered bytes keeps the old signature over a changed name, so verification
        // must fail.
        Transaction_ u = new Transaction_();
        u.unmarshal(m);
        assertThrows(Exception.class, u::verifySignature);
    }
}
