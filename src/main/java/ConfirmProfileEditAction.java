/**
 * Forwards to the owning profile screen's confirmPopup when the entry runs.
 */
final class ConfirmProfileEditAction implements Action {

	private ProfileScreen owner;

	ConfirmProfileEditAction(ProfileScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.confirmPopup();
	}
}
