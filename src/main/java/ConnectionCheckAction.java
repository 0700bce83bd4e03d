/**
 * Sends the player's profile only when the owner screen is marked dirty, then triggers the status
 * bar's enter handler.
 */
final class ConnectionCheckAction implements Action {

	private ProfileScreen owner;

	ConnectionCheckAction(ProfileScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		if (ProfileScreen.isDirty(owner)) {
			MessageSender.getInstance()
					.sendUserInfo(owner.player);
		}
		GameScreen.statusBar.onEnter();
	}
}
