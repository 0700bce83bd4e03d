/*
 * Decodes game packets for the card table. It skips two header bytes, switches on the packet kind,
 * reads that kind's fixed fields in order from the packet's input, and passes the results to the
 * static PhomScreen instance. Several kinds end with a card list that has no count and runs to the
 * end of the stream, so the fixed fields must all be read first. Most kinds clear any open popup
 * first. Any exception is caught and its stack trace printed.
 */
import java.util.Vector;

public final class MessageReader implements PacketListener {

	public static MessageReader instance;

	public final void handle(PacketBuffer packet) {
		try {
			// The two leading bytes are read and discarded before the kind-specific fields.
			packet.getInput().readByte();
			packet.getInput().readByte();
			switch (packet.kind) {
			case 0x14:
				byte dealSeat = packet.getInput().readByte();
				Vector hand = new Vector();
				// A deal carries exactly nine card bytes after the seat byte, followed by two
				// ints.
				for (int t = 0; t < 9; t++) {
					byte cardId = packet.getInput().readByte();
					hand.addElement(new Card(cardId));
				}

				int dealFirst = packet.getInput().readInt();
				int dealSecond = packet.getInput().readInt();
				// The HUD refresh, popup clear and round start all run before loadHand.
				GameScreen.hud.update();
				GameScreen.clearPopup();
				BaseScreen.startRound();
				PhomScreen.instance.loadHand(dealSeat, hand, dealFirst, dealSecond);
				break;

			case 0x15: // '\025'
				int movePlayer = packet.getInput().readInt();
				int moveTarget = packet.getInput().readInt();
				byte moveCard = packet.getInput().readByte();
				byte moveFlag = packet.getInput().readByte();
				GameScreen.clearPopup();
				PhomScreen.instance.onPlayerDiscard(movePlayer, moveTarget, moveCard, moveFlag);
				break;

			case 0x31: // '1'
				int turnPlayer = packet.getInput().readInt();
				int turnTime = packet.getInput().readInt();
				PhomScreen.instance.setTurn(turnPlayer, turnTime);
				break;

			case 0x33: // '3'
				// Scores must be read to reach the results, but only results and cards go to
				// onRoundEnd.
				int scores[] = new int[4];
				for (int i = 0; i < 4; i++)
					scores[i] = packet.getInput().readInt();

				int results[] = new int[4];
				for (int i = 0; i < 4; i++)
					results[i] = packet.getInput().readInt();

				int handCount = 4;
				int handSize = 11;
				// A 4 by 11 grid with -1 marking empty slots.
				int roundCards[][] = new int[handCount][handSize];
				for (int row = 0; row < handCount; row++) {
					for (int col = 0; col < handSize; col++)
						roundCards[row][col] = -1;

				}

				int handIndex = 0;
				int cardIndex = 0;
				// Card bytes run to the end of the packet, and -1 starts the next hand. For
				// example, bytes 5, 7, -1, 9 give row 0 = {5, 7} and row 1 = {9}. The row stops at
				// 3 and the column at 10, so extra separators or cards overwrite the last slot.
				while (packet.getInput().available() > 0) {
					byte cardByte;
					if ((cardByte = packet.getInput().readByte()) == -1) {
						if (handIndex < 3)
							handIndex++;
						cardIndex = 0;
					} else {
						roundCards[handIndex][cardIndex] = cardByte;
						if (cardIndex < 10)
							cardIndex++;
					}
				}
				GameScreen.clearPopup();
				PhomScreen.instance.onRoundEnd(results, roundCards);
				break;

			case 0x3e: // '>'
				byte restoreSeat = packet.getInput().readByte();
				int restoreFirst = packet.getInput().readInt();
				int restoreSecond = packet.getInput().readInt();
				int restoreThird = packet.getInput().readInt();
				int tableRows = 4;
				int tableCols = 4;
				int tableCards[][] = new int[tableRows][tableCols];
				int takenCards[][] = new int[4][3];
				for (int row = 0; row < tableRows; row++) {
					for (int col = 0; col < tableCols; col++) {
						tableCards[row][col] = -1;
						if (col < 3)
							takenCards[row][col] = -1;
					}

				}

				int tableRow = 0;
				int tableCol = 0;
				// Each of four rows holds up to three taken cards; a -1 or -2 ends that row early
				// and is consumed. A full row has no terminator, so the next byte starts the next
				// row.
				for (int row = 0; row < 4; row++)
					for (int col = 0; col < 3; col++) {
						byte taken;
						if ((taken = packet.getInput().readByte()) == -2
								|| taken == -1)
							break;
						takenCards[row][col] = taken;
					}

				// The remaining bytes fill tableCards, and -1 moves to the next row only up to row
				// 3, after which -1 is stored as a card. The column stops at 3, so a fifth card in
				// a row overwrites the fourth.
				while (packet.getInput().available() > 0) {
					byte tableByte = packet.getInput().readByte();
					if (tableRow < 3 && tableByte == -1) {
						tableRow++;
						tableCol = 0;
					} else {
						tableCards[tableRow][tableCol] = tableByte;
						if (tableCol < 3)
							tableCol++;
					}
				}
				PhomScreen.instance.restoreTable(restoreSeat, restoreFirst, restoreSecond, tableCards, takenCards, restoreThird);
				break;

			case 0x3f: // '?'
				byte drawnCard = packet.getInput().readByte();
				GameScreen.clearPopup();
				PhomScreen.instance.startDiscardAnim(drawnCard);
				break;

			case 0x40: // '@'
				int takePlayer = packet.getInput().readInt();
				// The card byte is present only when the flag is true; otherwise takenCard stays
				// 0.
				boolean hasCard = packet.getInput().readBoolean();
				byte takenCard = 0;
				if (hasCard)
					takenCard = packet.getInput().readByte();
				byte takeSeat = packet.getInput().readByte();
				GameScreen.clearPopup();
				PhomScreen.instance.onMeldOutcome(hasCard, takenCard, takePlayer, takeSeat);
				break;

			case 65: // 'A'
				System.out.println("on ha phom");
				int phomPlayer = packet.getInput().readInt();
				boolean phomFlag1 = packet.getInput().readBoolean();
				boolean phomFlag2 = packet.getInput().readBoolean();
				int phomScores[] = new int[4];
				for (int i = 0; i < 4; i++)
					phomScores[i] = packet.getInput().readInt();

				// Up to twelve trailing card bytes, with -1 marking unused slots; a thirteenth
				// byte throws, and the catch skips onTileDealt.
				int phomCards[] = new int[12];
				for (int i = 0; i < 12; i++)
					phomCards[i] = -1;

				for (int index = 0; packet.getInput().available() > 0;) {
					phomCards[index] = packet.getInput().readByte();
					index++;
				}

				GameScreen.clearPopup();
				PhomScreen.instance.onTileDealt(phomFlag1, phomCards, phomFlag2, phomPlayer);
				break;

			case 67: // 'C'
				boolean sendFlag = packet.getInput().readBoolean();
				// sentCard stays -1 when no card follows.
				byte sentCard = -1;
				if (sendFlag)
					sentCard = packet.getInput().readByte();
				GameScreen.clearPopup();
				PhomScreen.instance.onMeldResult(sendFlag, sentCard);
				break;

			case 68: // 'D'
				byte seatByte = packet.getInput().readByte();
				GameScreen.clearPopup();
				PhomScreen.instance.resolveAction(seatByte);
				break;

			case 69: // 'E'
				int finishPlayer = packet.getInput().readInt();
				int finishScores[] = new int[4];
				for (int i = 0; i < 4; i++)
					finishScores[i] = packet.getInput().readInt();

				// The four scores are read to consume them; only the player id, mapped to a seat
				// index, is passed on.
				PhomScreen.instance.onWinByDiscard(BaseScreen.indexOfPlayer(finishPlayer));
				break;

			case 70: // 'F'
				// One int is read and discarded.
				packet.getInput().readInt();
				PhomScreen.instance.deactivate();
				break;

			// Unknown kinds are ignored after the header bytes.
			default:
				break;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
