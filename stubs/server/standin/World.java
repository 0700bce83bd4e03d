// Stand-in game server: the state all clients share (accounts, who is online); synchronized on itself, never send while holding it.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class World {
	public static final int START_XU = 50000;
	public static final String HOTLINE = "19001234";
	public static final String SMS_NUMBER = "8085";
	private final Map<String, Account> accountsByName = new HashMap<>();
	private final Map<Integer, Account> accountsById = new HashMap<>();
	private final Map<Integer, Client> online = new HashMap<>();
	private final List<String> feedback = new ArrayList<>();
	private int nextId = 1001;
	private final Map<Integer, List<Room>> rooms = new HashMap<>();
	final Map<Integer, GuildModule.Guild> guilds = new HashMap<>();

	World() {
		for (int i = 1; i <= 4; i++) {
			Account account = createAccount("player" + i, "123456");
			account.xu = 100000 * i;
			account.luong = 10 * i;
			account.avatarId = (short) i;
			account.level = (byte) i;
			account.percent = (byte) (20 * i);
		}
		GuildModule.seed(this);
	}

	/** The rooms of a game: one of each room type, each with its tables. */
	public synchronized List<Room> rooms(int gameType) {
		List<Room> list = rooms.get(gameType);
		if (list == null) {
			list = new ArrayList<>();
			for (int type = 0; type < LobbyModule.ROOM_TYPES.length; type++) {
				list.add(new Room(this, gameType, type + 1, type, LobbyModule.seatCount(gameType), LobbyModule.TABLES, LobbyModule.BETS[type]));
			}
			rooms.put(gameType, list);
		}
		return list;
	}

	public Room room(int gameType, int roomId) {
		for (Room room : rooms(gameType)) {
			if (room.id == roomId) {
				return room;
			}
		}
		return null;
	}

	public Table table(int gameType, int roomId, int tableId) {
		Room room = room(gameType, roomId);
		return room == null ? null : room.table(tableId);
	}

	public synchronized Account account(String name) {
		return accountsByName.get(name);
	}

	public synchronized Account account(int id) {
		return accountsById.get(id);
	}

	public synchronized List<Account> accounts() {
		return new ArrayList<>(accountsById.values());
	}

	public synchronized Account createAccount(String name, String password) {
		Account account = new Account(nextId++, name, password, START_XU, 0);
		accountsByName.put(name, account);
		accountsById.put(account.id, account);
		return account;
	}

	/** Marks the account online on this client; returns the client it was online on before, if another. */
	synchronized Client login(Client client, Account account) {
		if (client.account() != null) {
			online.remove(client.account().id, client);
		}
		client.setAccount(account);
		Client previous = online.put(account.id, client);
		return previous == client ? null : previous;
	}

	synchronized void logout(Client client) {
		if (client.account() != null) {
			online.remove(client.account().id, client);
		}
	}

	public synchronized Client online(int accountId) {
		return online.get(accountId);
	}

	public synchronized List<Client> onlineClients() {
		return new ArrayList<>(online.values());
	}

	/** Sends a packet to the named account if it is online (for the operator console); false if it is not. */
	public boolean sendTo(String name, Out packet) {
		Client client;
		synchronized (this) {
			Account account = accountsByName.get(name);
			client = account == null ? null : online.get(account.id);
		}
		if (client == null) {
			return false;
		}
		client.send(packet);
		return true;
	}

	public synchronized void addFeedback(String from, String text) {
		feedback.add(from + ": " + text);
	}

	public synchronized List<String> feedback() {
		return new ArrayList<>(feedback);
	}
}
