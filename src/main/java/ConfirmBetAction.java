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
            int j = Integer.parseInt(GameScreen.mapScreen.scroller.getText());
            GameScreen.clearPopup();
            BetMenuAction betmenuaction = betMenu;
            ChoiceMenuAction choicemenuaction = betmenuaction.player;
            if (j > PokerTable.getStacks(choicemenuaction.screen)[PokerTable.getOwnSeat()] - amount) {
                GameScreen.showMessageLocked("Bạn không đủ tiền", true);
                return;
            }
            System.out.println((new StringBuffer()).append("soKhac: ").append(GameMidlet.currentUser.name).append(": ").append(j).append("  ").append(amount).toString());
            BetMenuAction betmenuaction1 = betMenu;
            ChoiceMenuAction choicemenuaction1 = betmenuaction1.player;
            BetMenuAction betmenuaction2 = betMenu;
            ChoiceMenuAction choicemenuaction2 = betmenuaction2.player;
            PokerTable.sendActionFor(choicemenuaction1.screen, j + PokerTable.getCurrentBet(choicemenuaction2.screen));
        } catch (Exception e) {
            return;
        }
    }
}
