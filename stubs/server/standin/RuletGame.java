// Stand-in game server: Rulet at one table: no owner start; a round's first bet (C49) starts the betting time, each
// bet shows to all (S49), and when the time ends a number 0-9 is drawn: a stake on it wins 9 times itself (1 ăn 9),
// the other stakes are lost; S51 gives the number and each seat's new money.
package standin;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class RuletGame extends Game {
	/** Seconds of betting from a round's first bet (S49, S62); a test may shorten it. */
	public static int seconds = 20;
	/** Set by a test: the number the next spin draws (-1 = random). */
	public static int nextResult = -1;
	static final int RATE = 9;
	private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "standin-rulet-timer");
		thread.setDaemon(true);
		return thread;
	});
	private static final Random random = new Random();
	/** Per seat, per number: the stake in this round. */
	private final int[][] stakes;
	private long roundEnd;
	private int round;

	RuletGame(Table table) {
		super(table);
		stakes = new int[table.seats.length][10];
	}

	public static void install() {
		LobbyModule.register(11, 5, RuletGame::new);
	}

	/** Opens a round: the wheel spins when the betting time ends. */
	public synchronized void start() {
		int thisRound = ++round;
		roundEnd = System.currentTimeMillis() + seconds * 1000L;
		timer.schedule(() -> spin(thisRound), seconds, TimeUnit.SECONDS);
	}

	/** C49 [b number][i amount] → S49 to all (no R,T): [i id][b number][i own stake on it][i table's stake on it][b seconds left]. */
	public synchronized void handle(Client client, int kind, In in) throws IOException {
		Account account = client.account();
		int seat = table.seatOf(account.id);
		if (kind != 49 || seat == -1) {
			return;
		}
		int number = in.readByte();
		int amount = in.readInt();
		if (number < 0 || number > 9 || amount <= 0) {
			return;
		}
		if (Arrays.stream(stakes[seat]).sum() + amount > account.xu) {
			client.message("Bạn không đủ tiền.");
			return;
		}
		if (!table.playing) {
			table.playing = true;
			start();
		}
		stakes[seat][number] += amount;
		int total = 0;
		for (int[] seatStakes : stakes) {
			total += seatStakes[number];
		}
		table.broadcast(new Out(49).writeInt(account.id).writeByte(number).writeInt(stakes[seat][number]).writeInt(total)
				.writeByte(secondsLeft()));
	}

	/** S62 [b seconds left] then per seat [b n][n × (b number, i stake)]. */
	public synchronized void joined(Client client) {
		Out out = table.out(62).writeByte(secondsLeft());
		for (int[] seatStakes : stakes) {
			out.writeByte((int) Arrays.stream(seatStakes).filter(stake -> stake > 0).count());
			for (int number = 0; number < 10; number++) {
				if (seatStakes[number] > 0) {
					out.writeByte(number).writeInt(seatStakes[number]);
				}
			}
		}
		client.send(out);
	}

	/** One who leaves during a round loses the stakes. */
	public synchronized void left(int seat, Account account) {
		synchronized (table.room.world) {
			account.xu = Math.max(0, account.xu - Arrays.stream(stakes[seat]).sum());
		}
		Arrays.fill(stakes[seat], 0);
	}

	private int secondsLeft() {
		return (int) Math.max(0, (roundEnd - System.currentTimeMillis() + 999) / 1000);
	}

	/** S51 [R,T][b number] then per seat [i new money] (-1 = empty seat). */
	private synchronized void spin(int thisRound) {
		if (!table.playing || thisRound != round || table.game != this) {
			return;
		}
		int result = nextResult >= 0 ? nextResult : random.nextInt(10);
		nextResult = -1;
		Out out = table.out(51).writeByte(result);
		for (int seat = 0; seat < stakes.length; seat++) {
			Account account = table.seats[seat];
			if (account == null) {
				out.writeInt(-1);
			} else {
				synchronized (table.room.world) {
					account.xu = Math.max(0, account.xu + stakes[seat][result] * (RATE + 1) - Arrays.stream(stakes[seat]).sum());
					out.writeInt(account.xu);
				}
			}
			Arrays.fill(stakes[seat], 0);
		}
		table.playing = false;
		table.broadcast(out);
	}
}
