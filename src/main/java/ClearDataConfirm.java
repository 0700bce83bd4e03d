final class ClearDataConfirm implements Action {

	ClearDataConfirm(ItemGridScreen itemGridScreen) {
	}

	public void run() {
		// Only sends the request and shows the waiting screen; nothing is cleared locally.
		MessageSender.getInstance().sendOptionalInt(3, 0);
		GameScreen.showWaiting();
	}
}
