/**
 * Sends a poker action for the menu's screen whose total is the fixed amount plus the current bet.
 * For example, amount 50 over a current bet of 200 sends 250.
 */
final class RaiseByAmountAction implements Action
{
    private ChoiceMenuAction player;
    private final int amount;

    RaiseByAmountAction(ChoiceMenuAction player, int amount)
    {
        this.player = player;
        this.amount = amount;
    }

    public final void run()
    {
        PokerTable.sendActionFor(player.screen, amount + PokerTable.getCurrentBet(player.screen));
    }
}
