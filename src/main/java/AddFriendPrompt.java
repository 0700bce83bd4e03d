final class AddFriendPrompt implements Action {
	private FriendListScreen owner;

	AddFriendPrompt(FriendListScreen owner) {
		this.owner = owner;
	}

	public void run() {
		FriendListScreen parent = this.owner;
		GameScreen.mapScreen.show("Nhập tên bạn muốn thêm:",
				new SearchFriendAction(parent), 3);
		GameScreen.activePopup = GameScreen.mapScreen;
	}
}
