final class OpenFaqAction implements Action {
	private LoginForm owner;

	OpenFaqAction(LoginForm form) {
		this.owner = form;
	}

	public final void run() {
		this.owner.onHide();
	}
}
