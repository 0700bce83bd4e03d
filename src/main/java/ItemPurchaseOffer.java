final class ItemPurchaseOffer implements Action {

	private final BetEntry item;

	ItemPurchaseOffer(InventoryScreen messageScreen, BetEntry item) {
		this.item = item;
	}

	/**
	 * Unlike BuyItemConfirm, prices by amount and confirms through ChallengeAction.
	 */
	public void run() {
		GameScreen.showConfirm("Bạn có muốn mua vật phẩm này với giá "
				+ GameScreen.formatNumber(this.item.amount) + GameStrings.currency + " không ?",
				new ChallengeAction(this, this.item));
	}
}
