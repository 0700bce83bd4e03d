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
        send((byte) 21, (byte) b1, (byte) b2);
    }

    // stand
    public final void sendAction(byte b1, byte b2) {
        send((byte) 49, b1, b2);
    }

    private void send(byte kind, byte b1, byte b2) {
        PacketBuffer msg = new PacketBuffer(kind);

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
