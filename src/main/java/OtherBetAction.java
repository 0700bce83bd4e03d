final class OtherBetAction implements Action {
    private BaseScreen screen;

    OtherBetAction(BaseScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        GameScreen.mapScreen.show("Tiền cược:", new CustomTableBetAction(this.screen), 1);
        GameScreen.activePopup = GameScreen.mapScreen;
    }
}
