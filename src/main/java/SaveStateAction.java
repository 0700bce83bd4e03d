/**
 * Opens the owning profile screen's popup when the entry runs.
 */
final class SaveStateAction implements Action {

	private ProfileScreen owner;

	SaveStateAction(ProfileScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.openPopup();
	}
}
