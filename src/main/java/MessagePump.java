/*
 * Background sender. enqueue appends packets to a Vector, and run, while the session is connected,
 * sends them in order, front first, through SocketClient.writePacketTo whenever the session's
 * encrypted flag is set. It sleeps 10 ms between passes.
 */
import java.io.IOException;
import java.util.Vector;

final class MessagePump implements Runnable {
    private final Vector queue;
    private SocketClient session;

    public MessagePump(SocketClient session) {
        this.session = session;
        queue = new Vector();
    }

    public final void enqueue(PacketBuffer packet) {
        queue.addElement(packet);
    }

    public final void run() {
        try {
            // drains the queue while the session stays connected
            while (session.connected) {
                // Until encrypted is set, packets accumulate and keep their order.
                if (session.encrypted) {
                    while (queue.size() > 0) {
                        PacketBuffer packet = (PacketBuffer)queue.elementAt(0);
                        queue.removeElementAt(0);
                        SocketClient.writePacketTo(session, packet);
                    }
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                }
            }
        } catch (Exception e) {
            // An exception from a write ends the loop and leaves any remaining packets queued.
            e.printStackTrace();
        }
    }
}
