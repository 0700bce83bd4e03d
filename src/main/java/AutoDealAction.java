/**
 * Calls moveTo on the board screen for each listed player whose money is neither -1 nor the
 * screen's ownerId, whose seat holds at least two cards, and whose first seat card has kind -1.
 */
final class AutoDealAction
implements Action {
    private BoardScreen screen;

    AutoDealAction(BoardScreen boardScreen) {
        this.screen = boardScreen;
    }

    public final void run() {
        int i = 0;
        while (i < BaseScreen.players.size()) {
            PlayerInfo playerInfo = (PlayerInfo)BaseScreen.players.elementAt(i);
            if (playerInfo.money != -1 && playerInfo.money != this.screen.ownerId && BoardScreen.getSeatCounts(this.screen)[i] >= 2 && BoardScreen.getSeats(this.screen)[i][0].kind == -1) {
                this.screen.moveTo(playerInfo.money);
            }
            ++i;
        }
    }
}
