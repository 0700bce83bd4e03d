// Stand-in game server: one table of a room: seats, owner, bet, password, ready flags and the game played on it.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Table {
	public final Room room;
	public final byte id;
	public final Account[] seats;
	public final Client[] clients;
	public final boolean[] ready;
	public int ownerId = -1;
	public int bet;
	public int maxPlayers;
	public String password = "";
	/** Accounts its players invited: each may sit once without the password. */
	public final Set<Integer> invited = new HashSet<>();
	public boolean playing;
	public Game game;

	Table(Room room, int id, int seatCount, int bet) {
		this.room = room;
		this.id = (byte) id;
		this.seats = new Account[seatCount];
		this.clients = new Client[seatCount];
		this.ready = new boolean[seatCount];
		this.maxPlayers = seatCount;
		this.bet = bet;
	}

	/** A packet for this table: [b room][b table] then the rest. */
	public Out out(int kind) {
		return new Out(kind).writeByte(room.id).writeByte(id);
	}

	public synchronized int playerCount() {
		int n = 0;
		for (Account a : seats) {
			if (a != null) {
				n++;
			}
		}
		return n;
	}

	public synchronized int seatOf(int accountId) {
		for (int i = 0; i < seats.length; i++) {
			if (seats[i] != null && seats[i].id == accountId) {
				return i;
			}
		}
		return -1;
	}

	/** Seats in play order (seat index order), only the occupied ones. */
	public synchronized List<Integer> occupied() {
		List<Integer> list = new ArrayList<>();
		for (int i = 0; i < seats.length; i++) {
			if (seats[i] != null) {
				list.add(i);
			}
		}
		return list;
	}

	public void send(int seat, Out packet) {
		Client client;
		synchronized (this) {
			client = clients[seat];
		}
		if (client != null) {
			client.send(packet);
		}
	}

	public void broadcast(Out packet) {
		broadcastExcept(-1, packet);
	}

	public void broadcastExcept(int exceptSeat, Out packet) {
		Client[] targets;
		synchronized (this) {
			targets = clients.clone();
		}
		for (int i = 0; i < targets.length; i++) {
			if (i != exceptSeat && targets[i] != null) {
				targets[i].send(packet);
			}
		}
	}

	/** The hand is over: moves money (S52 [R,T,i id,i delta,U text] to all), clears ready flags. */
	public void finish(int[] deltas, String[] texts) {
		for (int i = 0; i < seats.length; i++) {
			Account account;
			synchronized (this) {
				account = seats[i];
			}
			if (account == null || deltas[i] == 0) {
				continue;
			}
			synchronized (room.world) {
				account.xu = Math.max(0, account.xu + deltas[i]);
			}
			broadcast(out(52).writeInt(account.id).writeInt(deltas[i]).writeUTF(texts == null || texts[i] == null ? (deltas[i] > 0 ? "+" : "") + deltas[i] : texts[i]));
		}
		synchronized (this) {
			playing = false;
			for (int i = 0; i < ready.length; i++) {
				ready[i] = false;
			}
		}
	}
}
