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
        ChoiceMenuAction choiceaction = player;
        ChoiceMenuAction choiceaction1 = player;
        PokerTable.sendActionFor(choiceaction.screen, amount + PokerTable.getCurrentBet(choiceaction1.screen));
    }
}
