/*
 * Starts a node process on two free loopback ports with the given accounts funded, and returns
 * only once its RPC port accepts connections. The config helpers point wallets, clients and RPC
 * calls at that one RPC address. nextBlock polls the chain height, and close stops the process, so
 * the class is meant for try-with-resources.
 */
package nkn;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** Runs target/nknd, the stand-in NKN node, on free loopback ports for the length of a test. */
final class StandInNode implements AutoCloseable {
    final String rpcAddr;
    final String wsAddr;
    private final int rpcPort;
    private final Process process;

    /** Each fund is ADDRESS=AMOUNT; blocks are made every 100 ms. */
    StandInNode(String... funds) throws Exception {
        int wsPort;
        // Binding port 0 lets the OS pick free ports, and the sockets are closed before the node
        // starts so the node can bind those ports itself.
        try (ServerSocket r = new ServerSocket(0); ServerSocket w = new ServerSocket(0)) {
            rpcPort = r.getLocalPort();
            wsPort = w.getLocalPort();
        }
        rpcAddr = "http://127.0.0.1:" + rpcPort;
        wsAddr = "127.0.0.1:" + wsPort;
        List<String> cmd = new ArrayList<>(List.of("target/nknd", "-rpc", "127.0.0.1:" + rpcPort,
                "-ws", wsAddr, "-block", "100ms"));
        for (String f : funds) {
            cmd.add("-fund");
            cmd.add(f);
        }
        process = new ProcessBuilder(cmd).inheritIO().start();
        // Connection attempts repeat every 50 ms, up to 101 tries or about five seconds. A
        // successful connect ends the constructor, and the last IOException is rethrown if the
        // tries run out or the process has exited.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", rpcPort)) {
                return;
            } catch (java.io.IOException e) {
                if (i == 100 || !process.isAlive()) throw e;
                Thread.sleep(50);
            }
        }
    }

    StringArray seeds() {
        return Nkn.newStringArrayFromString(rpcAddr);
    }

    RPCConfig rpcConfig() {
        RPCConfig c = Nkn.getDefaultRPCConfig();
        c.setSeedRPCServerAddr(seeds());
        return c;
    }

    WalletConfig walletConfig() {
        WalletConfig c = Nkn.getDefaultWalletConfig();
        c.setSeedRPCServerAddr(seeds());
        return c;
    }

    ClientConfig clientConfig() {
        ClientConfig c = Nkn.getDefaultClientConfig();
        c.setSeedRPCServerAddr(seeds());
        return c;
    }

    /** Waits until the chain is past its current height, so the pending transactions are in. */
    void nextBlock() throws Exception {
        // The height is read once and then polled every 20 ms until it rises, with no timeout.
        int h = Nkn.getHeight(rpcConfig());
        while (Nkn.getHeight(rpcConfig()) <= h) Thread.sleep(20);
    }

    @Override public void close() throws Exception {
        // destroy is followed by waitFor, so the process has exited by the time close returns.
        process.destroy();
        process.waitFor();
    }
}
