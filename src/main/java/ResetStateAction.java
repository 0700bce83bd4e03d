/**
 * Closes the owner's popup with false, then sets its keys: no right key, the close command active,
 * and edit on the left.
 */
final class ResetStateAction implements Action {

	private ProfileScreen owner;

	ResetStateAction(ProfileScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		ProfileScreen.closePopup(owner, false);
		owner.rightSoftKey = null;
		owner.activeCommand = ProfileScreen
				.getCloseCommand(owner);
		owner.leftSoftKey = owner.editCommand;
	}
}
