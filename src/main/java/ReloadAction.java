/**
 * When run, calls autoAction on the table screen it holds.
 */
final class ReloadAction implements Action {
    private PokerTable screen;

    ReloadAction(PokerTable screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.autoAction();
    }
}
