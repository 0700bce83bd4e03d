final class BuyItemConfirm implements Action {

	private final BetEntry item;

	BuyItemConfirm(InventoryScreen messageScreen, BetEntry item) {
		this.item = item;
	}

	/**
	 * Asks before buying; the purchase request itself is sent by ItemPurchaseConfirm, not here.
	 */
	public void run() {
		GameScreen.showConfirm("Bạn có muốn mua vật phẩm này với giá "
						+ this.item.rank + GameStrings.currencyUnit + " không ?",
				new ItemPurchaseConfirm(this, this.item));
	}
}
