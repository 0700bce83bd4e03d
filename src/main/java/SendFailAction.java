/**
 * Shows the fixed send-failure message when run; the constructor keeps nothing.
 */
final class SendFailAction implements Action {
    SendFailAction(SendServerSmsAction action) {
    }

    public final void run() {
        GameScreen.showMessage("Không thể gửi tin");
    }
}
