import java.util.Vector;

/**
 * Builds the stake menu for one board index. It finds the current room's entry in the room list
 * and uses that entry's value to pick a row of preset bet amounts. Each preset becomes a
 * fixed-stake PlaceCardAction, and a last entry opens BetAmountAction for a custom amount.
 */
final class BoardMenuAction implements Action {

	private RouletteScreen board;

	private final int index;

	BoardMenuAction(RouletteScreen screen, int index) {
		this.board = screen;
		this.index = index;
	}

	public final void run() {
		RouletteScreen screen = board;
		int index = this.index;
		// Stays 0, the first preset row, when no room entry matches roomId.
		byte currentBet = 0;
		for (int i = 0; i < RoomListScreen.getInstance().items.size(); i++) {
			StatusBytes entry = (StatusBytes) RoomListScreen.getInstance().items
					.elementAt(i);
			if (entry.kind == BaseScreen.roomId) {
				currentBet = entry.value;
				break;
			}
		}
		Vector items = new Vector();
		for (int i = 0; i < BaseScreen.betOptions[currentBet].length; i++) {
			int amount = BaseScreen.betOptions[currentBet][i];
			items.addElement(new MenuItem("" + GameScreen.formatNumber(amount)
					+ GameStrings.currency,
					new PlaceCardAction(screen, index, amount)));
		}
		items.addElement(new MenuItem("S\u1ed1 kh\u00E1c", new BetAmountAction(
				screen, index)));
		GameScreen.popupMenu.layout(items, 0);
	}
}
