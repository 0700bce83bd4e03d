final class ChangePasswordConfirm implements Action {

	private final Container[] inputs;

	ChangePasswordConfirm(ItemGridScreen itemGridScreen,	Container[] inputs) {
		this.inputs = inputs;
	}

	/**
	 * Checks run in this order and stop at the first failure, so only one message shows; the
	 * current password is compared with the one kept in mainMenu.
	 */
	public void run() {
		if (this.inputs[0].getText().equals("")) {
			GameScreen.showMessage("Bạn chưa nhập mật khẩu hiện tại.");
		} else if (this.inputs[1].getText().equals("")) {
			GameScreen.showMessage("Bạn chưa nhập mật khẩu mới.");
		} else if (this.inputs[2].getText().equals("")) {
			GameScreen.showMessage("Bạn chưa nhập lại mật khẩu mới.");
		} else if (!this.inputs[0].getText().equals(GameScreen.mainMenu.password)) {
			GameScreen.showMessage("Mật khẩu hiện tại không đúng.");
		} else if (!this.inputs[1].getText().equals(this.inputs[2].getText())) {
			GameScreen.showMessage("Hai mật khẩu mới phải giống nhau.");
		} else if (this.inputs[0].getText().equals(this.inputs[1].getText())) {
			GameScreen.showMessage("Mật khẩu mới phải khác mật khẩu củ.");
		} else {
			// Sends the old password first, then the new one.
			MessageSender.getInstance().sendTwoTexts((byte) 7,
					this.inputs[0].getText(), this.inputs[1].getText());
			PopupMenuScreen.getInstance().leftSoftKey.action.run();
		}
	}
}
