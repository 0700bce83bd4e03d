/**
 * Toggles the owner's selected item when the entry runs.
 */
final class ScreenCloseAction implements Action {

	private ProfileScreen owner;

	ScreenCloseAction(ProfileScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.toggleSelected();
	}
}
