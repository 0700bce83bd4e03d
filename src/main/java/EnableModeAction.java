/**
 * Enters register mode on the login form, hiding both password fields and focusing the account
 * field before laying the fields out again.
 */
final class EnableModeAction implements Action {
	private LoginForm owner;

	EnableModeAction(LoginForm form) {
		this.owner = form;
	}

	public final void run() {
		this.owner.registerMode = true;
		this.owner.confirmPasswordField.visible = false;
		this.owner.passwordField.visible = false;
		this.owner.accountField.visible = true;
		this.owner.activeField = this.owner.accountField.id;
		this.owner.layoutFields();
	}
}
