final class RefreshAction4 implements Action {

	private ProfileScreen owner;

	RefreshAction4(ProfileScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.confirmPopup();
	}
}
