/**
 * Builds outgoing packets of the fixed kinds 21, 63, 64, 65, 67 and 68 and hands them to the
 * SocketClient instance. Each method writes its fields into a new PacketBuffer held in packet,
 * sends it and then closes it. A write exception is swallowed, so the packet is still sent with
 * whatever was written before the failure.
 */
public final class GameCommandSender
{
    /**
     * Taken from SocketClient.getInstance when the sender is constructed.
     */
    private SocketClient connection;
    private PacketBuffer packet;
    public static GameCommandSender instance;

    public GameCommandSender() {
        this.connection = SocketClient.getInstance();
    }

    public final void sendTriple(final byte b, final byte b2, final byte b3) {
        this.packet = new PacketBuffer((byte)21);
        try {
            this.packet.getOutput().writeByte(b);
            this.packet.getOutput().writeByte(b2);
            this.packet.getOutput().writeByte(b3);
        }
        catch (Exception ex) {}
        this.connection.send(this.packet);
        this.packet.close();
    }

    public final void sendPair(final byte b, final byte b2) {
        this.packet = new PacketBuffer((byte)63);
        try {
            this.packet.getOutput().writeByte(b);
            this.packet.getOutput().writeByte(b2);
        }
        catch (Exception ex) {}
        this.connection.send(this.packet);
        this.packet.close();
    }

    public final void sendArrayMessage(final byte b, final byte b2, final int[] array, final byte b3) {
        this.packet = new PacketBuffer((byte)64);
        try {
            this.packet.getOutput().writeByte(b);
            this.packet.getOutput().writeByte(b2);
            for (int i = 0; i < array.length; ++i) {
                // Only the low byte of each int is written, and no count comes before the list; b3
                // follows the last entry.
                this.packet.getOutput().writeByte(array[i]);
            }
            this.packet.getOutput().writeByte(b3);
        }
        catch (Exception ex) {}
        this.connection.send(this.packet);
        this.packet.close();
    }

    /**
     * Reads exactly the first 10 cards of array, so the array must hold at least 10.
     */
    public final void sendMoveList(final int n, final int n2, final Card[] array) {
        this.packet = new PacketBuffer((byte)65);
        try {
            this.packet.getOutput().writeByte(n);
            this.packet.getOutput().writeByte(n2);
            // consecutive slots of the same group are written together, groups are separated by -1
            byte flipState = -1;
            // For example, flip states 1,1,0,2,2,1,0,0,0,0 write k0 k1 -1 k3 k4 -1 k5 -1. A group
            // still open at slot 9 gets no closing -1.
            for (int i = 0; i < 10; ++i) {
                if (array[i].flipState != 0) {
                    if (array[i].flipState != flipState && flipState != -1) {
                        this.packet.getOutput().writeByte(-1);
                    }
                    flipState = array[i].flipState;
                    this.packet.getOutput().writeByte(array[i].kind);
                }
                else if (flipState != -1) {
                    this.packet.getOutput().writeByte(-1);
                    flipState = -1;
                }
            }
        }
        catch (Exception ex) {}
        this.connection.send(this.packet);
        this.packet.close();
    }

    public final void sendFilteredList(final byte b, final byte b2, final int[] array) {
        this.packet = new PacketBuffer((byte)67);
        try {
            this.packet.getOutput().writeByte(b);
            this.packet.getOutput().writeByte(b2);
            for (int i = 0; i < array.length; ++i) {
                // Entries equal to -1 are skipped and the rest keep their order; no count is
                // written.
                if (array[i] != -1) {
                    this.packet.getOutput().writeByte(array[i]);
                }
            }
        }
        catch (Exception ex) {}
        this.connection.send(this.packet);
        this.packet.close();
    }

    public final void sendLimitedList(final byte b, final byte b2, final int[] array, final int n) {
        this.packet = new PacketBuffer((byte)68);
        try {
            this.packet.getOutput().writeByte(b);
            this.packet.getOutput().writeByte(b2);
            // n is written before the entries, and the entries stop after the fifth or at the
            // first -1.
            this.packet.getOutput().writeByte(n);
            // An array shorter than 5 with no -1 fails on the index; the catch swallows this, and
            // the entries written so far are sent.
            for (int i = 0; i < 5 && array[i] != -1; ++i) {
                this.packet.getOutput().writeByte(array[i]);
            }
        }
        catch (Exception ex) {}
        this.connection.send(this.packet);
        this.packet.close();
    }
}
