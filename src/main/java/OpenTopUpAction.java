/**
 * Clears the current popup before running ItemGridScreen's main action.
 */
final class OpenTopUpAction implements Action {
    OpenTopUpAction(TableListScreen tableListScreen) {
    }

    public final void run() {
        GameScreen.clearPopup();
        ItemGridScreen.handleMainAction();
    }
}
