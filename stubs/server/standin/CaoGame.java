// Stand-in game server: Cào at one table: the owner's start deals three cards a seat and shows all hands at once;
// points are the sum mod 10 (A = 1, 10 and faces = 0), three faces are "ba tiên" and beat any points; each pair of
// players compares hands and the lower one pays the higher the bet.
package standin;

import java.util.List;

public final class CaoGame extends Game {
	/** Set by a test: the next deal takes these cards in order, three to each seated player by seat. */
	public static byte[] nextDeck;

	CaoGame(Table table) {
		super(table);
	}

	public static void install() {
		LobbyModule.register(9, 4, CaoGame::new);
	}

	/** S51: per seat [c1][c2][c3][b type 1 = ba tiên, else 0][i points] or -1; then S52 with each player's money. */
	public synchronized void start() {
		List<Byte> deck = deck(nextDeck, 0, 52);
		nextDeck = null;
		List<Integer> seats = table.occupied();
		int[] scores = new int[table.seats.length];
		Out out = table.out(51);
		for (int i = 0; i < scores.length; i++) {
			if (!seats.contains(i)) {
				out.writeByte(-1);
				continue;
			}
			int points = 0;
			int faces = 0;
			for (int j = 0; j < 3; j++) {
				byte card = deck.remove(0);
				out.writeByte(card);
				points += card / 4 < 9 ? card / 4 + 1 : 0;
				faces += card / 4 >= 10 ? 1 : 0;
			}
			scores[i] = faces == 3 ? 10 : points % 10;
			out.writeByte(faces == 3 ? 1 : 0).writeInt(points % 10);
		}
		table.broadcast(out);
		int[] deltas = new int[scores.length];
		for (int a : seats) {
			for (int b : seats) {
				if (scores[a] > scores[b]) {
					int amount = Math.min(table.bet, table.seats[b].xu + deltas[b]);
					deltas[a] += amount;
					deltas[b] -= amount;
				}
			}
		}
		table.finish(deltas, null);
	}

	public void handle(Client client, int kind, In in) {
	}
}
