final class CloseScreenAction2 implements Action {
	@Override
	public final void run() {
		GameScreen.clearPopup();
	}
}
