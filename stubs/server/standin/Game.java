// Stand-in game server: the rules of one card or board game at one table (deal, turns, results); one subclass per game.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Game {
	protected final Table table;

	protected Game(Table table) {
		this.table = table;
	}

	/** The cards first..first+count-1, shuffled; or, when a test fixed the next deal, those cards in their order. */
	protected static List<Byte> deck(byte[] fixed, int first, int count) {
		List<Byte> deck = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			deck.add(fixed != null ? fixed[i] : (byte) (first + i));
		}
		if (fixed == null) {
			Collections.shuffle(deck);
		}
		return deck;
	}

	/** The owner's C20: deal and start a hand (table.playing is already true). */
	public abstract void start() throws IOException;

	/** A table packet other than the shared ones (C8/9/11/15/16/18/19/20/56); its [room][table] are already read. */
	public abstract void handle(Client client, int kind, In in) throws IOException;

	/** A player left or was kicked while a hand was on. */
	public void left(int seat, Account account) throws IOException {
	}

	/** A client sat down while a hand was on (S62 and the like). */
	public void joined(Client client) throws IOException {
	}
}
