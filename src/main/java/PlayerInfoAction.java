/**
 * Calls GuildScreen.getInstance, then requests guild info keyed by this player's status sprite
 * frame.
 */
final class PlayerInfoAction implements Action {

	private final PlayerInfo info;

	PlayerInfoAction(FriendListScreen menu, PlayerInfo info) {
		this.info = info;
	}

	public final void run() {
		GuildScreen.getInstance();
        GuildScreen.requestGuildInfo(this.info.statusBar.frameIndex);
	}
}
