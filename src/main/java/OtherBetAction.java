final class OtherBetAction implements Action {
    private BaseScreen screen;

    OtherBetAction(BaseScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        GameScreen.mapScreen.show("Tiền cược:", new BetInputAction2(this.screen), 1);
        GameScreen.activePopup = GameScreen.mapScreen;
    }
}
