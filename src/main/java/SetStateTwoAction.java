/**
 * Same flow as SetStateOneAction, except that it stores type 2 before the profile lines are
 * rebuilt.
 */
final class SetStateTwoAction implements Action {

	private ProfileScreen owner;

	SetStateTwoAction(ProfileScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		ProfileScreen.markDirty(owner, true);
		owner.player.type = 2;
		ProfileScreen.fillProfileLinesOf(owner);
	}
}
