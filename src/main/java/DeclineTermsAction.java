final class DeclineTermsAction implements Action {
    DeclineTermsAction(LoginForm loginForm) {
    }

    public final void run() {
        GameScreen.clearPopup();
    }
}
