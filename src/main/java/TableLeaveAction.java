/**
 * Sends the current room and table with the stored constructor value, then closes the popup.
 */
final class TableLeaveAction implements Action {
    private final int index;

    TableLeaveAction(BaseScreen parent, int gameType) {
        this.index = gameType;
    }

    public final void run() {
        MessageSender.getInstance().sendPairWithInt(BaseScreen.roomId, BaseScreen.tableId, index);
        GameScreen.clearPopup();
    }
}
