final class AllInAction implements Action {
    private ChoiceMenuAction owner;
    private final int amount;

    AllInAction(ChoiceMenuAction owner, int amount) {
        this.owner = owner;
        this.amount = amount;
    }

    public final void run() {
        ChoiceMenuAction first;
        ChoiceMenuAction second;
        ChoiceMenuAction third;
        PokerTable.sendActionFor((first = this.owner).screen,
                PokerTable.getStacks((second = this.owner).screen)[PokerTable.getOwnSeat()]
                        + PokerTable.getCurrentBet((third = this.owner).screen) - this.amount);
    }
}
