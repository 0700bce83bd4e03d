/**
 * Sets the current user's status bar frame index to the stored row and its frame group to -1,
 * sends row and column with flag true, then clears the popup.
 */
final class AcceptGuildInviteAction implements Action {

    private final int row;
    private final int col;

    AcceptGuildInviteAction(NetworkHandler handler, int row, int col) {
        this.row = row;
        this.col = col;
    }

    public final void run() {
        GameMidlet.currentUser.statusBar.frameIndex = (short) this.row;
        GameMidlet.currentUser.statusBar.frameGroup = -1;
        MessageSender.getInstance().sendFlagShortInt(true, this.row, this.col);
        GameScreen.clearPopup();
    }
}
