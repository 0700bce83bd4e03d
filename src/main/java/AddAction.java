/**
 * Bets on the owner's table screen a total equal to the table's current bet plus the fixed amount
 * given at creation.
 */
final class AddAction implements Action {
    private ChoiceMenuAction owner;
    private final int amount;

    AddAction(ChoiceMenuAction owner, int amount) {
        this.owner = owner;
        this.amount = amount;
    }

    public final void run() {
        PokerTable.sendActionFor(this.owner.screen,
                this.amount + PokerTable.getCurrentBet(this.owner.screen));
    }
}
