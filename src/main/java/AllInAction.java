/**
 * Sends for the owner's screen the own seat's stack plus the current bet minus the given amount;
 * the choice menu passes its amount to call as that amount.
 */
final class AllInAction implements Action {
    private ChoiceMenuAction owner;
    private final int amount;

    AllInAction(ChoiceMenuAction owner, int amount) {
        this.owner = owner;
        this.amount = amount;
    }

    public final void run() {
        PokerTable.sendActionFor(this.owner.screen,
                PokerTable.getStacks(this.owner.screen)[PokerTable.getOwnSeat()]
                        + PokerTable.getCurrentBet(this.owner.screen) - this.amount);
    }
}
