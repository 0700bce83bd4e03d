import java.util.Vector;

/**
 * TienLenPacketHandler — network packet dispatcher for the Tiến Lên
 * game module.
 *
 * <p>Implements {@link PacketListener} and is registered as a singleton via
 * {@link #init()}.  Receives incoming {@link PacketBuffer} objects and, using
 * a switch on {@code packet.kind}, routes each packet type to
 * {@link GameFlow} or {@link TienLenResultHandler}.</p>
 */
public final class TienLenPacketHandler implements PacketListener {

    /** Singleton instance of this handler. */
    public static TienLenPacketHandler instance;

    /** Shared {@link TienLenResultHandler} created in {@link #init()}. */
    private static TienLenResultHandler dispatcher;

    /**
     * Initialises the singleton and the shared {@link TienLenResultHandler}.
     * Must be called before any packets are received.
     */
    public static void init() {
        instance = new TienLenPacketHandler();
        dispatcher = new TienLenResultHandler();
    }

    /**
     * Handles an incoming packet from the server.
     *
     * <p>The packet kind selects which processing branch reads the
     * contents and updates the corresponding game state.</p>
     *
     * @param packet The buffered incoming packet
     */
    public final void handle(PacketBuffer packet) {
        try {
            /* Extract the room ID and table ID prefix common to all packets */
            byte roomID  = packet.getInput().readByte();
            byte tableID = packet.getInput().readByte();

            /* Discard packets with invalid room/table IDs */
            if (!BaseScreen.matches(roomID, tableID)) {
                Logger.log("Fail roomID or boardID on Tien Len");
                return;
            }

            switch (packet.kind) {
                case 20:
                    byte currentTurn = packet.getInput().readByte();
                    Vector<Card> listCard = new Vector<Card>();
                    for (int i = 0; i < 13; i++) {
                        listCard.addElement(new Card(packet.getInput().readByte()));
                    }
                    int currentTime = packet.getInput().readInt();
                    GameScreen.hud.update();
                    GameScreen.clearPopup();
                    if (BaseScreen.matches(roomID, tableID)) {
                        BaseScreen.startRound();
                        GameFlow.instance.deal(currentTime, currentTurn, listCard);
                        if (HandChecker.check(listCard, GameFlow.instance.turnIndex)) {
                            /* Send packet 53 with the room and table IDs back to the server */
                            ByteMessageSender sender = ByteMessageSender.instance;
                            PacketBuffer reply = new PacketBuffer((byte) 53);
                            try {
                                reply.getOutput().writeByte(roomID);
                                reply.getOutput().writeByte(tableID);
                            } catch (Exception e) {
                            }
                            sender.network.send(reply);
                        }
                    }
                    break;
		case 21:
                    int value4 = packet.getInput().readInt();
                    byte size98 = packet.getInput().readByte();
                    byte[] DanhBai = new byte[size98];
                    for (int i = 0; i < size98; i += 1) {
                        DanhBai[i] = packet.getInput().readByte();
                    }
                    int score = packet.getInput().readInt();
                    GameScreen.instance.vibrate();
                    GameFlow.instance.cardsPlayed = true;
                    GameFlow.instance.playCards(value4, DanhBai, score);
                    break;
                case 50:
                    if (packet.getInput().available() > 0) {
                        int cmd3 = packet.getInput().readInt();
                        byte msgSize = packet.getInput().readByte();
                        byte[] msg2 = new byte[msgSize];
                        for (int i = 0; i < msgSize; i++) {
                            msg2[i] = packet.getInput().readByte();
                        }
                        TienLenResultHandler.onPacket((int) cmd3, msg2);
                    } else {
                        TienLenResultHandler.onPacket(-1, null);
                    }
                    break;
                case 49:
                    int value7 = packet.getInput().readInt();
                    int valtime = packet.getInput().readInt();
                    boolean valLast = packet.getInput().readBoolean();
                    GameScreen.instance.vibrate();
                    GameFlow.instance.updateTurn(value7, valtime, valLast);
                    break;
                case 53:
                    ArrivalEvent player = new ArrivalEvent();
                    player.id = packet.getInput().readInt();
                    player.cards = new byte[13];
                    try {
                        for (int i = 0; i < 13; i++) {
                            player.cards[i] = packet.getInput().readByte();
                        }
                    } catch (Exception e5) {
                        player.cards = null;
                    }
                    TienLenResultHandler.onPlayerArrived(player);
                    break;
                case 51:
                    int cardID4 = packet.getInput().readInt();
                    byte pos4 = packet.getInput().readByte();
                    int time7 = packet.getInput().readInt();
                    int sizeIndex4 = packet.getInput().readInt();
                    GameFlow.instance.updatePlayer(cardID4, pos4, time7, sizeIndex4);
                    break;
                case 54:
                    String chatMsg = packet.getInput().readUTF();
                    GameFlow.instance.showMessage(chatMsg);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
