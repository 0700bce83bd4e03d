final class RefreshAction7 implements Action {
	private LoginForm owner;

	RefreshAction7(LoginForm form) {
		this.owner = form;
	}

	public final void run() {
		this.owner.onHide();
	}
}
