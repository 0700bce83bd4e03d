/**
 * Action that opens a text prompt for the name of a friend to add.
 */
final class AddFriendPrompt implements Action {
	private FriendListScreen owner;

	AddFriendPrompt(FriendListScreen owner) {
		this.owner = owner;
	}

	public void run() {
		// Reuses the shared map screen as the text prompt, then makes it the active popup.
		GameScreen.mapScreen.show("Nhập tên bạn muốn thêm:",
				new SearchFriendAction(this.owner), 3);
		GameScreen.activePopup = GameScreen.mapScreen;
	}
}
