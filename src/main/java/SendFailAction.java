final class SendFailAction implements Action {
    SendFailAction(SendMessageAction2 action) {
    }

    public final void run() {
        GameScreen.showMessage("Không thể gửi tin");
    }
}
