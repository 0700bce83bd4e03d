/*
 * Decodes the board-layout packet for the card room. The first two bytes are a room and board id,
 * and the packet is dropped if BaseScreen.matches rejects them. For kind 51 it builds four card
 * groups, clears any popup, and hands the three parallel arrays to CaoScreen. Any exception while
 * reading is printed, and the packet is ignored.
 */
import java.util.Vector;

public final class BoardPacketHandler implements PacketListener
{
    public static BoardPacketHandler instance;
    
    @Override
    public final void handle(final PacketBuffer packetBuffer) {
        try {
            final byte roomId = packetBuffer.getInput().readByte();
            final byte boardId = packetBuffer.getInput().readByte();
            // Both id bytes are always consumed before the check, so the kind-specific data starts
            // right after them.
            if (!BaseScreen.matches(roomId, boardId)) {
                Logger.log("Fail roomID or boardID on Cao");
                return;
            }
            switch (packetBuffer.kind) {
                case 51: {
                    final Vector[] cardGroups = new Vector[4];
                    final byte[] groupTypes = new byte[4];
                    final int[] groupValues = new int[4];
                    for (byte b = 0; b < 4; ++b) {
                        cardGroups[b] = new Vector();
                        byte cardId = -1;
                        // up to three cards, a -1 marks an empty group
                        for (byte b2 = 0; b2 < 3 && (cardId = packetBuffer.getInput().readByte()) != -1; ++b2) {
                            cardGroups[b].addElement(new Card(cardId, true));
                        }
                        // cardId is still not -1 only when all three reads ran without a
                        // terminator. So the type byte and int value follow full three-card groups
                        // only, and groups ended early keep type 0 and value 0.
                        if (cardId != -1) {
                            groupTypes[b] = packetBuffer.getInput().readByte();
                            groupValues[b] = packetBuffer.getInput().readInt();
                        }
                    }
                    GameScreen.clearPopup();
                    CaoScreen.instance.setBoards(cardGroups, groupTypes, groupValues);
                    return;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
