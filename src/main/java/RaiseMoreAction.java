/**
 * When run, calls confirmRaise on the table screen it holds.
 */
final class RaiseMoreAction implements Action {
    private PokerTable screen;

    RaiseMoreAction(PokerTable screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.confirmRaise();
    }
}
