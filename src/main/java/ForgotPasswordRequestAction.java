/**
 * Sends the stored text as a type 4 message. If the socket isn't connected it first shows a
 * cancellable status and starts connecting; otherwise it shows the waiting popup.
 */
final class ForgotPasswordRequestAction
implements Action {
    private final String message;

    ForgotPasswordRequestAction(LoginForm loginForm, String string) {
        this.message = string;
    }

    public final void run() {
        if (!SocketClient.getInstance().connected) {
            GameScreen.showMessageWithCancel("\u0110ang k\u1ebft n\u1ed1i");
            GameScreen.connect();
        } else {
            GameScreen.showWaiting();
        }
        MessageSender.getInstance().sendByteAndText((byte)4, this.message);
    }
}
