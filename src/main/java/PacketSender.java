import java.io.IOException;

public final class PacketSender {

    private SocketClient network = SocketClient.getInstance();

    public static PacketSender instance;

    public final void sendFourBytes(byte b1, byte b2, byte b3, byte b4) {
        PacketBuffer packet = new PacketBuffer((byte) 21);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeByte(b3);
            packet.getOutput().writeByte(b4);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.network.send(packet);
        packet.close();
    }

    public final void sendEightValues(byte type, byte action, int a, int b, int c, int d, int e, int f) {
        PacketBuffer packet = new PacketBuffer((byte) 22);

        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeByte(action);
            packet.getOutput().writeByte(e);
            packet.getOutput().writeByte(f);
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
            packet.getOutput().writeByte(d);
        }
        catch (Exception ex) {
        }
        this.network.send(packet);
        packet.close();
    }

    public final void sendFlag(byte type, byte action, boolean flag) {
        PacketBuffer packet = new PacketBuffer((byte) 24);

        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeByte(action);
            packet.getOutput().writeBoolean(flag);
        }
        catch (Exception ex) {
        }
        this.network.send(packet);
        packet.close();
    }

    public final void sendIntValue(byte type, byte action, int intVal, int val) {
        System.out.println(new StringBuffer("doReady: ").append(val).toString());
        PacketBuffer packet = new PacketBuffer((byte) 49);

        try {
            packet.getOutput().writeByte(type);
            packet.getOutput().writeByte(action);
            packet.getOutput().writeByte(intVal);
            packet.getOutput().writeInt(val);
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
        this.network.send(packet);
    }
}
