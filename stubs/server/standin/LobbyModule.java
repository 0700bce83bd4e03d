// Stand-in game server: games, rooms and tables: choose a game, list rooms and tables, join, leave, ready, chat,
// the owner's settings (bet, player count, password, kick), quick find, invitations and the owner's start.
package standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class LobbyModule {
	static final String[] ROOM_TYPES = { "Phòng sơ cấp", "Phòng trung cấp", "Phòng VIP", "Đấu trường" };
	static final int[] BETS = { 100, 1000, 10000, 200000 };
	static final int TABLES = 6;
	private static final Map<Integer, Integer> seatCounts = new HashMap<>();
	private static final Map<Integer, Function<Table, Game>> games = new HashMap<>();

	private LobbyModule() {
	}

	/** A game module registers its game type, seat count and the game to run at each table. */
	public static synchronized void register(int gameType, int seats, Function<Table, Game> game) {
		seatCounts.put(gameType, seats);
		games.put(gameType, game);
	}

	public static void install() {
		Dispatcher.on(61, (client, in) -> {
			client.gameType = in.readByte();
			client.send(new Out(61).writeByte(client.gameType));
		});
		Dispatcher.on(6, (client, in) -> sendRooms(client));
		Dispatcher.on(71, (client, in) -> sendTables(client, in.readByte()));
		Dispatcher.on(8, (client, in) -> join(client, client.world.table(client.gameType, in.readByte(), in.readByte()), in.readUTF()));
		Dispatcher.on(28, (client, in) -> quickFind(client));
		Dispatcher.on(87, (client, in) -> invite(client, in));
		Handler previous = Dispatcher.fallback();
		Dispatcher.setFallback((client, in) -> {
			Table table = client.table;
			if (table == null || in.available() < 2 || in.readByte() != table.room.id || in.readByte() != table.id) {
				previous.handle(client, in);
			} else {
				tablePacket(client, table, in);
			}
		});
	}

	static synchronized int seatCount(int gameType) {
		Integer seats = seatCounts.get(gameType);
		return seats == null ? 4 : seats;
	}

	static synchronized Game newGame(Table table) {
		Function<Table, Game> game = games.get(table.room.gameType);
		return game == null ? null : game.apply(table);
	}

	private static void sendRooms(Client client) {
		Out names = new Out(55).writeByte(ROOM_TYPES.length);
		for (String name : ROOM_TYPES) {
			names.writeUTF(name);
		}
		client.send(names);
		Out rooms = new Out(6);
		for (Room room : client.world.rooms(client.gameType)) {
			int players = 0;
			for (Table table : room.tables) {
				players += table.playerCount();
			}
			int capacity = room.tables.length * seatCount(client.gameType);
			rooms.writeByte(room.id).writeByte(players == 0 ? 0 : players * 2 < capacity ? 1 : 2).writeByte(0).writeByte(room.type);
		}
		client.send(rooms);
	}

	private static void sendTables(Client client, int roomId) {
		Room room = client.world.room(client.gameType, roomId);
		if (room == null) {
			client.message("Không có phòng này.");
			return;
		}
		Out out = new Out(71).writeByte(room.id);
		for (Table table : room.tables) {
			synchronized (table) {
				out.writeByte(table.id).writeByte(table.playerCount() | table.maxPlayers << 4)
						.writeByte((table.password.isEmpty() ? 0 : 1) | (table.playing ? 2 : 0)).writeInt(table.bet);
			}
		}
		client.send(out);
	}

	/** C8: sits the client at the table; S8 to the joiner, S12 to the others, S10 when refused. */
	static void join(Client client, Table table, String password) throws IOException {
		Account account = client.account();
		if (table == null || account == null) {
			client.send(new Out(10).writeUTF("Không có bàn này."));
			return;
		}
		if (client.table == table) {
			sendTable(client, table);
			return;
		}
		String refusal = null;
		int seat = -1;
		synchronized (table) {
			if (!table.password.isEmpty() && !table.password.equals(password) && !table.invited.contains(account.id)) {
				refusal = "Sai mật khẩu bàn.";
			} else if (account.xu < table.bet) {
				refusal = "Bạn không đủ tiền để vào bàn này.";
			} else if (table.playerCount() >= table.maxPlayers) {
				refusal = "Bàn đã đầy.";
			} else {
				for (int i = 0; i < table.seats.length && seat == -1; i++) {
					if (table.seats[i] == null) {
						seat = i;
					}
				}
			}
		}
		if (refusal != null || seat == -1) {
			client.send(new Out(10).writeUTF(refusal != null ? refusal : "Bàn đã đầy."));
			return;
		}
		leave(client);
		synchronized (table) {
			table.seats[seat] = account;
			table.clients[seat] = client;
			table.ready[seat] = false;
			table.invited.remove(account.id);
			if (table.ownerId == -1 || table.seatOf(table.ownerId) == -1) {
				table.ownerId = account.id;
			}
			if (table.game == null) {
				table.game = newGame(table);
			}
		}
		client.table = table;
		client.onClose(client.leaveOnClose);
		sendTable(client, table);
		Out joined = new Out(12).writeByte(seat);
		writePlayer(joined.writeInt(account.id), account);
		table.broadcastExcept(seat, joined);
		if (table.playing && table.game != null) {
			table.game.joined(client);
		}
	}

	private static void sendTable(Client client, Table table) {
		Out out;
		synchronized (table) {
			out = table.out(8).writeInt(table.ownerId).writeInt(table.bet);
			for (int i = 0; i < table.seats.length; i++) {
				Account a = table.seats[i];
				if (a == null) {
					out.writeInt(-1);
				} else {
					writePlayer(out.writeInt(a.id), a).writeBoolean(table.ready[i]);
				}
			}
		}
		client.send(out);
	}

	/** [U name, i xu, s avatar, b level, b percent, s guild, b tier] */
	static Out writePlayer(Out out, Account a) {
		return out.writeUTF(a.name).writeInt(a.xu).writeShort(a.avatarId).writeByte(a.level).writeByte(a.percent)
				.writeShort(a.guildId).writeByte(a.guildTier);
	}

	/** Frees the client's seat; S14 [leaver, new owner] to the others. */
	static void leave(Client client) throws IOException {
		Table table = client.table;
		Account account = client.account();
		if (table == null || account == null) {
			return;
		}
		client.table = null;
		client.removeOnClose(client.leaveOnClose);
		int seat;
		synchronized (table) {
			seat = table.seatOf(account.id);
			if (seat == -1) {
				return;
			}
			table.seats[seat] = null;
			table.clients[seat] = null;
			table.ready[seat] = false;
			if (table.ownerId == account.id) {
				table.ownerId = -1;
				for (Account a : table.seats) {
					if (a != null && table.ownerId == -1) {
						table.ownerId = a.id;
					}
				}
			}
			if (table.playerCount() == 0) {
				table.playing = false;
				table.password = "";
				table.bet = LobbyModule.BETS[table.room.type];
				table.maxPlayers = table.seats.length;
				table.game = null;
			}
		}
		if (table.playing && table.game != null) {
			table.game.left(seat, account);
		}
		table.broadcast(new Out(14).writeInt(account.id).writeInt(table.ownerId));
	}

	private static void tablePacket(Client client, Table table, In in) throws IOException {
		Account account = client.account();
		boolean owner = table.ownerId == account.id;
		switch (in.kind) {
		case 15:
			leave(client);
			break;
		case 16: {
			boolean isReady = in.readBoolean();
			synchronized (table) {
				table.ready[table.seatOf(account.id)] = isReady;
			}
			table.broadcast(new Out(16).writeInt(account.id).writeBoolean(isReady));
			break;
		}
		case 9:
			table.broadcastExcept(table.seatOf(account.id), table.out(9).writeInt(account.id).writeUTF(in.readUTF()));
			break;
		case 19:
			if (owner && !table.playing) {
				table.bet = Math.max(0, in.readInt());
				table.broadcast(table.out(19).writeInt(table.bet));
			}
			break;
		case 56:
			if (owner && !table.playing) {
				table.maxPlayers = Math.max(2, Math.min(table.seats.length, in.readByte()));
				table.broadcast(table.out(74).writeInt(table.bet).writeByte(table.maxPlayers));
			}
			break;
		case 18:
			if (owner) {
				table.password = in.readUTF();
				client.message(table.password.isEmpty() ? "Đã bỏ mật khẩu bàn." : "Đã đặt mật khẩu bàn.");
			}
			break;
		case 11: {
			int id = in.readInt();
			Client kicked = client.world.online(id);
			if (owner && id != account.id && table.seatOf(id) != -1) {
				table.broadcast(table.out(11).writeInt(id));
				if (kicked != null) {
					leave(kicked);
				}
			}
			break;
		}
		case 20:
			if (owner && !table.playing && table.game != null) {
				table.playing = true;
				table.game.start();
			}
			break;
		default:
			if (table.game != null) {
				table.game.handle(client, in.kind, in);
			}
		}
	}

	private static void quickFind(Client client) throws IOException {
		Account account = client.account();
		for (Room room : client.world.rooms(client.gameType)) {
			for (Table table : room.tables) {
				synchronized (table) {
					if (table.playing || !table.password.isEmpty() || table.bet > account.xu
							|| table.playerCount() >= table.maxPlayers || table == client.table) {
						continue;
					}
				}
				join(client, table, "");
				return;
			}
		}
		client.send(new Out(10).writeUTF("Không tìm được bàn trống."));
	}

	/** C87 true: the players in no table; C87 false [id]: invites that player to the client's table. */
	private static void invite(Client client, In in) throws IOException {
		if (in.readBoolean()) {
			Out out = new Out(87).writeBoolean(true);
			java.util.List<Client> free = new java.util.ArrayList<>();
			for (Client other : client.world.onlineClients()) {
				if (other != client && other.table == null && other.account() != null && other.gameType == client.gameType) {
					free.add(other);
				}
			}
			out.writeByte(free.size());
			for (Client other : free) {
				Account a = other.account();
				out.writeUTF(a.name).writeInt(a.id).writeShort(a.avatarId).writeShort(a.guildId).writeByte(a.guildTier).writeInt(a.xu);
			}
			client.send(out);
			return;
		}
		Client target = client.world.online(in.readInt());
		Table table = client.table;
		if (target == null || table == null) {
			client.message("Người chơi không còn trực tuyến.");
			return;
		}
		synchronized (table) {
			table.invited.add(target.account().id);
		}
		target.send(new Out(87).writeBoolean(false)
				.writeUTF(client.account().name + " mời bạn vào bàn " + table.id + " phòng " + table.room.id + ". Bạn có đồng ý?")
				.writeByte(table.room.id).writeByte(table.id));
	}
}
