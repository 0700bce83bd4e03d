// Stand-in game server: friends (list, search, add, delete), messages between online accounts ("~" = the whole guild),
// rankings by money (C31) and by points (C30), player info (C95[5]) and the events page (C95[2]).
package standin;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

public final class SocialModule {
	static final int MAX_FRIENDS = 50;
	static final int PAGE_SIZE = 10;

	private SocialModule() {
	}

	public static void install() {
		Dispatcher.on(29, (client, in) -> sendFriends(client));
		Dispatcher.on(36, SocialModule::search);
		Dispatcher.on(32, SocialModule::addFriend);
		Dispatcher.on(33, SocialModule::deleteFriend);
		Dispatcher.on(5, SocialModule::message);
		Dispatcher.on(31, (client, in) -> {
			int page = in.readByte();
			client.send(writeRanking(new Out(31).writeByte(page), client.world, page, Comparator.comparingInt(a -> -a.xu)));
		});
		Dispatcher.on(30, (client, in) -> {
			int page = in.readByte();
			int listType = in.readByte();
			client.send(writeRanking(new Out(30).writeByte(page).writeByte(listType), client.world, page,
					Comparator.comparingInt(a -> -points(a))));
		});
		Dispatcher.on(95, 5, SocialModule::playerInfo);
		Dispatcher.on(95, 2, (client, in) -> client.send(new Out(95).writeByte(2).writeUTF("SỰ KIỆN").writeUTF("Sự kiện trong tuần")
				.writeUTF(events(client.world))));
	}

	/** Experience points of a level and percent, as the client's PlayerInfo.setPoints counts them (level L costs L*100). */
	static int points(Account a) {
		return 50 * a.level * (a.level - 1) + a.percent * a.level;
	}

	/** S29: * [i id, U name, i xu, s avatar, b online, s guild, b tier, U status] */
	private static void sendFriends(Client client) {
		World world = client.world;
		Out out = new Out(29);
		synchronized (world) {
			for (int id : client.account().friends) {
				Account a = world.account(id);
				out.writeInt(a.id).writeUTF(a.name).writeInt(a.xu).writeShort(a.avatarId).writeBoolean(world.online(id) != null)
						.writeShort(a.guildId).writeByte(a.guildTier).writeUTF(a.status);
			}
		}
		client.send(out);
	}

	/** C36 [U text] → S36 * [i id, U name]: the other accounts whose name contains the text. */
	private static void search(Client client, In in) throws IOException {
		String text = in.readUTF().toLowerCase();
		Out out = new Out(36);
		for (Account a : client.world.accounts()) {
			if (a != client.account() && a.name.toLowerCase().contains(text)) {
				out.writeInt(a.id).writeUTF(a.name);
			}
		}
		client.send(out);
	}

	/** C32 [i id] → S32 [b 0 added, 2 too many friends, 1 already a friend or no such player]. */
	private static void addFriend(Client client, In in) throws IOException {
		int id = in.readInt();
		List<Integer> friends = client.account().friends;
		int result;
		synchronized (client.world) {
			if (client.world.account(id) == null || id == client.account().id || friends.contains(id)) {
				result = 1;
			} else if (friends.size() >= MAX_FRIENDS) {
				result = 2;
			} else {
				friends.add(id);
				result = 0;
			}
		}
		client.send(new Out(32).writeByte(result));
	}

	/** C33 [i id] → S33 [b 0 removed, 1 not a friend]. */
	private static void deleteFriend(Client client, In in) throws IOException {
		Integer id = in.readInt();
		boolean removed;
		synchronized (client.world) {
			removed = client.account().friends.remove(id);
		}
		client.send(new Out(33).writeByte(removed ? 0 : 1));
	}

	/** C5 [i to, U text] → S5 [i from, U name, U text] to the player, or with "~" to every other online member of the guild. */
	private static void message(Client client, In in) throws IOException {
		int to = in.readInt();
		String text = in.readUTF();
		Account from = client.account();
		World world = client.world;
		if (text.startsWith("~")) {
			GuildModule.Guild guild = GuildModule.guild(world, from.guildId);
			if (guild == null) {
				client.message("Bạn chưa vào bang hội.");
				return;
			}
			Out out = new Out(5).writeInt(from.id).writeUTF(from.name).writeUTF("[" + guild.name + "] " + text.substring(1));
			for (Client other : world.onlineClients()) {
				if (other != client && other.account().guildId == guild.id) {
					other.send(out);
				}
			}
			return;
		}
		Client target = world.online(to);
		if (target == null) {
			Account a = world.account(to);
			client.message((a == null ? "Người chơi" : a.name) + " không online.");
			return;
		}
		target.send(new Out(5).writeInt(from.id).writeUTF(from.name).writeUTF(text));
	}

	/** S30/S31 entries of one page: * [i id, U name, i xu, s avatar, b level, b percent, s guild, b tier, b online, U status] */
	private static Out writeRanking(Out out, World world, int page, Comparator<Account> order) {
		List<Account> accounts = world.accounts();
		accounts.sort(order.thenComparingInt(a -> a.id));
		for (int i = page * PAGE_SIZE; i >= 0 && i < Math.min(accounts.size(), (page + 1) * PAGE_SIZE); i++) {
			Account a = accounts.get(i);
			out.writeInt(a.id).writeUTF(a.name).writeInt(a.xu).writeShort(a.avatarId).writeByte(a.level).writeByte(a.percent)
					.writeShort(a.guildId).writeByte(a.guildTier).writeBoolean(world.online(a.id) != null).writeUTF(a.status);
		}
		return out;
	}

	/** C95[5] [i id, U name] → S34 [i id, U name, i xu, s avatar, b level, b percent, i won, i lost, i drawn, i quit]; -1 if unknown. */
	private static void playerInfo(Client client, In in) throws IOException {
		Account a = client.world.account(in.readInt());
		if (a == null) {
			client.send(new Out(34).writeInt(-1));
			return;
		}
		// the stand-in keeps no game records: no wins, losses, draws or quits
		client.send(new Out(34).writeInt(a.id).writeUTF(a.name).writeInt(a.xu).writeShort(a.avatarId).writeByte(a.level)
				.writeByte(a.percent).writeInt(0).writeInt(0).writeInt(0).writeInt(0));
	}

	/** The events page: this week's leaders, from the accounts and guilds. */
	private static String events(World world) {
		List<Account> accounts = world.accounts();
		accounts.sort(Comparator.comparingInt((Account a) -> -a.xu).thenComparingInt(a -> a.id));
		Account rich = accounts.get(0);
		accounts.sort(Comparator.comparingInt((Account a) -> -points(a)).thenComparingInt(a -> a.id));
		Account strong = accounts.get(0);
		List<GuildModule.Guild> guilds = GuildModule.top(world);
		return "Đua top đại gia: " + rich.name + " đang dẫn đầu với " + rich.xu + " xu. Đua top cao thủ: " + strong.name
				+ " đang dẫn đầu ở level " + strong.level + "+" + strong.percent + "%."
				+ (guilds.isEmpty() ? "" : " Bang hội giàu nhất: " + guilds.get(0).name + " (" + guilds.get(0).money + " xu).");
	}
}
