final class DeclineListener implements Action {

	DeclineListener(RoomUpdater myserver) {

	}

	public final void run() {
		GameScreen.clearPopup();
		PacketSender.instance.sendFlag(BaseScreen.roomId, BaseScreen.tableId,
				false);
	}
}
