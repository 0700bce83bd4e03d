// Stand-in game server: Tiến lên at one table: shuffles and deals 13 cards a seat, keeps the turn order and the rounds,
// relays plays and passes, ends the hand when a player is out of cards; each loser pays the bet for each card left.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TienLenGame extends Game {
	/** Seconds a turn lasts (S20, S49); a test may shorten it. */
	public static int seconds = 20;
	/** Set by a test: the next deal hands out these 52 cards in order, 13 to each seated player by seat. */
	public static byte[] nextDeck;
	private final List<List<Byte>> hands = new ArrayList<>();
	private final boolean[] passed;
	private int turn;
	/** The seat whose cards lie in the middle; -1 when the turn leads a new round. */
	private int lastPlayer = -1;
	private boolean played;

	TienLenGame(Table table) {
		super(table);
		passed = new boolean[table.seats.length];
		for (int i = 0; i < table.seats.length; i++) {
			hands.add(null);
		}
	}

	public static void install() {
		LobbyModule.register(3, 4, TienLenGame::new);
	}

	/** S20 to each seat: [b seat that leads][13 cards][i seconds]; the holder of the lowest card leads. */
	public synchronized void start() {
		List<Byte> deck = deck(nextDeck, 0, 52);
		nextDeck = null;
		List<Integer> seats = table.occupied();
		int lowest = 52;
		for (int i = 0; i < passed.length; i++) {
			int at = seats.indexOf(i);
			hands.set(i, at == -1 ? null : new ArrayList<>(deck.subList(at * 13, at * 13 + 13)));
			passed[i] = false;
			if (at != -1 && Collections.min(hands.get(i)) < lowest) {
				lowest = Collections.min(hands.get(i));
				turn = i;
			}
		}
		lastPlayer = -1;
		played = false;
		for (int seat : seats) {
			Out out = table.out(20).writeByte(turn);
			for (byte card : hands.get(seat)) {
				out.writeByte(card);
			}
			table.send(seat, out.writeInt(seconds));
		}
	}

	public synchronized void handle(Client client, int kind, In in) throws IOException {
		int seat = table.seatOf(client.account().id);
		if (!table.playing || seat == -1 || hands.get(seat) == null) {
			return;
		}
		List<Byte> hand = hands.get(seat);
		if (kind == 53) {
			if (played) {
				return;
			}
			Out out = table.out(53).writeInt(client.account().id);
			for (byte card : hand) {
				out.writeByte(card);
			}
			table.broadcast(out);
			end(seat);
		} else if (seat != turn) {
			client.send(table.out(54).writeUTF("Chưa đến lượt bạn."));
		} else if (kind == 21) {
			List<Byte> cards = new ArrayList<>();
			for (int n = in.readByte(); n > 0; n--) {
				cards.add(in.readByte());
			}
			if (cards.isEmpty() || !hand.containsAll(cards)) {
				client.send(table.out(54).writeUTF("Bài không hợp lệ."));
				return;
			}
			hand.removeAll(cards);
			played = true;
			lastPlayer = seat;
			turn = hand.isEmpty() ? -1 : nextActive(seat);
			Out out = table.out(21).writeInt(client.account().id).writeByte(cards.size());
			for (byte card : cards) {
				out.writeByte(card);
			}
			table.broadcast(out.writeInt(turn == -1 ? -1 : table.seats[turn].id));
			if (hand.isEmpty()) {
				end(seat);
			}
		} else if (kind == 49) {
			if (lastPlayer == -1) {
				client.send(table.out(54).writeUTF("Bạn phải đánh trước."));
				return;
			}
			passed[seat] = true;
			moveTurn(seat);
		}
	}

	/** A player left during the hand: the others hear it (S54); the turn moves on, or the hand ends without money. */
	public synchronized void left(int seat, Account account) throws IOException {
		if (hands.get(seat) == null) {
			return;
		}
		hands.set(seat, null);
		table.broadcast(table.out(54).writeUTF(account.name + " đã rời bàn."));
		int remaining = 0;
		for (List<Byte> hand : hands) {
			remaining += hand == null ? 0 : 1;
		}
		if (remaining < 2) {
			table.broadcast(table.out(50));
			table.finish(new int[passed.length], null);
			return;
		}
		if (lastPlayer == seat) {
			lastPlayer = -1;
		}
		if (turn == seat) {
			moveTurn(seat);
		}
	}

	/** S49 [i next][i seconds][z new round]: when all others passed, the last player leads a new round. */
	private void moveTurn(int from) {
		turn = nextActive(from);
		boolean newRound = lastPlayer == -1 || turn == lastPlayer;
		if (newRound) {
			lastPlayer = -1;
			java.util.Arrays.fill(passed, false);
		}
		table.broadcast(table.out(49).writeInt(table.seats[turn].id).writeInt(seconds).writeBoolean(newRound));
	}

	private int nextActive(int from) {
		for (int i = 1; i <= passed.length; i++) {
			int seat = (from + i) % passed.length;
			if (hands.get(seat) != null && !passed[seat] && table.seats[seat] != null) {
				return seat;
			}
		}
		return from;
	}

	/** S50 [i id][b n][cards] for each hand left, then S52: each loser pays the bet per card left, capped by the xu. */
	private void end(int won) {
		int[] deltas = new int[passed.length];
		String[] texts = new String[passed.length];
		for (int i = 0; i < passed.length; i++) {
			List<Byte> hand = hands.get(i);
			Account account = table.seats[i];
			if (i == won || hand == null || account == null) {
				continue;
			}
			if (played) {
				Out out = table.out(50).writeInt(account.id).writeByte(hand.size());
				for (byte card : hand) {
					out.writeByte(card);
				}
				table.broadcast(out);
			}
			deltas[i] = -Math.min(account.xu, table.bet * hand.size());
			deltas[won] -= deltas[i];
			texts[i] = "Còn " + hand.size() + " lá";
		}
		texts[won] = played ? "Thắng" : "Tới trắng";
		for (int i = 0; i < passed.length; i++) {
			hands.set(i, null);
		}
		table.finish(deltas, texts);
	}
}
