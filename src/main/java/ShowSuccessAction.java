final class ShowSuccessAction implements Action {
    ShowSuccessAction(SendMessageAction2 action2) {
    }

    public final void run() {
        GameScreen.showMessage("Thành công");
    }
}
