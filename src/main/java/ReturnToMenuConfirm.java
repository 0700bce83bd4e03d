final class ReturnToMenuConfirm implements Action {

	ReturnToMenuConfirm(ItemGridScreen itemGridScreen) {
	}

	public void run() {
		// Runs the guild screen's top command first, then closes the popup.
		GuildScreen.getInstance().topCommand.action.run();
		GameScreen.clearPopup();
	}
}
