/**
 * Sends a delete-friend request carrying the selected entry's money value, then shows a
 * cancellable progress message.
 */
final class DeleteItemAction implements Action {
	private FriendListScreen target;

	DeleteItemAction(FriendListScreen target) {
		this.target = target;
	}

	public void run() {
		FriendListScreen screen;
		int amount = ((PlayerInfo) (screen = target).entries.elementAt(screen.selected)).money;
		MessageSender.getInstance().sendDeleteFriend(amount);
		GameScreen.showMessageWithCancel("Đang xóa...");
	}
}
