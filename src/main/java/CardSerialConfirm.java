final class CardSerialConfirm implements Action {

	private final Container[] inputs;
	private final String cardType;

	CardSerialConfirm(InventoryScreen messageScreen, Container[] inputs, String cardType) {
		this.inputs = inputs;
		this.cardType = cardType;
	}

	/**
	 * inputs[0] holds the serial and inputs[1] the card code; both must be non-empty before
	 * anything is sent.
	 */
	public void run() {
		if (this.inputs[0].getText().equals("")) {
			GameScreen.showMessage("Bạn phải nhập số seri.");
		} else if (this.inputs[1].getText().equals("")) {
			GameScreen.showMessage("Bạn phải nhập mã số thẻ.");
		} else {
			MessageSender.getInstance().sendCardTriple(this.cardType,
					this.inputs[0].getText(), this.inputs[1].getText());
			GameScreen.showWaiting();
		}
	}
}
