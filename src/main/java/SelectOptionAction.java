/**
 * Marks the profile dirty, sets the player's detail to the city name at the stored index, then
 * rebuilds the profile lines.
 */
final class SelectOptionAction implements Action {

	private ProfileScreen owner;

	private final int index;

	SelectOptionAction(ProfileScreen owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public final void run() {
		ProfileScreen.markDirty(owner, true);
		owner.player.detail = ProfileScreen.cityNames[index];
		ProfileScreen.fillProfileLinesOf(owner);
	}
}
