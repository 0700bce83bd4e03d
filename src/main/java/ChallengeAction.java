/**
 * On inventory tab 1 sends a buy-item message, on tab 2 a short-and-byte message, each with the
 * target's hand frame index and 1; then always shows waiting.
 */
final class ChallengeAction implements Action {
    private final BetEntry target;

    ChallengeAction(ItemPurchaseOffer parent, BetEntry target) {
        this.target = target;
    }

    public final void run() {
        if (InventoryScreen.currentTab == 1) {
            MessageSender.getInstance().sendBuyItem((int) target.hand.frameIndex, 1);
        } else if (InventoryScreen.currentTab == 2) {
            MessageSender.getInstance().sendShortAndByte(target.hand.frameIndex, 1);
        }
        GameScreen.showWaiting();
    }
}
