// ============================================================
// ViewTermsAction.java - Action: requests terms/FAQ from server.
// ============================================================

final class ViewTermsAction implements Action {

    ViewTermsAction(LoginForm lf) {}

    public final void run() {
        // Connects first only when the socket client reports no connection, then sends the request
        // with arguments 4 and 0 and shows waiting.
        if (!SocketClient.getInstance().connected) {
            GameScreen.connect();
        }
        MessageSender.getInstance().sendOptionalInt(4, 0);
        GameScreen.showWaiting();
    }
}
