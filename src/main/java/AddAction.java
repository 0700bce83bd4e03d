final class AddAction implements Action {
    private ChoiceMenuAction owner;
    private final int amount;

    AddAction(ChoiceMenuAction owner, int amount) {
        this.owner = owner;
        this.amount = amount;
    }

    public final void run() {
        ChoiceMenuAction first;
        ChoiceMenuAction second;
        PokerTable.sendActionFor((first = this.owner).screen,
                this.amount + PokerTable.getCurrentBet((second = this.owner).screen));
    }
}
