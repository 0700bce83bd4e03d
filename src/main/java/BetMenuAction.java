/**
 * Opens the shared map-screen input popup labelled "Số khác". Its confirm step is a
 * ConfirmBetAction carrying this action and the amount, and the popup becomes the active one.
 */
final class BetMenuAction implements Action
{

    BetMenuAction(final ChoiceMenuAction entry, final int amount) {
		super();
		player = entry;
		this.amount = amount;
	}

	final ChoiceMenuAction player;
    private final int amount;

    public final void run() {
        GameScreen.mapScreen.show("Số khác", new ConfirmBetAction(this, amount), 1);
        GameScreen.activePopup = GameScreen.mapScreen;
    }
}
