// Stand-in game server: Caro (type 1) and Cờ tướng (type 5) at a two-seat table; relays moves and turns, ends a game
// on a player's claim (C22, checked by the client's own rules), a time out, a draw or a player leaving.
package standin;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class BoardGame extends Game {
	/** Seconds a player has for a move (sent in S20). */
	public static int turnSeconds = 30;
	private static final int POINTS = 10;
	private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "standin-board-timer");
		thread.setDaemon(true);
		return thread;
	});
	private int turn;
	private int moves;
	private int drawOfferedBy = -1;

	private BoardGame(Table table) {
		super(table);
	}

	public static void install() {
		LobbyModule.register(1, 2, BoardGame::new);
		LobbyModule.register(5, 2, BoardGame::new);
	}

	/** S20 [b seconds][i first player]: the owner moves first (Cờ tướng: the owner plays red). */
	public synchronized void start() {
		if (table.playerCount() < 2) {
			table.finish(new int[2], null);
			return;
		}
		turn = table.seatOf(table.ownerId);
		drawOfferedBy = -1;
		table.broadcast(table.out(20).writeByte(turnSeconds).writeInt(table.seats[turn].id));
		nextTurn();
	}

	public synchronized void handle(Client client, int kind, In in) throws IOException {
		int seat = table.seatOf(client.account().id);
		if (!table.playing || seat == -1) {
			return;
		}
		switch (kind) {
		case 21: // [b a][b b] a stone (col,row) or a move (from,to)
			if (seat == turn) {
				byte a = in.readByte(), b = in.readByte();
				turn = 1 - seat;
				table.broadcast(table.out(21).writeInt(table.seats[seat].id).writeByte(a).writeByte(b).writeInt(table.seats[turn].id));
				nextTurn();
			}
			break;
		case 22: // the mover's claim that its move ends the game: [b a][b b] and the win line
			if (seat == turn) {
				byte a = in.readByte(), b = in.readByte();
				table.broadcast(table.out(22).writeInt(table.seats[seat].id).writeByte(a).writeByte(b));
				finish(table.seats[1 - seat], table.seats[seat], table.out(27).writeInt(table.seats[1 - seat].id));
			}
			break;
		case 24: // the first C24 offers a draw; the opponent's C24 [z] answers it
			if (drawOfferedBy == -1) {
				drawOfferedBy = seat;
				table.send(1 - seat, table.out(24));
			} else if (drawOfferedBy != seat) {
				boolean agreed = in.readBoolean();
				if (agreed) {
					table.broadcast(table.out(25));
					moves++;
					table.finish(new int[2], null);
				} else {
					table.send(drawOfferedBy, table.out(26));
				}
				drawOfferedBy = -1;
			}
			break;
		}
	}

	/** The one who leaves a game loses it. */
	public synchronized void left(int seat, Account account) {
		finish(account, table.seats[1 - seat], table.out(27).writeInt(account.id));
	}

	private void nextTurn() {
		int move = ++moves;
		timer.schedule(() -> timeOut(move), turnSeconds, TimeUnit.SECONDS);
	}

	private synchronized void timeOut(int move) {
		if (table.playing && move == moves) {
			table.broadcast(table.out(23).writeInt(table.seats[turn].id));
			finish(table.seats[turn], table.seats[1 - turn], new Out(37));
		}
	}

	/** The loser pays the bet to the winner; the result packet gets [b result][i id][i points][i xu] for both. */
	private void finish(Account loser, Account winner, Out result) {
		moves++;
		if (winner != null && loser != null) {
			int xu;
			synchronized (table.room.world) {
				xu = Math.min(table.bet, loser.xu);
				loser.xu -= xu;
				winner.xu += xu;
			}
			result.writeByte(1).writeInt(winner.id).writeInt(POINTS).writeInt(xu);
			result.writeByte(-1).writeInt(loser.id).writeInt(-POINTS).writeInt(-xu);
			table.broadcast(result);
		}
		table.finish(new int[2], null);
	}
}
