/**
 * Marks the profile dirty, sets the player type to 1, then rebuilds the profile lines.
 */
final class SetStateOneAction implements Action {

	private ProfileScreen owner;

	SetStateOneAction(ProfileScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		ProfileScreen.markDirty(owner, true);
		owner.player.type =  1;
		ProfileScreen.fillProfileLinesOf(owner);
	}
}
