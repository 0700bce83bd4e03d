/**
 * Restores the screen's default buttons, prints a marker line and sends a request carrying the
 * current room and table ids.
 */
final class BoardTurnAction implements Action {
    private PokerTable screen;

    BoardTurnAction(PokerTable screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.showDefaultButtons();
        System.out.println("doBo");
        NetworkSender.instance.sendByteByte(BaseScreen.roomId, BaseScreen.tableId);
    }
}
