// Stand-in game server: Mậu Binh at one table: deals 13 cards a seat, takes each player's arranged hand (C21), then
// compares the three chi (3/5/5) of every two hands, one bet a chi; a hand out of order (lủng) loses every chi; a special
// hand (GameStrings.combos, in any order) wins 6 bets from each other hand and the results come all at once (final).
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BinhGame extends Game {
	/** Seconds to arrange (S20, S62); a test may shorten it. */
	public static int seconds = 60;
	/** Set by a test: the next deal hands out these 52 cards in order, 13 to each seated player by seat. */
	public static byte[] nextDeck;
	/** Card code: value code / 4 (0 = "2" .. 12 = A), suit code % 4 (0, 1 black; 2, 3 red). */
	private final byte[][] hands;
	private final byte[][] arranged;
	private long startedAt;

	BinhGame(Table table) {
		super(table);
		hands = new byte[table.seats.length][];
		arranged = new byte[table.seats.length][];
	}

	public static void install() {
		LobbyModule.register(2, 4, BinhGame::new);
	}

	/** S20 to each seat: [b seconds][13 cards][i players in the hand]. */
	public synchronized void start() {
		List<Byte> deck = deck(nextDeck, 0, 52);
		nextDeck = null;
		List<Integer> seats = table.occupied();
		for (int i = 0; i < hands.length; i++) {
			int at = seats.indexOf(i);
			hands[i] = at == -1 ? null : new byte[13];
			arranged[i] = null;
			for (int k = 0; at != -1 && k < 13; k++) {
				hands[i][k] = deck.get(at * 13 + k);
			}
		}
		startedAt = System.currentTimeMillis();
		for (int seat : seats) {
			Out out = table.out(20).writeByte(seconds);
			for (byte card : hands[seat]) {
				out.writeByte(card);
			}
			table.send(seat, out.writeInt(seats.size()));
		}
	}

	/** C21 [13 cards: chi 1, 2, 3]: S49 [i id] to the others; when every hand is in, the results. */
	public synchronized void handle(Client client, int kind, In in) throws IOException {
		int seat = table.seatOf(client.account().id);
		if (kind != 21 || !table.playing || seat == -1 || hands[seat] == null || arranged[seat] != null) {
			return;
		}
		byte[] cards = new byte[13];
		for (int i = 0; i < 13; i++) {
			cards[i] = in.readByte();
		}
		byte[] given = cards.clone();
		byte[] dealt = hands[seat].clone();
		Arrays.sort(given);
		Arrays.sort(dealt);
		if (!Arrays.equals(given, dealt)) {
			client.message("Bài không hợp lệ.");
			return;
		}
		arranged[seat] = cards;
		table.broadcastExcept(seat, table.out(49).writeInt(client.account().id));
		endIfAllDone();
	}

	public synchronized void left(int seat, Account account) {
		hands[seat] = null;
		arranged[seat] = null;
		endIfAllDone();
	}

	/** S62 [i seconds left][i players in the hand] to a player who sits down during the hand, then S49 for each one done. */
	public synchronized void joined(Client client) {
		int players = 0;
		for (byte[] hand : hands) {
			players += hand == null ? 0 : 1;
		}
		client.send(table.out(62).writeInt(Math.max(0, seconds - (int) ((System.currentTimeMillis() - startedAt) / 1000))).writeInt(players));
		for (int i = 0; i < hands.length; i++) {
			if (arranged[i] != null) {
				client.send(table.out(49).writeInt(table.seats[i].id));
			}
		}
	}

	/**
	 * S51 [z final][4×13 b cards, -1 no hand][4×3 b chi won +1 / lost -1][4×z lủng][4×3 b hand ids: chi rank + 1
	 * (GameStrings.ranks), or when final the special hand + 1 (GameStrings.combos) at chi 1][4×3 i chi money][4×i money].
	 */
	private void endIfAllDone() {
		int n = hands.length;
		boolean any = false;
		for (int i = 0; i < n; i++) {
			if (hands[i] != null && arranged[i] == null) {
				return;
			}
			any |= hands[i] != null;
		}
		if (!any || !table.playing) {
			return;
		}
		int[][][] keys = new int[n][3][];
		boolean[] lung = new boolean[n];
		int[] special = new int[n];
		boolean isFinal = false;
		for (int i = 0; i < n; i++) {
			if (arranged[i] != null) {
				for (int k = 0; k < 3; k++) {
					keys[i][k] = key(arranged[i], k == 0 ? 0 : k * 5 - 2, k * 5 + 3);
				}
				special[i] = special(arranged[i]);
				lung[i] = special[i] == 0 && (compare(keys[i][0], keys[i][1]) > 0 || compare(keys[i][1], keys[i][2]) > 0);
				isFinal |= special[i] > 0;
			}
		}
		int[][] money = new int[n][3];
		for (int a = 0; a < n; a++) {
			for (int b = a + 1; b < n; b++) {
				if (arranged[a] == null || arranged[b] == null) {
					continue;
				}
				for (int k = 0; k < 3; k++) {
					int won = special[a] > 0 || special[b] > 0 ? (k == 0 ? 6 * (Integer.signum(special[a]) - Integer.signum(special[b])) : 0)
							: lung[a] || lung[b] ? (lung[a] ? 0 : 1) - (lung[b] ? 0 : 1) : Integer.signum(compare(keys[a][k], keys[b][k]));
					money[a][isFinal ? 0 : k] += won * table.bet;
					money[b][isFinal ? 0 : k] -= won * table.bet;
				}
			}
		}
		Out out = table.out(51).writeBoolean(isFinal);
		for (int i = 0; i < n; i++) {
			for (int k = 0; k < 13; k++) {
				out.writeByte(arranged[i] == null ? -1 : arranged[i][k]);
			}
		}
		int[] deltas = new int[n];
		for (int i = 0; i < n; i++) {
			deltas[i] = money[i][0] + money[i][1] + money[i][2];
			for (int k = 0; k < 3; k++) {
				out.writeByte(Integer.signum(isFinal ? deltas[i] : money[i][k]));
			}
		}
		for (int i = 0; i < n; i++) {
			out.writeBoolean(lung[i]);
		}
		for (int i = 0; i < n; i++) {
			for (int k = 0; k < 3; k++) {
				out.writeByte(arranged[i] == null ? 0 : isFinal ? (k == 0 ? special[i] : 0) : keys[i][k][0] + 1);
			}
		}
		for (int i = 0; i < n; i++) {
			for (int k = 0; k < 3; k++) {
				out.writeInt(money[i][k]);
			}
		}
		for (int i = 0; i < n; i++) {
			out.writeInt(deltas[i]);
			Account account = table.seats[i];
			if (account != null && deltas[i] != 0) {
				synchronized (table.room.world) {
					account.xu = Math.max(0, account.xu + deltas[i]);
				}
			}
			hands[i] = null;
			arranged[i] = null;
		}
		table.broadcast(out);
		// the money went with S51; no S52
		table.finish(new int[n], null);
	}

	/** A chi's strength: [rank 0 Rác .. 6 Cù lủ (GameStrings.ranks), then the values that break ties]. */
	static int[] key(byte[] hand, int from, int to) {
		int[] counts = new int[13];
		for (int i = from; i < to; i++) {
			counts[hand[i] / 4]++;
		}
		List<Integer> values = new ArrayList<>();
		for (int c = 4; c > 0; c--) {
			for (int v = 12; v >= 0; v--) {
				if (counts[v] == c) {
					values.add(v);
				}
			}
		}
		int first = counts[values.get(0)];
		int second = values.size() > 1 ? counts[values.get(1)] : 0;
		int rank = first == 3 && second == 2 ? 6 : to - from == 5 && flush(hand, from, to) ? 5 : to - from == 5 && straight(hand, from, to) ? 4
				: first >= 3 ? 3 : first == 2 && second == 2 ? 2 : first == 2 ? 1 : 0;
		if (rank == 4 && values.get(0) == 12 && values.get(1) == 3) {
			values.remove(0);
		}
		values.add(0, rank);
		int[] key = new int[values.size()];
		for (int i = 0; i < key.length; i++) {
			key[i] = values.get(i);
		}
		return key;
	}

	/** Compares two chi value by value as far as the shorter one goes. */
	static int compare(int[] a, int[] b) {
		for (int i = 0; i < Math.min(a.length, b.length); i++) {
			if (a[i] != b[i]) {
				return a[i] - b[i];
			}
		}
		return 0;
	}

	static boolean flush(byte[] hand, int from, int to) {
		for (int i = from + 1; i < to; i++) {
			if (hand[i] % 4 != hand[from] % 4) {
				return false;
			}
		}
		return true;
	}

	/** Distinct consecutive values; A may also stand below "2" (A-2-3, A-2-3-4-5). */
	static boolean straight(byte[] hand, int from, int to) {
		int mask = 0;
		for (int i = from; i < to; i++) {
			mask |= 1 << hand[i] / 4;
		}
		int run = (1 << to - from) - 1;
		for (int low = 0; low + to - from <= 13; low++) {
			if (mask == run << low) {
				return true;
			}
		}
		return mask == (run >> 1 | 1 << 12);
	}

	/** The special hand, GameStrings.combos index + 1, or 0. */
	static int special(byte[] hand) {
		int[] counts = new int[13];
		int black = 0;
		for (byte card : hand) {
			counts[card / 4]++;
			black += card % 4 < 2 ? 1 : 0;
		}
		int pairs = 0, run = 0, longest = 0;
		boolean four = false;
		for (int v = 0; v < 13; v++) {
			pairs += counts[v] / 2;
			run = counts[v] >= 2 ? run + 1 : 0;
			longest = Math.max(longest, run);
			four |= counts[v] == 4;
		}
		boolean straightFlush = false;
		for (int i = 0; i < 13; i++) {
			boolean all = true;
			for (int v = 1; v < 5; v++) {
				all &= hand[i] / 4 + v < 13 && contains(hand, (byte) (hand[i] + 4 * v));
			}
			straightFlush |= all;
		}
		return longest >= 5 ? 1 : flush(hand, 0, 3) && flush(hand, 3, 8) && flush(hand, 8, 13) ? 2
				: straight(hand, 0, 3) && straight(hand, 3, 8) && straight(hand, 8, 13) ? 3 : black == 0 || black == 13 ? 4
				: four ? 5 : straightFlush ? 6 : pairs >= 6 ? 7 : 0;
	}

	private static boolean contains(byte[] hand, byte card) {
		for (byte c : hand) {
			if (c == card) {
				return true;
			}
		}
		return false;
	}
}
