/**
 * Shows the fixed success message when run; it keeps no state.
 */
final class ShowSuccessAction implements Action {
    ShowSuccessAction(SendServerSmsAction action2) {
    }

    public final void run() {
        GameScreen.showMessage("Thành công");
    }
}
