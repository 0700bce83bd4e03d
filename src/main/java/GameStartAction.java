/**
 * Clears the game popup, then sends a true flag for the current room and table.
 */
final class GameStartAction implements Action {

	GameStartAction(RoomUpdater myserver) {

	}

	public final void run() {
		GameScreen.clearPopup();
		PacketSender.instance.sendFlag(BaseScreen.roomId, BaseScreen.tableId,
				true);
	}
}
