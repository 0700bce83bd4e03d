// ============================================================
// ClearAction.java - Action: drops the result list and clears the popup.
// ============================================================

final class ClearAction implements Action {

    /**
     * The passed screen is not kept; the static instance is cleared instead.
     */
    ClearAction(ResultListScreen rls) {
    }

    public final void run() {
        ResultListScreen.clearInstance((ResultListScreen)null);
        GameScreen.clearPopup();
    }
}
