/**
 * Clears the current popup when run; the NetworkHandler passed to the constructor is ignored.
 */
final class CloseMenuAction implements Action
{

	CloseMenuAction(NetworkHandler root) {
	}

	public final void run() {
		GameScreen.clearPopup();
	}
}
