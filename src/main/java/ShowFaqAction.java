final class ShowFaqAction implements Action {
    ShowFaqAction(NetworkHandler handler) {
    }

    public final void run() {
        GameScreen.clearPopup();
        GameScreen.mainMenu.onHide();
    }
}
