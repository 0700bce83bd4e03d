/**
 * Reloads the room list through TableListScreen.loadRoomList for the screen given at construction.
 */
final class RefreshTableAction implements Action {
    private TableListScreen panel;

    RefreshTableAction(TableListScreen panel) {
        this.panel = panel;
    }

    public final void run() {
        TableListScreen.loadRoomList(this.panel);
    }
}
