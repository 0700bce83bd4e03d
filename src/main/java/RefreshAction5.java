final class RefreshAction5 implements Action {
    private PokerTable screen;

    RefreshAction5(PokerTable screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.confirmRaise();
    }
}
