// Stand-in game server: guilds: info (C81), members (C82), top guilds (C83), the page for players without a guild
// (C95[3]), invitations (C78 → S78 → C79), kick (C85), leave (C80) and money transfer between members (C17).
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GuildModule {
	static final int PAGE_SIZE = 10;

	/** A guild; its id is also its badge image id (Account.guildId). Its leader's Account.vip is set. */
	static final class Guild {
		final short id;
		final String name;
		final String motto;
		final String founded;
		int leaderId;
		int money;
		byte level;
		byte percent;
		final Set<Integer> invited = new HashSet<>();

		Guild(int id, String name, String motto, String founded) {
			this.id = (short) id;
			this.name = name;
			this.motto = motto;
			this.founded = founded;
		}
	}

	private GuildModule() {
	}

	public static void install() {
		Dispatcher.on(81, GuildModule::info);
		Dispatcher.on(82, GuildModule::sendMembers);
		Dispatcher.on(83, (client, in) -> topGuilds(client));
		Dispatcher.on(95, 3, (client, in) -> client.send(new Out(95).writeByte(3).writeUTF("BANG HỘI").writeUTF("Giới thiệu bang hội")
				.writeUTF(page(client.world))));
		Dispatcher.on(78, GuildModule::invite);
		Dispatcher.on(79, GuildModule::answer);
		Dispatcher.on(85, GuildModule::kick);
		Dispatcher.on(80, (client, in) -> leave(client));
		Dispatcher.on(17, GuildModule::transfer);
	}

	/** The demo guilds: player1 leads Hào Kiệt with player2; player3 leads Thiên Long. */
	static void seed(World world) {
		found(world, new Guild(1, "Hào Kiệt", "Anh hùng hội tụ", "12/05/2011"), 5000000, 3, 40, "player1", "player2");
		found(world, new Guild(2, "Thiên Long", "Rồng bay phượng múa", "03/09/2012"), 2000000, 2, 10, "player3");
	}

	private static void found(World world, Guild guild, int money, int level, int percent, String leader, String... members) {
		guild.money = money;
		guild.level = (byte) level;
		guild.percent = (byte) percent;
		Account a = world.account(leader);
		guild.leaderId = a.id;
		a.vip = true;
		a.guildId = guild.id;
		for (String member : members) {
			world.account(member).guildId = guild.id;
		}
		world.guilds.put((int) guild.id, guild);
	}

	static Guild guild(World world, int id) {
		synchronized (world) {
			return world.guilds.get(id);
		}
	}

	/** The members of a guild, its leader first. */
	static List<Account> members(World world, Guild guild) {
		List<Account> members = new ArrayList<>();
		for (Account a : world.accounts()) {
			if (a.guildId == guild.id) {
				members.add(a);
			}
		}
		members.sort(Comparator.comparingInt((Account a) -> a.id == guild.leaderId ? 0 : 1).thenComparingInt(a -> a.id));
		return members;
	}

	/** The guilds, richest first. */
	static List<Guild> top(World world) {
		List<Guild> guilds;
		synchronized (world) {
			guilds = new ArrayList<>(world.guilds.values());
		}
		guilds.sort(Comparator.comparingInt((Guild g) -> -g.money).thenComparingInt(g -> g.id));
		return guilds;
	}

	/** C81 [s id] → S81 [U name, U motto, U leader, s members, i money, b level, b percent, U founded, s id, b tier] */
	private static void info(Client client, In in) throws IOException {
		Guild guild = guild(client.world, in.readShort());
		if (guild == null) {
			client.message("Không có bang hội này.");
			return;
		}
		client.send(new Out(81).writeUTF(guild.name).writeUTF(guild.motto).writeUTF(client.world.account(guild.leaderId).name)
				.writeShort(members(client.world, guild).size()).writeInt(guild.money).writeByte(guild.level).writeByte(guild.percent)
				.writeUTF(guild.founded).writeShort(guild.id).writeByte(0));
	}

	/** C82 [s id, b page] → S82 [b page, U name, i leader, s id, b tier, s n, n × [i id, U name, i xu, s avatar, i points]] */
	private static void sendMembers(Client client, In in) throws IOException {
		Guild guild = guild(client.world, in.readShort());
		int page = in.readByte();
		if (guild == null) {
			client.message("Không có bang hội này.");
			return;
		}
		List<Account> members = members(client.world, guild);
		List<Account> shown = page < 0 || page * PAGE_SIZE >= members.size() ? new ArrayList<>()
				: members.subList(page * PAGE_SIZE, Math.min(members.size(), (page + 1) * PAGE_SIZE));
		Out out = new Out(82).writeByte(page).writeUTF(guild.name).writeInt(guild.leaderId).writeShort(guild.id).writeByte(0)
				.writeShort(shown.size());
		for (Account a : shown) {
			out.writeInt(a.id).writeUTF(a.name).writeInt(a.xu).writeShort(a.avatarId).writeInt(SocialModule.points(a));
		}
		client.send(out);
	}

	/** S83 [s n, n × [U name, U leader, s members, i money, b level, b percent, s id, b tier]] */
	private static void topGuilds(Client client) {
		List<Guild> guilds = top(client.world);
		Out out = new Out(83).writeShort(guilds.size());
		for (Guild g : guilds) {
			out.writeUTF(g.name).writeUTF(client.world.account(g.leaderId).name).writeShort(members(client.world, g).size())
					.writeInt(g.money).writeByte(g.level).writeByte(g.percent).writeShort(g.id).writeByte(0);
		}
		client.send(out);
	}

	/** The text for players without a guild: what guilds are, and which there are. */
	private static String page(World world) {
		StringBuilder text = new StringBuilder("Bang hội là nơi các cao thủ cùng chơi, nhắn tin cho cả bang và chuyển tiền cho nhau. "
				+ "Muốn vào bang, hãy nhờ chủ bang mời bạn. Các bang hiện có:");
		for (Guild g : top(world)) {
			text.append(" ").append(g.name).append(" (chủ bang ").append(world.account(g.leaderId).name).append(", ")
					.append(members(world, g).size()).append(" thành viên).");
		}
		return text.toString();
	}

	/** C78 [U name]: the leader invites a player; S78 [U text, s guild, i inviter] to the invitee. */
	private static void invite(Client client, In in) throws IOException {
		String name = in.readUTF();
		Account me = client.account();
		Guild guild = guild(client.world, me.guildId);
		Account target = client.world.account(name);
		Client online = target == null ? null : client.world.online(target.id);
		String refusal = null;
		synchronized (client.world) {
			if (guild == null || guild.leaderId != me.id) {
				refusal = "Chỉ chủ bang mới được mời người vào bang.";
			} else if (target == null) {
				refusal = "Không tìm thấy " + name + ".";
			} else if (target.guildId > 0) {
				refusal = name + " đã ở trong một bang hội.";
			} else if (online == null) {
				refusal = name + " không online.";
			} else {
				guild.invited.add(target.id);
			}
		}
		if (refusal != null) {
			client.message(refusal);
			return;
		}
		online.send(new Out(78).writeUTF(me.name + " mời bạn vào bang " + guild.name + ". Bạn có đồng ý không?")
				.writeShort(guild.id).writeInt(me.id));
		client.message("Đã gửi lời mời đến " + name + ".");
	}

	/** C79 [z accept, s guild, i inviter]: the invitee's answer; on accepting they become a member. */
	private static void answer(Client client, In in) throws IOException {
		boolean accept = in.readBoolean();
		Guild guild = guild(client.world, in.readShort());
		Client inviter = client.world.online(in.readInt());
		Account me = client.account();
		boolean joined = false;
		synchronized (client.world) {
			if (guild != null && guild.invited.remove(me.id) && accept && me.guildId <= 0) {
				me.guildId = guild.id;
				me.guildTier = 0;
				joined = true;
			}
		}
		if (!accept) {
			if (inviter != null && guild != null) {
				inviter.message(me.name + " đã từ chối lời mời vào bang.");
			}
		} else if (!joined) {
			// the client took the badge on accepting; S80 takes it back
			client.send(new Out(80).writeUTF("Lời mời vào bang không còn hiệu lực."));
		} else {
			client.message("Bạn đã gia nhập bang " + guild.name + ".");
			if (inviter != null) {
				inviter.message(me.name + " đã gia nhập bang.");
			}
		}
	}

	/** C85 [i id]: the leader sends a member out of the guild; S80 tells the member. */
	private static void kick(Client client, In in) throws IOException {
		Account me = client.account();
		Account target = client.world.account(in.readInt());
		Guild guild = guild(client.world, me.guildId);
		String refusal = null;
		synchronized (client.world) {
			if (guild == null || guild.leaderId != me.id) {
				refusal = "Chỉ chủ bang mới được mời người khỏi bang.";
			} else if (target == null || target.guildId != guild.id || target == me) {
				refusal = "Người này không phải thành viên của bang.";
			} else {
				target.guildId = 0;
			}
		}
		if (refusal != null) {
			client.message(refusal);
			return;
		}
		Client online = client.world.online(target.id);
		if (online != null) {
			online.send(new Out(80).writeUTF("Bạn đã bị mời khỏi bang " + guild.name + "."));
		}
	}

	/** C80: leaves the guild; S80 [U text] (the client then clears its badge). The leader cannot leave. */
	private static void leave(Client client) {
		Account me = client.account();
		Guild guild = guild(client.world, me.guildId);
		if (guild == null) {
			client.message("Bạn chưa vào bang hội.");
		} else if (guild.leaderId == me.id) {
			client.message("Chủ bang không thể rời bang.");
		} else {
			synchronized (client.world) {
				me.guildId = 0;
			}
			client.send(new Out(80).writeUTF("Bạn đã rời bang " + guild.name + "."));
		}
	}

	/** C17 [U name, i amount]: moves xu to a member of the same guild; S17 [i xu, U text] to both. */
	private static void transfer(Client client, In in) throws IOException {
		String name = in.readUTF();
		int amount = in.readInt();
		Account me = client.account();
		Account target = client.world.account(name);
		String refusal = null;
		synchronized (client.world) {
			if (target == null || target == me) {
				refusal = "Không tìm thấy " + name + ".";
			} else if (me.guildId <= 0 || target.guildId != me.guildId) {
				refusal = "Chỉ chuyển tiền được cho thành viên cùng bang.";
			} else if (amount <= 0 || amount > me.xu) {
				refusal = "Bạn không đủ tiền.";
			} else {
				me.xu -= amount;
				target.xu += amount;
			}
		}
		if (refusal != null) {
			client.send(new Out(17).writeInt(me.xu).writeUTF(refusal));
			return;
		}
		client.send(new Out(17).writeInt(me.xu).writeUTF("Đã chuyển " + amount + " xu cho " + name + "."));
		Client online = client.world.online(target.id);
		if (online != null) {
			online.send(new Out(17).writeInt(target.xu).writeUTF(me.name + " đã chuyển cho bạn " + amount + " xu."));
		}
	}
}
