/**
 * When run, asks its table screen to send the current turn.
 */
final class OpenMenuAction implements Action {
    private PokerTable screen;

    OpenMenuAction(PokerTable screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.sendCurrentTurn();
    }
}
