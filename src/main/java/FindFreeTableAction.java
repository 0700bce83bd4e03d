/**
 * Shows the waiting screen, then sends a quick-join request to the server.
 */
final class FindFreeTableAction implements Action {
    FindFreeTableAction(TableMenuAction t) {
    }

    public final void run() {
        GameScreen.showWaiting();
        MessageSender.getInstance().sendQuickJoin();
    }
}
