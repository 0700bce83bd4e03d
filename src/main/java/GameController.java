// Xì dách commands: draw "Rút", stand "Dằng" and the banker's check "Xét bài".
public final class GameController {

    SocketClient network = SocketClient.getInstance();

    public static GameController instance;

    public final void sendMove(byte b1, byte b2, int playerId) {
        PacketBuffer msg = new PacketBuffer((byte) 67);

        try {
            msg.getOutput().writeByte(b1);
            msg.getOutput().writeByte(b2);
            msg.getOutput().writeInt(playerId);
        }
        catch (Exception e) {

        }
        this.network.send(msg);
        msg.close();
    }

    // draw a card
    public final void sendAction(int b1, int b2) {
        PacketBuffer msg = new PacketBuffer((byte) 21);

        try {
            msg.getOutput().writeByte(b1);
            msg.getOutput().writeByte(b2);
        }
        catch (Exception e) {

        }
        this.network.send(msg);
        msg.close();
    }

    // stand: the same C49 [room][table] as a Tiến lên pass
    public final void sendAction(byte b1, byte b2) {
        ByteMessageSender.instance.sendCommand(b1, b2);
    }
}
