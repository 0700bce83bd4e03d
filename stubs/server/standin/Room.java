// Stand-in game server: one room of a game (a number, a type 0..3 that sets the bet, and its tables).
package standin;

public final class Room {
	public final World world;
	public final int gameType;
	public final byte id;
	public final byte type;
	public final Table[] tables;

	Room(World world, int gameType, int id, int type, int seatCount, int tableCount, int bet) {
		this.world = world;
		this.gameType = gameType;
		this.id = (byte) id;
		this.type = (byte) type;
		this.tables = new Table[tableCount];
		for (int i = 0; i < tableCount; i++) {
			tables[i] = new Table(this, i + 1, seatCount, bet);
		}
	}

	public Table table(int tableId) {
		return tableId >= 1 && tableId <= tables.length ? tables[tableId - 1] : null;
	}
}
