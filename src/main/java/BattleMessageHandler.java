/*
 * Reads battle packets for the current table and turns them into a round start, move results,
 * end-of-match banners, draw offers and player-state updates on RoomUpdater.session. init must run
 * first to create the shared instance and the RoomUpdater that the draw-offer buttons act on.
 * Every packet kind except 37 begins with two bytes that BaseScreen.matches checks. Kinds 27 and
 * 37 then finish with a list of player states.
 */
import java.util.Vector;

public final class BattleMessageHandler implements PacketListener
{
    /**
     * Target handed to both buttons of the draw-offer dialog.
     */
    private static RoomUpdater battleNotifier;
    public static BattleMessageHandler instance;

    public BattleMessageHandler() {
    }

    public static void init() {
        BattleMessageHandler.instance = new BattleMessageHandler();
        BattleMessageHandler.battleNotifier = new RoomUpdater();
    }

    public final void handle(final PacketBuffer packetBuffer) {
        try {
            // The two header bytes are read even for kinds the switch ignores; on a mismatch the
            // packet is logged and dropped.
            if (packetBuffer.kind != 37 && !BaseScreen.matches(packetBuffer.getInput().readByte(), packetBuffer.getInput().readByte())) {
                Logger.log("Fail roomId or boardID on Co");
                return;
            }
            switch (packetBuffer.kind) {
                case 20: {
                    // Kind 20 sends the turn length before the player id, which is the reverse of
                    // the move packets below.
                    final byte level = packetBuffer.getInput().readByte();
                    final int playerId = packetBuffer.getInput().readInt();
                    GameScreen.clearPopup();
                    Popup.clearOverlays();
                    // startRound runs before onEnter, so the round is set up before the screen
                    // becomes current.
                    RoomUpdater.session.startRound(playerId, level);
                    RoomUpdater.session.onEnter();
                    return;
                }
                case 21: {
                    final int playerId = packetBuffer.getInput().readInt();
                    final byte level = packetBuffer.getInput().readByte();
                    final byte target = packetBuffer.getInput().readByte();
                    // nextTurn is passed on as the owner of the following turn.
                    final int nextTurn = packetBuffer.getInput().readInt();
                    GameScreen.instance.vibrate();
                    RoomUpdater.session.applyResult(playerId, level, target, nextTurn);
                    return;
                }
                case 22: {
                    final int playerId = packetBuffer.getInput().readInt();
                    final byte level = packetBuffer.getInput().readByte();
                    final byte target = packetBuffer.getInput().readByte();
                    GameScreen.instance.vibrate();
                    // A finishing move has no next turn, so -1 is passed; the winner's name for
                    // the banner is looked up with BaseScreen.find.
                    RoomUpdater.session.applyResult(playerId, level, target, -1);
                    final PlayerInfo player = BaseScreen.find(playerId);
                    RoomUpdater.session.showBanner(new StringBuffer(String.valueOf(player.name)).append(" \u0111\u00e3 chi\u1ebfn th\u1eafng").toString());
                    BaseScreen.endMatch();
                    return;
                }
                case 23: {
                    final int playerId = packetBuffer.getInput().readInt();
                    String s;
                    // The id is compared with GameMidlet.currentUser.money to choose between the
                    // two texts.
                    if (playerId == GameMidlet.currentUser.money) {
                        s = "B\u1ea1n thua do h\u1ebft gi\u1edd m\u00e0 ko \u0111\u00e1nh";
                    }
                    else {
                        s = "B\u1ea1n th\u1eafng do \u0111\u1ed1i ph\u01b0\u01a1ng h\u1ebft gi\u1edd m\u00e0 ko \u0111\u00e1nh.";
                    }
                    RoomUpdater.session.showBanner(s);
                    BaseScreen.endMatch();
                    return;
                }
                case 24: {
                    final RoomUpdater battleNotifier = BattleMessageHandler.battleNotifier;
                    GameScreen.instance.vibrate();
                    final MessageDialog dialog = GameScreen.dialog;
                    final String s2 = "\u0110\u1ed1i th\u1ee7 xin h\u00f2a. b\u1ea1n \u0111\u1ed3ng \u00fd kh\u00f4ng?";
                    // OK runs GameStartAction and the other button runs DeclineListener, both on
                    // battleNotifier; the dialog is then recorded as GameScreen.activePopup.
                    final MenuItem menuItem = new MenuItem("OK", new GameStartAction(battleNotifier));
                    dialog.show(s2, menuItem, null, new MenuItem("Kh\u00f4ng", new DeclineListener(battleNotifier)));
                    GameScreen.activePopup = GameScreen.dialog;
                    return;
                }
                case 25: {
                    RoomUpdater.session.showBanner("V\u00e1n h\u00f2a.");
                    BaseScreen.endMatch();
                    return;
                }
                case 26: {
                    BaseScreen.showMessage("\u0110\u1ed1i th\u1ee7 kh\u00f4ng \u0111\u1ed3ng \u00fd");
                    return;
                }
                case 27: {
                    final int playerId = packetBuffer.getInput().readInt();
                    String s;
                    if (playerId == GameMidlet.currentUser.money) {
                        s = "B\u1ea1n thua";
                    }
                    else {
                        s = "B\u1ea1n th\u1eafng";
                    }
                    RoomUpdater.session.showBanner(s);
                    BaseScreen.endMatch();
                    // Unlike the other kinds, 27 breaks out of the switch so that its trailing
                    // player states are read.
                    break;
                }
                case 37: {
                    // Kind 37 has no header and no fields of its own, only the state list.
                    break;
                }
                default: {
                    return;
                }
            }
            // packets 27 and 37 carry the updated player states after their own fields
            final Vector vector = new Vector();
            // Each record is 13 bytes, one kind byte followed by three ints, and records are read
            // until the input is exhausted.
            while (packetBuffer.getInput().available() > 0) {
                final PlayerState playerState = new PlayerState();
                playerState.kind = packetBuffer.getInput().readByte();
                playerState.amount = packetBuffer.getInput().readInt();
                playerState.quantity = packetBuffer.getInput().readInt();
                playerState.slot = packetBuffer.getInput().readInt();
                vector.addElement(playerState);
            }
            // Updates are applied only after the whole list is read; if a read fails, the
            // exception is printed and none of the collected states are applied.
            RoomUpdater.applyUpdates(vector);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
