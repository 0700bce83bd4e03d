/**
 * Parses the scroller text as an integer into pendingIndex. If parsing throws any exception, it
 * returns without opening the password input.
 */
final class SetBetAction implements Action {
    private TableListScreen panel;

    SetBetAction(TableListScreen panel) {
        this.panel = panel;
    }

    public final void run() {
        try {
            this.panel.pendingIndex = Integer.parseInt(GameScreen.mapScreen.scroller.getText());
        } catch (Exception e) {
            return;
        }
        this.panel.showPasswordInput();
    }
}
