final class RefreshListAction implements Action {
	private FriendListScreen owner;

	RefreshListAction(FriendListScreen owner) {
		this.owner = owner;
	}

	/**
	 * Each tab has its own request; tab 2 and any other tab send nothing and show no message.
	 */
	public void run() {
		FriendListScreen listScreen = this.owner;
		if (listScreen.tab == 0) {
			MessageSender.getInstance()
					.sendRichListRequest(listScreen.groupId);
			GameScreen.showMessageLocked("Lấy danh sách..", true);
		} else if (listScreen.tab == 1) {
			MessageSender.getInstance().sendPageRequest(
					listScreen.groupId, listScreen.listType);
			GameScreen.showMessageLocked("Lấy danh sách..", true);
		} else if (listScreen.tab == 4) {
			MessageSender.getInstance().sendTopGuildsRequest();
			GameScreen.showMessageLocked("Lấy danh sách..", true);
		} else if (listScreen.tab == 3 && listScreen.entries.size() > 0) {
			PlayerInfo player = (PlayerInfo) listScreen.entries.elementAt(0);
			MessageSender.getInstance().sendGuildMembersRequest(player.statusBar.frameIndex,
					listScreen.groupId);
			GameScreen.showMessageLocked("Lấy danh sách..", true);
		}
	}
}
