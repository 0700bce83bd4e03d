/**
 * Sends the current room and table with the stored value plus two; the popup stays open.
 */
final class TableSitAction implements Action {
    private final int index;

    TableSitAction(BaseScreen parent, int gameType) {
        this.index = gameType;
    }

    public final void run() {
        MessageSender.getInstance().sendPairWithByte(BaseScreen.roomId, BaseScreen.tableId, index + 2);
    }
}
