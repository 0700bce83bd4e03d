final class SmsErrorHandler implements Action {

	private final SmsMessage message;

	SmsErrorHandler(InventoryScreen messageScreen, SmsMessage message) {
		this.message = message;
	}

	/**
	 * Tells the user to send the SMS manually: the keyword plus the user name, upper-cased.
	 */
	public void run() {
		GameScreen.showMessage("Không thể gửi tin nhắn."
				+ " Xin soạn tin: "
				+ (this.message.keyword + GameMidlet.currentUser.getName())
						.toUpperCase() + " gửi đến " + this.message.destination);
	}
}
