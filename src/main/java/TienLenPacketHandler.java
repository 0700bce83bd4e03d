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

            // Kinds not listed here are read past the prefix and otherwise ignored.
            switch (packet.kind) {
                case 20:
                    byte currentTurn = packet.getInput().readByte();
                    Vector<Card> listCard = new Vector<Card>();
                    // The deal always carries exactly 13 card bytes, followed by the turn time.
                    for (int i = 0; i < 13; i++) {
                        listCard.addElement(new Card(packet.getInput().readByte()));
                    }
                    int currentTime = packet.getInput().readInt();
                    GameScreen.hud.update();
                    GameScreen.clearPopup();
                    if (BaseScreen.matches(roomID, tableID)) {
                        BaseScreen.startRound();
                        GameFlow.instance.deal(currentTime, currentTurn, listCard);
                        // A hand accepted by HandChecker is answered with packet 53 carrying the
                        // same room and table IDs.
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
                    int playedBy = packet.getInput().readInt();
                    byte playedCount = packet.getInput().readByte();
                    // The count is a signed byte, so sizes range 0 to 127; a negative count throws
                    // and ends handling in the outer catch.
                    byte[] played = new byte[playedCount];
                    for (int i = 0; i < playedCount; i += 1) {
                        played[i] = packet.getInput().readByte();
                    }
                    int score = packet.getInput().readInt();
                    GameScreen.instance.vibrate();
                    GameFlow.instance.cardsPlayed = true;
                    GameFlow.instance.playCards(playedBy, played, score);
                    break;
                case 50:
                    // Packet 50 may arrive with no body, in which case the result handler gets -1
                    // and null.
                    if (packet.getInput().available() > 0) {
                        int winner = packet.getInput().readInt();
                        byte shownCount = packet.getInput().readByte();
                        byte[] shown = new byte[shownCount];
                        for (int i = 0; i < shownCount; i++) {
                            shown[i] = packet.getInput().readByte();
                        }
                        TienLenResultHandler.onPacket(winner, shown);
                    } else {
                        TienLenResultHandler.onPacket(-1, null);
                    }
                    break;
                case 49:
                    int nextPlayer = packet.getInput().readInt();
                    int valtime = packet.getInput().readInt();
                    boolean valLast = packet.getInput().readBoolean();
                    GameScreen.instance.vibrate();
                    GameFlow.instance.updateTurn(nextPlayer, valtime, valLast);
                    break;
                case 53:
                    ArrivalEvent player = new ArrivalEvent();
                    player.id = packet.getInput().readInt();
                    player.cards = new byte[13];
                    // If any of the 13 card bytes cannot be read, the arrival is still reported
                    // with null cards.
                    try {
                        for (int i = 0; i < 13; i++) {
                            player.cards[i] = packet.getInput().readByte();
                        }
                    } catch (Exception e) {
                        player.cards = null;
                    }
                    TienLenResultHandler.onPlayerArrived(player);
                    break;
                case 51:
                    int placedPlayer = packet.getInput().readInt();
                    byte place = packet.getInput().readByte();
                    int next = packet.getInput().readInt();
                    int seconds = packet.getInput().readInt();
                    GameFlow.instance.updatePlayer(placedPlayer, place, next, seconds);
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
