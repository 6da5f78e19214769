/*
 * Checks the default and merge helpers for client, message, wallet, transaction, session and dial
 * configs. Every default getter must return a fresh object, so changing one returned config,
 * including its nested message, session and seed address objects, leaves later defaults unchanged.
 * The merges keep each nonzero field of the input, fill each zero field from defaults or from a
 * given base, and return a new object without writing into the argument.
 */
package nkn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void defaultsAreFreshCopies() {
        ClientConfig a = Nkn.getDefaultClientConfig();
        // Client, RPC and wallet configs all implement RPCConfigInterface and report the same RPC
        // defaults.
        for (RPCConfigInterface r : new RPCConfigInterface[] {a, Nkn.getDefaultRPCConfig(), Nkn.getDefaultWalletConfig()}) {
            // The default seed list has one entry, so randomElem can only return that entry.
            assertEquals("http://127.0.0.1:30003", r.rpcGetSeedRPCServerAddr().randomElem());
            assertEquals(10000, r.rpcGetRPCTimeout());
            assertEquals(1, r.rpcGetConcurrency());
        }
        // These changes reach into a's nested message config, session config and seed list; b,
        // fetched afterwards, must show none of them.
        a.setMsgChanLen(1);
        a.getMessageConfig().setLimit(5);
        a.getSessionConfig().setMTU(5);
        a.getSeedRPCServerAddr().append("http://127.0.0.1:1");
        ClientConfig b = Nkn.getDefaultClientConfig();
        assertEquals(1024, b.getMsgChanLen());
        assertEquals(1000, b.getMessageConfig().getLimit());
        assertEquals(1024, b.getSessionConfig().getMTU());
        // The appended seed address did not leak into the next default list.
        assertEquals(1, b.getSeedRPCServerAddr().len());
        assertEquals(1024, Nkn.getDefaultSessionConfig().getMTU());
        assertEquals("0", Nkn.getDefaultTransactionConfig().getFee());
        assertEquals(32768, Nkn.getDefaultWalletConfig().getScryptConfig().getN());
        assertEquals(1000, Nkn.getDefaultDialConfig(null).getSessionConfig().getLinger());
    }

    @Test
    void mergeKeepsSetFieldsAndFillsZeroOnes() throws Exception {
        ClientConfig c = new ClientConfig();
        c.setRPCTimeout(7);
        MessageConfig mc = new MessageConfig();
        mc.setNoReply(true);
        c.setMessageConfig(mc);
        ClientConfig m = Nkn.mergeClientConfig(c);
        assertEquals(7, m.getRPCTimeout());
        assertEquals(1024, m.getMsgChanLen());
        assertTrue(m.getMessageConfig().getNoReply());
        assertEquals(1000, m.getMessageConfig().getLimit());
        assertEquals(1024, m.getSessionConfig().getMTU());
        // The inputs stay at 0: the merge filled a copy, not c or mc.
        assertEquals(0, c.getMsgChanLen());
        assertEquals(0, mc.getLimit());
        // A null input merges to full defaults.
        assertEquals(64000, Nkn.mergeClientConfig(null).getMaxReconnectInterval());

        MessageConfig base = new MessageConfig();
        base.setLimit(3);
        // The second argument is a base: the first config's zero limit is taken from it, giving 3.
        assertEquals(3, Nkn.mergeMessageConfig(new MessageConfig(), base).getLimit());
        // With both null, the limit falls back to the default 1000.
        assertEquals(1000, Nkn.mergeMessageConfig(null, null).getLimit());

        WalletConfig w = new WalletConfig();
        ScryptConfig s = new ScryptConfig();
        s.setN(1024);
        w.setScryptConfig(s);
        WalletConfig wm = Nkn.mergeWalletConfig(w);
        assertEquals(1024, wm.getScryptConfig().getN());
        assertEquals(8, wm.getScryptConfig().getR());
        // s keeps R at 0, while the merged copy got the default 8.
        assertEquals(0, s.getR());
        // The unset seed list is filled with the single default address.
        assertEquals(1, wm.getSeedRPCServerAddr().len());

        TransactionConfig t = new TransactionConfig();
        t.setNonce(5);
        TransactionConfig tm = Nkn.mergeTransactionConfig(t);
        assertEquals(5, tm.getNonce());
        assertEquals("0", tm.getFee());

        ncp.Config session = new ncp.Config();
        session.setMTU(512);
        DialConfig d = new DialConfig();
        d.setDialTimeout(100);
        // The session config passed first acts as a base for the dial's unset session config: MTU
        // 512 comes from it, and Linger 1000 comes from the defaults.
        DialConfig dm = Nkn.mergeDialConfig(session, d);
        assertEquals(100, dm.getDialTimeout());
        assertEquals(512, dm.getSessionConfig().getMTU());
        assertEquals(1000, dm.getSessionConfig().getLinger());
    }
}
