/**
 * Calls GuildScreen.getInstance, then requests the guild top list keyed by the entry icon's frame
 * index.
 */
final class TableInfoAction implements Action {

	private final RankEntry tableInfo;

	TableInfoAction(FriendListScreen menu, RankEntry table) {
		tableInfo = table;
	}

	public final void run() {
		GuildScreen.getInstance();
        GuildScreen.requestGuildTop(this.tableInfo.icon.frameIndex);
	}
}
