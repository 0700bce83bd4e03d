// after a lost connection: back to the login screen, which connects again on the next login
final class RetryConnectAction implements Action {
    RetryConnectAction(NetworkHandler handler) {
    }

    public final void run() {
        GameScreen.clearPopup();
        GameScreen.mainMenu.onEnter();
    }
}
