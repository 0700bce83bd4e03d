/**
 * Sets the game flow's phase to -1, clears submitting, sends the room and table ids through
 * ByteMessageSender, then clears the popup.
 */
final class SubmitResultAction implements Action {
	private GameFlow owner;

	SubmitResultAction(GameFlow flow) {
		this.owner = flow;
	}

	public final void run() {
		GameFlow.setPhase(this.owner, -1);
		this.owner.submitting = false;
		ByteMessageSender.instance.sendCommand(BaseScreen.roomId, BaseScreen.tableId);
		GameScreen.clearPopup();
	}
}
