/**
 * Shows a confirm dialog asking whether to quit; confirming runs a QuitMidletAction that ends the
 * MIDlet.
 */
final class ConfirmExitAction implements Action {

	ConfirmExitAction(LoginForm form) {
	}

	public final void run() {
		String title = "Bạn có muốn thoát không?";
		Action action = new QuitMidletAction(this);
		GameScreen.showConfirm(title, action);
	}
}
