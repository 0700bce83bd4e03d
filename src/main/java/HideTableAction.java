/**
 * Sends a fold action for the held poker table when run.
 */
final class HideTableAction implements Action
{

	private PokerTable table;

	HideTableAction(PokerTable table) {
		this.table = table;
	}

	public final void run() {
		table.sendFoldAction();
	}
}
