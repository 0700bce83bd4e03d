// Stand-in game server: one player account, kept in memory while the server runs.
package standin;

public final class Account {
	public final int id;
	public final String name;
	public String password;
	/** Xu balance: the client's PlayerInfo.level. */
	public int xu;
	/** Lượng balance: the client's PlayerInfo.score. */
	public int luong;
	public short avatarId;
	public byte level;
	public byte percent;
	/** 0 = no guild; also the guild badge image id. */
	public short guildId;
	public byte guildTier;
	public boolean vip;
	/** Ids of the accounts on this one's friends list (C29, C32, C33). */
	public final java.util.List<Integer> friends = new java.util.ArrayList<>();
	/** Profile details (S40, edited with C41), owned items (item id → copies) and the items a C93 asked to use. */
	public String fullName = "", address = "", idCard = "", city = "", status = "";
	public byte gender;
	public short birthYear;
	public final java.util.Map<Integer, Integer> items = new java.util.TreeMap<>();
	public int[] pendingUse;

	Account(int id, String name, String password, int xu, int luong) {
		this.id = id;
		this.name = name;
		this.password = password;
		this.xu = xu;
		this.luong = luong;
	}
}
