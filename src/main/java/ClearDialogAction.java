/**
 * Closes the active popup by setting GameScreen.activePopup to null.
 */
final class ClearDialogAction implements Action {

	public final void run() {
		GameScreen.activePopup = null;
	}

}
