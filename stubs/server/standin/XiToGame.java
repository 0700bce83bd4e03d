// Stand-in game server: Xì tố at one table: 32 cards (7 to A), a hidden and an open card each, a round of bets after
// each open card up to five; the last player left or the best five-card hand takes from each the most it put in itself.
package standin;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class XiToGame extends Game {
	/** Seconds a turn lasts (S20, S62); a test may shorten it. */
	public static int seconds = 20;
	/** Set by a test: the next deal takes these cards in order, 5 to each seated player by seat (the hidden card first). */
	public static byte[] nextDeck;
	static final String[] HANDS = { "Mậu thầu", "Đôi", "Thú", "Sám cô", "Sảnh", "Thùng", "Cù lũ", "Tứ quý", "Thùng phá sảnh" };
	/** Per seat: the 5 cards of the hand (null = not in this hand), the money left, the bet of this round, all put in. */
	private final byte[][] cards;
	private final int[] stack;
	private final int[] bet;
	private final int[] put;
	private final boolean[] folded;
	private final boolean[] acted;
	private int dealt;
	private int currentBet;
	private int turn = -1;

	XiToGame(Table table) {
		super(table);
		int n = table.seats.length;
		cards = new byte[n][];
		stack = new int[n];
		bet = new int[n];
		put = new int[n];
		folded = new boolean[n];
		acted = new boolean[n];
	}

	public static void install() {
		LobbyModule.register(6, 5, XiToGame::new);
	}

	/** Card code: rank v/4 (4 = 7 .. 11 = A), suit v%4. Compares hand class, then the deciding ranks, then the best suit. */
	static long value(byte[] hand, int from, int to) {
		int[] count = new int[13];
		boolean flush = to - from == 5;
		for (int i = from; i < to; i++) {
			count[hand[i] / 4]++;
			flush &= hand[i] % 4 == hand[from] % 4;
		}
		long ranks = 0;
		int[] shape = new int[5];
		int groups = 0;
		int top = -1;
		for (int c = 4; c > 0; c--) {
			for (int r = 12; r >= 0; r--) {
				if (count[r] == c) {
					top = groups == 0 ? r : top;
					shape[groups++] = c;
					ranks = ranks << 4 | r;
				}
			}
		}
		ranks <<= 4 * (5 - groups);
		boolean straight = groups == 5 && (ranks >> 16) - (ranks & 15) == 4;
		int kind = straight && flush ? 8 : shape[0] == 4 ? 7 : shape[0] == 3 && shape[1] == 2 ? 6 : flush ? 5 : straight ? 4
				: shape[0] == 3 ? 3 : shape[0] == 2 && shape[1] == 2 ? 2 : shape[0] == 2 ? 1 : 0;
		int suit = 0;
		for (int i = from; i < to; i++) {
			suit = hand[i] / 4 == top ? Math.max(suit, hand[i] % 4) : suit;
		}
		return ((long) kind << 20 | ranks) << 2 | suit;
	}

	/**
	 * Each player puts the table bet in; S20 [b seconds][5 b open cards][b own hidden card][i first][5 i stacks][i bet][i pot]
	 * to each seat. The best open card speaks first.
	 */
	public synchronized void start() throws IOException {
		List<Byte> deck = deck(nextDeck, 16, 32);
		nextDeck = null;
		List<Integer> seats = table.occupied();
		for (int s = 0; s < cards.length; s++) {
			int at = seats.indexOf(s);
			cards[s] = null;
			if (at != -1) {
				cards[s] = new byte[5];
				for (int i = 0; i < 5; i++) {
					cards[s][i] = deck.get(at * 5 + i);
				}
				put[s] = Math.min(table.bet, table.seats[s].xu);
				stack[s] = table.seats[s].xu - put[s];
			}
			bet[s] = 0;
			folded[s] = false;
		}
		dealt = 2;
		newRound();
		for (int seat : seats) {
			Out out = table.out(20).writeByte(seconds);
			for (byte[] hand : cards) {
				out.writeByte(hand == null ? -1 : hand[1]);
			}
			out.writeByte(cards[seat][0]).writeInt(id(turn));
			for (int s = 0; s < cards.length; s++) {
				out.writeInt(cards[s] == null ? 0 : stack[s]);
			}
			table.send(seat, out.writeInt(table.bet).writeInt(pot()));
		}
		if (turn == -1) {
			nextCard();
		}
	}

	/** C21 [i total bet of this round]: at least the bet to match unless it is all the stack; C49 folds. */
	public synchronized void handle(Client client, int kind, In in) throws IOException {
		int seat = table.seatOf(client.account().id);
		if (!table.playing || seat == -1 || cards[seat] == null || folded[seat] || kind != 21 && kind != 49) {
			return;
		}
		if (seat != turn) {
			client.message("Chưa đến lượt bạn.");
			return;
		}
		if (kind == 49) {
			folded[seat] = true;
			table.broadcast(table.out(49).writeInt(client.account().id));
		} else {
			int all = bet[seat] + stack[seat];
			int total = in.readInt();
			if (total > all || total < currentBet && total != all) {
				client.message("Bạn không đủ tiền hoặc chưa theo đủ.");
				return;
			}
			if (total > currentBet) {
				currentBet = total;
				Arrays.fill(acted, false);
			}
			stack[seat] -= total - bet[seat];
			put[seat] += total - bet[seat];
			bet[seat] = total;
		}
		acted[seat] = true;
		moveOn(seat);
	}

	/** A player who leaves folds and pays what he put in. */
	public synchronized void left(int seat, Account account) throws IOException {
		if (cards[seat] == null) {
			return;
		}
		synchronized (table.room.world) {
			account.xu = Math.max(0, account.xu - put[seat]);
		}
		cards[seat] = null;
		if (live() < 2) {
			end();
		} else if (turn == seat) {
			moveOn(seat);
		}
	}

	/** S62 [i turn][b seconds][b 0][b cards each][b 1][i pot], each hand [b -1 hidden][open cards] or [b -2], each [i stack][i bet] or [i -1]. */
	public synchronized void joined(Client client) throws IOException {
		Out out = table.out(62).writeInt(id(turn)).writeByte(seconds).writeByte(0).writeByte(dealt).writeByte(1).writeInt(pot());
		for (byte[] hand : cards) {
			out.writeByte(hand == null ? -2 : -1);
			for (int i = 1; hand != null && i < dealt; i++) {
				out.writeByte(hand[i]);
			}
		}
		for (int s = 0; s < cards.length; s++) {
			out.writeInt(cards[s] == null ? -1 : stack[s]);
			if (cards[s] != null) {
				out.writeInt(bet[s]);
			}
		}
		client.send(out);
	}

	/** S21 [i next or -1][i mover's stack][i mover's bet][i bet to match][b 1][i pot]; then the next card or the end. */
	private void moveOn(int mover) {
		int next = -1;
		for (int i = 1; i <= cards.length && next == -1; i++) {
			int s = (mover + i) % cards.length;
			next = inHand(s) && stack[s] > 0 && (!acted[s] || bet[s] < currentBet) ? s : -1;
		}
		turn = live() < 2 ? -1 : next;
		table.broadcast(table.out(21).writeInt(id(turn)).writeInt(stack[mover]).writeInt(bet[mover]).writeInt(currentBet).writeByte(1).writeInt(pot()));
		if (live() < 2) {
			end();
		} else if (turn == -1) {
			nextCard();
		}
	}

	/** S59 [i first][5 i stacks][5 b new open cards][b cards each][b 1][i pot]; without two players able to bet the cards just come. */
	private void nextCard() {
		while (turn == -1) {
			if (dealt == 5) {
				end();
				return;
			}
			dealt++;
			newRound();
			Out out = table.out(59).writeInt(id(turn));
			for (int s = 0; s < cards.length; s++) {
				out.writeInt(inHand(s) ? stack[s] : -1);
			}
			for (int s = 0; s < cards.length; s++) {
				out.writeByte(inHand(s) ? cards[s][dealt - 1] : -1);
			}
			table.broadcast(out.writeByte(dealt).writeByte(1).writeInt(pot()));
		}
	}

	/** A new round of bets: the best open cards of those still able to bet speak first (-1 when fewer than two can). */
	private void newRound() {
		currentBet = 0;
		Arrays.fill(bet, 0);
		Arrays.fill(acted, false);
		int able = 0;
		turn = -1;
		for (int s = 0; s < cards.length; s++) {
			if (inHand(s) && stack[s] > 0) {
				able++;
				turn = turn == -1 || value(cards[s], 1, dealt) > value(cards[turn], 1, dealt) ? s : turn;
			}
		}
		turn = able < 2 ? -1 : turn;
	}

	/**
	 * S51 [5 i stacks][i winner][b 0][5 × (b hidden card, U hand)] (cards shown only when hands are compared), then S52:
	 * the winner takes from each other player at most what he put in himself.
	 */
	private void end() {
		boolean shown = live() > 1;
		int winner = -1;
		for (int s = 0; s < cards.length; s++) {
			winner = inHand(s) && (winner == -1 || value(cards[s], 0, 5) > value(cards[winner], 0, 5)) ? s : winner;
		}
		int[] deltas = new int[cards.length];
		String[] texts = new String[cards.length];
		for (int s = 0; s < cards.length; s++) {
			if (s != winner) {
				int loss = Math.min(put[s], put[winner]);
				deltas[winner] += loss;
				deltas[s] = cards[s] == null ? 0 : -loss;
				texts[s] = "Thua";
			}
		}
		texts[winner] = "Thắng";
		Out out = table.out(51);
		for (int s = 0; s < cards.length; s++) {
			out.writeInt(cards[s] == null ? -1 : stack[s] + put[s] + deltas[s]);
		}
		out.writeInt(id(winner)).writeByte(0);
		for (int s = 0; s < cards.length; s++) {
			boolean open = shown && inHand(s);
			out.writeByte(open ? cards[s][0] : -1).writeUTF(open ? HANDS[(int) (value(cards[s], 0, 5) >> 22)] : "");
		}
		table.broadcast(out);
		Arrays.fill(cards, null);
		Arrays.fill(put, 0);
		turn = -1;
		table.finish(deltas, texts);
	}

	private boolean inHand(int seat) {
		return cards[seat] != null && !folded[seat];
	}

	private int live() {
		int n = 0;
		for (int s = 0; s < cards.length; s++) {
			n += inHand(s) ? 1 : 0;
		}
		return n;
	}

	private int pot() {
		int pot = 0;
		for (int p : put) {
			pot += p;
		}
		return pot;
	}

	private int id(int seat) {
		return seat == -1 || table.seats[seat] == null ? -1 : table.seats[seat].id;
	}
}
