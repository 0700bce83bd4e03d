final class ClearInputAction implements Action {
	private ChatDialog owner;

	ClearInputAction(ChatDialog owner) {
		this.owner = owner;
	}

	/**
	 * Empties the chat text and hides the dialog, so it reopens blank.
	 */
	public void run() {
		this.owner.chatPanel.setText("");
		this.owner.visible = false;
	}
}
