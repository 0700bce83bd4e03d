final class RefreshAction implements Action {
    RefreshAction(LoginForm loginForm) {
    }

    public final void run() {
        GameScreen.clearPopup();
    }
}
