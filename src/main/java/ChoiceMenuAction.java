/*
 * Builds a popup of bet choices for the own seat, each item pairing a label with an action that
 * later sends the bet. The chips left after calling decide which items appear, and a final item
 * for another amount is always added.
 */
import java.util.Vector;

final class ChoiceMenuAction implements Action {
    final PokerTable screen;

    ChoiceMenuAction(PokerTable screen) {
        this.screen = screen;
    }

    public final void run() {
        Vector items = new Vector();
        // Chips still needed to match the current bet: current bet 40 and own bet 10 give 30, so a
        // stack of 100 leaves 70 and the items read 70, 35 and 17.
        int toCall = PokerTable.getCurrentBet(this.screen)
                - PokerTable.getBets(this.screen)[PokerTable.getOwnSeat()];
        if (PokerTable.getStacks(this.screen)[PokerTable.getOwnSeat()] - toCall > 0) {
            items.addElement(new MenuItem(
                    new StringBuffer(String
                            .valueOf(PokerTable.getStacks(this.screen)[PokerTable.getOwnSeat()]
                                    - toCall)).toString(),
                    new AllInAction(
                            this, toCall)));
        }
        int half;
        // The half and quarter items need more than 5 chips each, so a remainder of 11 shows no
        // half item, since 11 / 2 is 5.
        if ((half = (PokerTable.getStacks(this.screen)[PokerTable.getOwnSeat()] - toCall) / 2) > 5) {
            items.addElement(new MenuItem(new StringBuffer(String.valueOf(half)).toString(),
                    new AddAction(this, half)));
        }
        int quarter;
        if ((quarter = (PokerTable.getStacks(this.screen)[PokerTable.getOwnSeat()] - toCall) / 4) > 5) {
            items.addElement(new MenuItem(new StringBuffer(String.valueOf(quarter)).toString(),
                    new RaiseByAmountAction(
                            this, quarter)));
        }
        items.addElement(new MenuItem("Số khác", new BetMenuAction(this, toCall)));
        GameScreen.popupMenu.layout(items, 2);
    }
}
