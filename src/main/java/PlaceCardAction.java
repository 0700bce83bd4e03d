/**
 * Sends a preset bet for the stored board index and amount to the current room and table, then
 * closes the popup.
 */
final class PlaceCardAction implements Action {

	private final int column;

	private final int row;

	PlaceCardAction(RouletteScreen screen, int column, int row) {
		this.column = column;
		this.row = row;
	}

	public final void run() {
		PacketSender.instance.sendIntValue(
				BaseScreen.roomId, BaseScreen.tableId, column, row);
		GameScreen.clearPopup();
	}
}
