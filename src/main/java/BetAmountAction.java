/**
 * Shows the shared text-entry screen for a custom bet on the stored board index, then makes it the
 * active popup.
 */
final class BetAmountAction implements Action {

	private final int amount;

	BetAmountAction(RouletteScreen screen, int amount) {
		this.amount = amount;
	}

	public final void run() {
		GameScreen.mapScreen.show(
				"Số tiền cược", new BetInputAction(this,
						amount), 1);
		GameScreen.activePopup = GameScreen.mapScreen;
	}
}
