final class ItemPurchaseConfirm implements Action {

	private final BetEntry item;

	ItemPurchaseConfirm(BuyItemConfirm buyItemConfirm, BetEntry item) {
		this.item = item;
	}

	public void run() {
		// Tabs 1 and 2 use different requests; any other tab sends nothing yet still shows
		// waiting.
		if (InventoryScreen.currentTab == 1) {
			MessageSender.getInstance().sendBuyItem((int)this.item.hand.frameIndex, 2);
		} else if (InventoryScreen.currentTab == 2) {
			MessageSender.getInstance().sendShortAndByte(this.item.hand.frameIndex, 2);
		}
		GameScreen.showWaiting();
	}
}
