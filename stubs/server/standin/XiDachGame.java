// Stand-in game server: Xì dách at one table: the owner is the banker; deals two cards a seat, the players after the
// banker draw (up to five) or stand in turn, then the banker draws and checks hands; each check moves the bet between
// the banker and the player by their points (over 21 busts; xì bàng, xì dách and ngũ linh beat points and pay double).
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class XiDachGame extends Game {
	/** Seconds a turn lasts (S20, S49, S62); a test may shorten it. */
	public static int seconds = 20;
	/** Set by a test: the next deal takes these cards in order: two to each seated player by seat, then the draws. */
	public static byte[] nextDeck;
	private final List<Byte> deck = new ArrayList<>();
	/** Per seat: the cards held (null = not in this hand). */
	private final List<List<Byte>> hands = new ArrayList<>();
	private final boolean[] shown;
	/** Per seat: the money won (+) or lost (-) in this hand. */
	private final int[] won;
	private int banker;
	private int turn;
	private long turnStart;

	XiDachGame(Table table) {
		super(table);
		shown = new boolean[table.seats.length];
		won = new int[table.seats.length];
		for (int i = 0; i < table.seats.length; i++) {
			hands.add(null);
		}
	}

	public static void install() {
		LobbyModule.register(10, 5, XiDachGame::new);
	}

	/** S20 [b seconds][2 own cards][i first] to each seat; the seat after the banker plays first, the banker last. */
	public synchronized void start() {
		List<Integer> seats = table.occupied();
		banker = table.seatOf(table.ownerId);
		if (seats.size() < 2 || banker == -1) {
			table.finish(new int[shown.length], null);
			return;
		}
		deck.clear();
		deck.addAll(deck(nextDeck, 0, 52));
		nextDeck = null;
		for (int i = 0; i < shown.length; i++) {
			hands.set(i, seats.contains(i) ? new ArrayList<>(deck.subList(0, 2)) : null);
			deck.subList(0, seats.contains(i) ? 2 : 0).clear();
			shown[i] = false;
			won[i] = 0;
		}
		turn = next(banker);
		turnStart = System.currentTimeMillis();
		for (int seat : seats) {
			table.send(seat, table.out(20).writeByte(seconds).writeByte(hands.get(seat).get(0)).writeByte(hands.get(seat).get(1))
					.writeInt(table.seats[turn].id));
		}
	}

	/** C21 draw, C49 stand (the banker's stand checks everyone left), C67 [i id] the banker checks that player. */
	public synchronized void handle(Client client, int kind, In in) throws IOException {
		int seat = table.seatOf(client.account().id);
		if (!table.playing || seat != turn) {
			return;
		}
		List<Byte> hand = hands.get(seat);
		if (kind == 21) {
			if (hand.size() == 5) {
				client.send(table.out(21).writeByte(-1).writeInt(client.account().id));
				return;
			}
			hand.add(deck.remove(0));
			client.send(table.out(21).writeByte(hand.get(hand.size() - 1)).writeInt(client.account().id));
			table.broadcastExcept(seat, table.out(21).writeByte(-1).writeInt(client.account().id));
		} else if (kind == 49 && seat != banker) {
			turn = next(seat);
			turnStart = System.currentTimeMillis();
			table.broadcast(table.out(49).writeInt(table.seats[turn].id).writeByte(seconds));
		} else if (kind == 49) {
			for (int i = 0; i < shown.length && table.playing; i++) {
				if (i != banker && hands.get(i) != null && !shown[i]) {
					check(i);
				}
			}
		} else if (kind == 67 && seat == banker) {
			int target = table.seatOf(in.readInt());
			if (target != -1 && target != banker && hands.get(target) != null && !shown[target]) {
				check(target);
			}
		}
	}

	/** The next seat in the hand after this one; the banker's turn comes last. */
	private int next(int from) {
		for (int i = 1; i < shown.length; i++) {
			int seat = (from + i) % shown.length;
			if (seat == banker || hands.get(seat) != null) {
				return seat;
			}
		}
		return banker;
	}

	/** S67 [b n][cards][i id][i money][U text], first the banker's hand, then the player's (money + = the banker paid). */
	private void check(int seat) {
		int player = score(hands.get(seat));
		int dealer = score(hands.get(banker));
		int amount = player == dealer ? 0 : table.bet * (Math.max(player, dealer) >= 100 ? 2 : 1);
		Account loser = player > dealer ? table.seats[banker] : table.seats[seat];
		synchronized (table.room.world) {
			amount = Math.min(amount, loser.xu);
			loser.xu -= amount;
			(player > dealer ? table.seats[seat] : table.seats[banker]).xu += amount;
		}
		int money = player > dealer ? amount : -amount;
		won[seat] += money;
		won[banker] -= money;
		shown[seat] = shown[banker] = true;
		table.broadcast(reveal(banker, 0, name(dealer)));
		table.broadcast(reveal(seat, money, name(player) + (money > 0 ? " - Thắng" : money < 0 ? " - Thua" : " - Hòa")));
		for (int i = 0; i < shown.length; i++) {
			if (i != banker && hands.get(i) != null && !shown[i]) {
				return;
			}
		}
		end();
	}

	private Out reveal(int seat, int money, String text) {
		List<Byte> hand = hands.get(seat);
		Out out = table.out(67).writeByte(hand.size());
		for (byte card : hand) {
			out.writeByte(card);
		}
		return out.writeInt(table.seats[seat].id).writeInt(money).writeUTF(text);
	}

	/** 300 xì bàng (two aces), 200 xì dách (an ace and a ten or face), 100 ngũ linh (five cards), 0 over 21, else the points. */
	static int score(List<Byte> hand) {
		int points = 0;
		int aces = 0;
		for (byte card : hand) {
			int rank = card / 4 + 1;
			points += Math.min(rank, 10);
			aces += rank == 1 ? 1 : 0;
		}
		if (hand.size() == 2 && aces == 2) {
			return 300;
		}
		if (hand.size() == 2 && aces == 1 && points == 11) {
			return 200;
		}
		if (aces > 0 && points + 10 <= 21) {
			points += 10;
		}
		return points > 21 ? 0 : hand.size() == 5 ? 100 : points;
	}

	private static String name(int score) {
		return score == 300 ? "Xì bàng" : score == 200 ? "Xì dách" : score == 100 ? "Ngũ linh" : score == 0 ? "Quắc" : score + " điểm";
	}

	/** S51: the 5 hands (5 bytes padded with -1, or a single -1), then per seat [b result 0 lost/1 won/2 even][i xu] or -1. */
	private void end() {
		Out out = table.out(51);
		for (List<Byte> hand : hands) {
			for (int i = 0; i < (hand == null ? 1 : 5); i++) {
				out.writeByte(hand == null || i >= hand.size() ? -1 : hand.get(i));
			}
		}
		for (int i = 0; i < shown.length; i++) {
			Account account = table.seats[i];
			if (hands.get(i) == null || account == null) {
				out.writeByte(-1);
			} else {
				out.writeByte(won[i] < 0 ? 0 : won[i] > 0 ? 1 : 2).writeInt(account.xu);
			}
		}
		table.broadcast(out);
		for (int i = 0; i < shown.length; i++) {
			hands.set(i, null);
		}
		table.finish(new int[shown.length], null);
	}

	/** A player left: the banker's leaving ends the hand; else the turn moves on or the hand ends if all are checked. */
	public synchronized void left(int seat, Account account) {
		if (hands.get(seat) == null) {
			return;
		}
		hands.set(seat, null);
		int players = 0;
		for (int i = 0; i < shown.length; i++) {
			players += i != banker && hands.get(i) != null && !shown[i] ? 1 : 0;
		}
		if (seat == banker || players == 0) {
			end();
		} else if (seat == turn) {
			turn = next(seat);
			turnStart = System.currentTimeMillis();
			table.broadcast(table.out(49).writeInt(table.seats[turn].id).writeByte(seconds));
		}
	}

	/** S62 [b seconds left][i turn] then per seat [b count][the cards if shown, else -1] or -1 if not in the hand. */
	public synchronized void joined(Client client) {
		int left = seconds - (int) ((System.currentTimeMillis() - turnStart) / 1000);
		Out out = table.out(62).writeByte(Math.max(1, left)).writeInt(table.seats[turn].id);
		for (int i = 0; i < shown.length; i++) {
			List<Byte> hand = hands.get(i);
			out.writeByte(hand == null ? -1 : hand.size());
			for (int j = 0; hand != null && j < (shown[i] ? hand.size() : 1); j++) {
				out.writeByte(shown[i] ? hand.get(j) : -1);
			}
		}
		client.send(out);
	}
}
