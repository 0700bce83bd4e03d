/**
 * Reads the typed amount from the shared input screen and sends it with the stored index for the
 * current room and table, but only if it is not negative and not above the current user's level.
 */
final class BetInputAction implements Action {

	private final int amount;

	BetInputAction(BetAmountAction action, int amount) {
		this.amount = amount;
	}

	public final void run() {
		try {
			int value = Integer
					.parseInt(GameScreen.mapScreen.scroller.getText());
			// A negative value returns before clearPopup, so the entry popup stays open.
			if (value < 0) {
				return;
			}
			GameScreen.clearPopup();
			if (value > GameMidlet.currentUser.level) {
				GameScreen
						.showMessageLocked(
								"B\u1EA1n ch\u1EC9 c\u00f3 " + GameMidlet.currentUser.levelName + ". B\u1EA1n ch\u1EC9 c\u00f3 th\u1EC3 \u0111\u1EB7t t\u1ED1i \u0111a \u0111\u01B0\u1EE3c bao nhi\u00EAu \u0111\u00E2y.",
								true);
				return;
			}
			PacketSender.instance.sendIntValue(BaseScreen.roomId, BaseScreen.tableId,
					this.amount, value);
			return;
		} catch (Exception exception) {
			return;
		}
	}
}
