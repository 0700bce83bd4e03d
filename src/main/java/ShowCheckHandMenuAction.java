/**
 * When run, opens the board screen's command menu.
 */
final class ShowCheckHandMenuAction implements Action {
    private BoardScreen screen;

    ShowCheckHandMenuAction(BoardScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.showCommandMenu();
    }
}
