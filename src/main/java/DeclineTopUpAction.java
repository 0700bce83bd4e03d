/**
 * Closes the current popup when run; the table list screen passed in isn't kept.
 */
final class DeclineTopUpAction
implements Action {
    DeclineTopUpAction(TableListScreen tableListScreen) {
    }

    public final void run() {
        GameScreen.clearPopup();
    }
}
