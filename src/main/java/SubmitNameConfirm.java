final class SubmitNameConfirm implements Action {

	SubmitNameConfirm(ItemGridScreen itemGridScreen) {
	}

	public void run() {
		MessageSender.getInstance().sendTextOp96(GameScreen.mapScreen.scroller.getText());
		GameScreen.showWaiting();
	}
}
