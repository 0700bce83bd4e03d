// Stand-in game server: Phỏm at one table: deals 9 cards a player (the first player's 10th comes as S63), keeps the
// deck, the turn order and the discards, relays draw, eat, discard, lay down, send and rearrange, and computes the
// results and the money from the cards left after the fourth round of discards (or pays the Ù).
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class PhomGame extends Game {
	/** Seconds a turn lasts (S20, S62); a test may shorten it. */
	public static int seconds = 30;
	/** Set by a test: the next deal takes these 52 cards in order: 10 to the first player, 9 to each next one, then the draws. */
	public static byte[] nextDeck;
	private static final String[] PLACES = { "Nhất", "Nhì", "Ba", "Bét" };
	private final List<Byte> deck = new ArrayList<>();
	/** Per seat: the cards held and not laid down (null = not in this hand), the discards and the eaten cards. */
	private final List<List<Byte>> hands = new ArrayList<>();
	private final List<List<Byte>> discards = new ArrayList<>();
	private final List<List<Byte>> eaten = new ArrayList<>();
	/** Per seat: the phỏm laid down (null = not laid down yet). */
	private final List<List<List<Byte>>> laid = new ArrayList<>();
	private int turn;
	/** The turn's player has drawn or eaten and must discard next. */
	private boolean drawn;
	/** The seat that leads each round of discards; it moves on when a card is eaten. */
	private int marker;
	/** The seat whose last discard may be eaten; -1 when there is none. */
	private int lastDiscarder = -1;
	private int winner = -1;

	PhomGame(Table table) {
		super(table);
		for (int i = 0; i < table.seats.length; i++) {
			hands.add(null);
			discards.add(new ArrayList<>());
			eaten.add(new ArrayList<>());
			laid.add(null);
		}
	}

	public static void install() {
		LobbyModule.register(7, 4, PhomGame::new);
	}

	/** S20 [b seconds][9 cards][i first][i marker] to each seat, S63 [10th card] to the first, S49 [i first][i marker] to all. */
	public synchronized void start() {
		List<Integer> seats = table.occupied();
		if (seats.size() < 2) {
			table.finish(new int[table.seats.length], null);
			return;
		}
		deck.clear();
		deck.addAll(deck(nextDeck, 0, 52));
		nextDeck = null;
		int first = seats.contains(winner) ? winner : Math.max(0, table.seatOf(table.ownerId));
		for (int i = 0; i < table.seats.length; i++) {
			int seat = (first + i) % table.seats.length;
			hands.set(seat, seats.contains(seat) ? draw(seat == first ? 10 : 9) : null);
			discards.get(seat).clear();
			eaten.get(seat).clear();
			laid.set(seat, null);
		}
		turn = marker = first;
		drawn = true;
		lastDiscarder = -1;
		int firstId = table.seats[first].id;
		for (int seat : seats) {
			Out out = table.out(20).writeByte(seconds);
			for (int i = 0; i < 9; i++) {
				out.writeByte(hands.get(seat).get(i));
			}
			table.send(seat, out.writeInt(firstId).writeInt(firstId));
		}
		table.send(first, table.out(63).writeByte(hands.get(first).get(9)));
		table.broadcast(table.out(49).writeInt(firstId).writeInt(firstId));
	}

	public synchronized void handle(Client client, int kind, In in) throws IOException {
		int seat = table.seatOf(client.account().id);
		if (!table.playing || seat == -1 || hands.get(seat) == null) {
			return;
		}
		List<Byte> hand = hands.get(seat);
		if (kind == 68) {
			// rearranging an eaten phỏm: 0 when the cards still make a phỏm with the eaten card
			byte eatenCard = in.readByte();
			List<Byte> cards = cards(in);
			client.send(table.out(68).writeByte(cards.contains(eatenCard) && hand.containsAll(cards) && isPhom(cards) ? 0 : 1));
			return;
		}
		if (seat != turn) {
			return;
		}
		if (kind == 63 && !drawn && !deck.isEmpty()) {
			drawn = true;
			hand.add(deck.get(0));
			client.send(table.out(63).writeByte(deck.remove(0)));
		} else if (kind == 64) {
			eat(client, seat, in);
		} else if (kind == 21 && drawn) {
			byte card = in.readByte();
			if (!hand.remove((Byte) card)) {
				return;
			}
			List<Byte> pile = discards.get(seat);
			pile.add(card);
			lastDiscarder = seat;
			drawn = false;
			turn = next(seat);
			table.broadcast(table.out(21).writeInt(table.seats[turn].id).writeInt(client.account().id).writeByte(card).writeByte(pile.size() - 1));
			boolean over = true;
			for (int i = 0; i < hands.size(); i++) {
				over &= hands.get(i) == null || discards.get(i).size() >= 4;
			}
			if (over || deck.isEmpty()) {
				end();
			}
		} else if (kind == 65) {
			// usually after the draw; before it only when the hand already makes three phỏm (Ù)
			layDown(client, seat, in);
		} else if (kind == 67 && drawn && laid.get(seat) != null) {
			// gửi: one card of the hand joins a laid phỏm; the packet holds the phỏm and the card
			List<Byte> cards = cards(in);
			for (List<Byte> group : laid.get(seat)) {
				List<Byte> rest = new ArrayList<>(cards);
				rest.removeAll(group);
				if (rest.size() == 1 && cards.size() == group.size() + 1 && hand.contains(rest.get(0)) && isPhom(cards)) {
					group.add(rest.get(0));
					hand.remove(rest.get(0));
					table.broadcast(table.out(67).writeBoolean(true).writeByte(rest.get(0)));
					return;
				}
			}
			client.send(table.out(67).writeBoolean(false));
		}
	}

	/** C64 [5 cards, -1 padded][b sequence]: S64 [i new marker][z ok][b cards used][b the old marker's discard count] to all. */
	private void eat(Client client, int seat, In in) throws IOException {
		List<Byte> hand = hands.get(seat);
		List<Byte> cards = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			byte card = in.readByte();
			if (card != -1) {
				cards.add(card);
			}
		}
		List<Byte> pile = lastDiscarder == -1 ? null : discards.get(lastDiscarder);
		List<Byte> meld = new ArrayList<>(cards);
		if (pile != null) {
			meld.add(pile.get(pile.size() - 1));
		}
		if (drawn || pile == null || !hand.containsAll(cards) || !isPhom(meld)) {
			client.send(table.out(64).writeInt(table.seats[marker].id).writeBoolean(false).writeByte(0));
			return;
		}
		byte card = pile.remove(pile.size() - 1);
		hand.add(card);
		eaten.get(seat).add(card);
		// the discards stay even: the marker's last discard moves to the pile the card was eaten from
		List<Byte> markerPile = discards.get(marker);
		if (marker != lastDiscarder && !markerPile.isEmpty()) {
			pile.add(markerPile.remove(markerPile.size() - 1));
		}
		int slot = markerPile.size();
		marker = next(marker);
		lastDiscarder = -1;
		drawn = true;
		table.broadcast(table.out(64).writeInt(table.seats[marker].id).writeBoolean(true).writeByte(cards.size()).writeByte(slot));
	}

	/** C65 [phỏm cards, -1 between]: S65 [i player][z ok][z ù][4×i laid counts][phỏm cards, -1 between] to all; a player
	 * whose discard was eaten after laying down lays down again (often nothing) before the next discard. */
	private void layDown(Client client, int seat, In in) throws IOException {
		List<Byte> hand = hands.get(seat);
		List<List<Byte>> groups = new ArrayList<>();
		List<Byte> all = new ArrayList<>();
		List<Byte> group = new ArrayList<>();
		while (in.available() > 0) {
			byte card = in.readByte();
			if (card != -1) {
				group.add(card);
				all.add(card);
			}
			if ((card == -1 || in.available() == 0) && !group.isEmpty()) {
				groups.add(group);
				group = new ArrayList<>();
			}
		}
		boolean ok = hand.containsAll(all) && new HashSet<>(all).size() == all.size();
		for (List<Byte> g : groups) {
			ok &= isPhom(g);
		}
		Out out = table.out(65).writeInt(client.account().id).writeBoolean(ok);
		if (!ok) {
			client.send(out.writeBoolean(false).writeInt(0).writeInt(0).writeInt(0).writeInt(0));
			return;
		}
		if (laid.get(seat) == null) {
			laid.set(seat, new ArrayList<>());
		}
		laid.get(seat).addAll(groups);
		hand.removeAll(all);
		boolean u = !groups.isEmpty() && hand.size() <= 1;
		out.writeBoolean(u);
		for (int i = 0; i < hands.size(); i++) {
			int count = 0;
			for (List<Byte> g : laid.get(i) == null ? new ArrayList<List<Byte>>() : laid.get(i)) {
				count += g.size();
			}
			out.writeInt(count);
		}
		for (int i = 0; i < groups.size(); i++) {
			if (i > 0) {
				out.writeByte(-1);
			}
			for (byte card : groups.get(i)) {
				out.writeByte(card);
			}
		}
		table.broadcast(out);
		if (u) {
			// Ù: S69 [i player][4×i money], each other player pays five bets
			int[] deltas = new int[hands.size()];
			String[] texts = new String[hands.size()];
			for (int i = 0; i < hands.size(); i++) {
				if (i != seat && hands.get(i) != null && table.seats[i] != null) {
					deltas[i] = -Math.min(table.seats[i].xu, 5 * table.bet);
					deltas[seat] -= deltas[i];
					texts[i] = "Thua Ù";
				}
			}
			texts[seat] = "Ù";
			Out win = table.out(69).writeInt(client.account().id);
			for (int delta : deltas) {
				win.writeInt(delta);
			}
			table.broadcast(win);
			winner = seat;
			finish(deltas, texts);
		}
	}

	/** S51 [4×i money][4×i points of the cards left, -2 móm, -1 no player][cards left per seat, -1 between], then S52. */
	private void end() {
		List<Integer> ranked = new ArrayList<>();
		int[] points = new int[hands.size()];
		int[] order = new int[hands.size()];
		for (int i = 0; i < hands.size(); i++) {
			points[i] = -1;
			if (hands.get(i) != null) {
				for (byte card : hands.get(i)) {
					order[i] += card / 4 + 1;
				}
				boolean mom = laid.get(i) == null || laid.get(i).isEmpty();
				points[i] = mom ? -2 : order[i];
				order[i] += mom ? 1000 : 0;
				ranked.add(i);
			}
		}
		Collections.sort(ranked, (a, b) -> order[a] - order[b]);
		int[] deltas = new int[hands.size()];
		String[] texts = new String[hands.size()];
		winner = ranked.get(0);
		for (int place = 1; place < ranked.size(); place++) {
			int seat = ranked.get(place);
			Account account = table.seats[seat];
			boolean mom = points[seat] == -2;
			deltas[seat] = account == null ? 0 : -Math.min(account.xu, (mom ? 4 : place) * table.bet);
			deltas[winner] -= deltas[seat];
			texts[seat] = mom ? "Móm" : PLACES[place == ranked.size() - 1 ? 3 : place];
		}
		texts[winner] = PLACES[0];
		Out out = table.out(51);
		for (int delta : deltas) {
			out.writeInt(delta);
		}
		for (int point : points) {
			out.writeInt(point);
		}
		for (int i = 0; i < hands.size(); i++) {
			if (i > 0) {
				out.writeByte(-1);
			}
			for (int j = 0; hands.get(i) != null && j < hands.get(i).size() && j < 11; j++) {
				out.writeByte(hands.get(i).get(j));
			}
		}
		table.broadcast(out);
		finish(deltas, texts);
	}

	/** A player left during the hand: the hand ends without money (S70 to the others). */
	public synchronized void left(int seat, Account account) throws IOException {
		if (hands.get(seat) == null) {
			return;
		}
		table.broadcast(table.out(70).writeInt(account.id));
		finish(new int[hands.size()], null);
	}

	/** S62 to a player who sits down during a hand: [b seconds][i turn][i last discarder][i marker][eaten per seat, -1
	 * ends a row of fewer than 3][discards per seat, -1 between]. */
	public synchronized void joined(Client client) throws IOException {
		Out out = table.out(62).writeByte(seconds).writeInt(id(turn)).writeInt(id(lastDiscarder)).writeInt(id(marker));
		for (List<Byte> row : eaten) {
			for (byte card : row) {
				out.writeByte(card);
			}
			if (row.size() < 3) {
				out.writeByte(-1);
			}
		}
		for (int i = 0; i < discards.size(); i++) {
			if (i > 0) {
				out.writeByte(-1);
			}
			for (byte card : discards.get(i)) {
				out.writeByte(card);
			}
		}
		client.send(out);
	}

	private void finish(int[] deltas, String[] texts) {
		for (int i = 0; i < hands.size(); i++) {
			hands.set(i, null);
		}
		table.finish(deltas, texts);
	}

	private int id(int seat) {
		return seat < 0 || table.seats[seat] == null ? -1 : table.seats[seat].id;
	}

	private List<Byte> draw(int count) {
		List<Byte> cards = new ArrayList<>(deck.subList(0, count));
		deck.subList(0, count).clear();
		return cards;
	}

	/** The next seat in this hand after the given one. */
	private int next(int seat) {
		for (int i = 1; i < hands.size(); i++) {
			int other = (seat + i) % hands.size();
			if (hands.get(other) != null) {
				return other;
			}
		}
		return seat;
	}

	private static List<Byte> cards(In in) throws IOException {
		List<Byte> cards = new ArrayList<>();
		while (in.available() > 0) {
			cards.add(in.readByte());
		}
		return cards;
	}

	/** Three or more cards of one rank, or three or more running cards of one suit (rank = card / 4, A low). */
	static boolean isPhom(List<Byte> cards) {
		List<Byte> sorted = new ArrayList<>(cards);
		Collections.sort(sorted);
		boolean sameRank = true;
		boolean run = true;
		for (int i = 1; i < sorted.size(); i++) {
			int a = sorted.get(i - 1);
			int b = sorted.get(i);
			sameRank &= a != b && a / 4 == b / 4;
			run &= a % 4 == b % 4 && b / 4 - a / 4 == 1;
		}
		return sorted.size() >= 3 && (sameRank || run);
	}
}
