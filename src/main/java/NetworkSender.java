// Xì tố commands: a bet (the player's total bet this round) and folding.
public final class NetworkSender {

    SocketClient network = SocketClient.getInstance();

    public static NetworkSender instance;

    public final void sendByteByteInt(byte b1, byte b2, int bet) {
        PacketBuffer msg = new PacketBuffer((byte) 21);

        try {
            msg.getOutput().writeByte(b1);
            msg.getOutput().writeByte(b2);
            msg.getOutput().writeInt(bet);
        }
        catch (Exception e) {

        }
        this.network.send(msg);
        msg.close();
    }

    // fold: the same C49 [room][table] as a Tiến lên pass
    public final void sendByteByte(byte b1, byte b2) {
        ByteMessageSender.instance.sendCommand(b1, b2);
    }
}
