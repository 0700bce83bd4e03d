/**
 * Dismisses the current popup when run; the list screen argument is ignored.
 */
final class CancelAction
implements Action {
    CancelAction(TableListScreen tableListScreen) {
    }

    public final void run() {
        GameScreen.clearPopup();
    }
}
