public final class ByteMessageSender {

    SocketClient network = SocketClient.getInstance();

    public static ByteMessageSender instance;

    public final void sendBytes(byte b1, byte b2, byte[] data) {
        PacketBuffer msg = new PacketBuffer((byte) 21);

        try {
            msg.getOutput().writeByte(b1);
            msg.getOutput().writeByte(b2);
            msg.getOutput().writeByte(data.length);
            for (int i = 0; i < data.length; ++i) {
                msg.getOutput().write(data[i]);
            }
        }
        catch (Exception e) {

        }
        network.send(msg);
        msg.close();
    }

    public final void sendCommand(byte b1, byte b2) {
        PacketBuffer msg = new PacketBuffer((byte) 49);

        try {
            msg.getOutput().writeByte(b1);
            msg.getOutput().writeByte(b2);
        }
        catch (Exception e) {

        }
        this.network.send(msg);
        msg.close();
    }
}
