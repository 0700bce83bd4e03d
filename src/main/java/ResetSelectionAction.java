/**
 * Sets the game flow's selection to -1 when run, clearing any choice.
 */
final class ResetSelectionAction implements Action {
	private GameFlow owner;

	ResetSelectionAction(GameFlow flow) {
		this.owner = flow;
	}

	public final void run() {
		this.owner.selection = -1;
	}
}
