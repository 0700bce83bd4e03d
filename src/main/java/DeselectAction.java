/**
 * Sends the stored row and column with flag false, then clears the popup, without touching the
 * status bar.
 */
final class DeselectAction implements Action {

    private final int row;
    private final int col;

    DeselectAction(NetworkHandler handler, int row, int col) {
        this.row = row;
        this.col = col;
    }

    public final void run() {
        MessageSender.getInstance().sendFlagShortInt(false, this.row, this.col);
        GameScreen.clearPopup();
    }
}
