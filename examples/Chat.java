// Two clients on the stand-in node: Alice sends Bob a text message and prints his reply.
// Run it as the README says, with target/nknd started first.
import nkn.*;

public class Chat {
    public static void main(String[] args) throws Exception {
        Client alice = new Client(Nkn.newAccount(null), "alice", null);
        Client bob = new Client(Nkn.newAccount(null), "bob", null);
        alice.getOnConnect().next();
        bob.getOnConnect().next();
        OnMessage replies = alice.sendText(new StringArray(bob.address()), "Hello, Bob!", null);
        Message msg = bob.getOnMessage().next();
        System.out.println("Bob got from " + msg.getSrc() + ": " + new String(msg.getData()));
        msg.replyText("Hi, Alice!");
        Message reply = replies.nextWithTimeout(5000);
        System.out.println("Alice got from " + reply.getSrc() + ": " + new String(reply.getData()));
        alice.close();
        bob.close();
        System.exit(0);
    }
}
