/**
 * Dismisses the current popup by nulling GameScreen.activePopup when run.
 */
final class ClearMessageAction implements Action {

	public final void run() {
		GameScreen.activePopup = null;
	}
}
