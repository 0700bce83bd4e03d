/**
 * Runs GameScreen.clearPopup to dismiss the current overlay when triggered.
 */
final class CloseOverlayAction implements Action {

	@Override
	public final void run() {
		GameScreen.clearPopup();
	}
}
