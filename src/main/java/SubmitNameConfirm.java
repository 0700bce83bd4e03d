final class SubmitNameConfirm implements Action {

	SubmitNameConfirm(ItemGridScreen itemGridScreen) {
	}

	public void run() {
		// Sends the text currently in the shared map screen's scroller as feedback.
		MessageSender.getInstance().sendFeedback(GameScreen.mapScreen.scroller.getText());
		GameScreen.showWaiting();
	}
}
