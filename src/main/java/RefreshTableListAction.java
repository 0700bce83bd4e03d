/**
 * Shows a cancellable progress message, then requests the table list for the room id of the screen
 * behind the given TableMenuAction.
 */
final class RefreshTableListAction implements Action {
    private TableMenuAction panel;

    RefreshTableListAction(TableMenuAction panel) {
        this.panel = panel;
    }

    public final void run() {
        GameScreen.showMessageWithCancel("Lấy danh sách phòng..");
        MessageSender.getInstance().sendTableListRequest(this.panel.panel.roomId);
    }
}
