/**
 * Submits the owner's selected item when the entry runs.
 */
final class ScreenRefreshAction implements Action {

	private ProfileScreen owner;

	ScreenRefreshAction(ProfileScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.submitSelected();
	}
}
