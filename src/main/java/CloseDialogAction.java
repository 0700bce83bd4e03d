/**
 * Dismisses the current popup when run; it keeps no state.
 */
final class CloseDialogAction implements Action {

	CloseDialogAction(PacketHandler handler) {
	}

	public final void run() {
		GameScreen.clearPopup();
	}
}
