/**
 * Reads an extra bet typed into the map-screen input and checks it against the player's stack. If
 * it fits, sends a poker action for the menu's screen whose total is that extra plus the current
 * bet.
 */
final class ConfirmBetAction implements Action
{

    ConfirmBetAction(BetMenuAction betmenuaction, int i) {
		super();
		betMenu = betmenuaction;
		amount = i;
	}

	private BetMenuAction betMenu;
    private final int amount;

    public final void run() {
        try {
            // A non-numeric entry throws before clearPopup runs, so the catch below returns with
            // the input popup still open.
            int j = Integer.parseInt(GameScreen.mapScreen.scroller.getText());
            GameScreen.clearPopup();
            // Allows at most the own seat's stack minus the base amount; e.g. stack 500 and amount
            // 100 accept up to 400, and 401 shows the not-enough-money message.
            if (j > PokerTable.getStacks(betMenu.player.screen)[PokerTable.getOwnSeat()] - amount) {
                GameScreen.showMessageLocked("Bạn không đủ tiền", true);
                return;
            }
            System.out.println((new StringBuffer()).append("soKhac: ").append(GameMidlet.currentUser.name).append(": ").append(j).append("  ").append(amount).toString());
            // The sent value is the entered extra plus the current bet; e.g. 150 typed over a
            // current bet of 200 sends 350.
            PokerTable.sendActionFor(betMenu.player.screen, j + PokerTable.getCurrentBet(betMenu.player.screen));
        } catch (Exception e) {
            return;
        }
    }
}
