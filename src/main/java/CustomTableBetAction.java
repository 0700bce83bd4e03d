/**
 * Reads a bet amount from the map screen's text field and sends it with the current room and
 * table; an amount above the user's level shows a message instead.
 */
final class CustomTableBetAction implements Action {

    CustomTableBetAction(BaseScreen parent) {
    }

    public final void run() {
        try {
            int amount;
            // Text that is not a number throws and lands in the empty catch, and a negative amount
            // skips the block; either way nothing is sent and the popup stays.
            if ((amount = Integer.parseInt(GameScreen.mapScreen.scroller.getText())) >= 0) {
                GameScreen.clearPopup();
                if (amount > GameMidlet.currentUser.level) {
                    GameScreen.showMessageLocked("Bạn chỉ có " + GameMidlet.currentUser.level
                            + ". Bạn chỉ có thể đặt tối đa được bao nhiêu đây.", true);
                    return;
                }

                MessageSender.getInstance().sendPairWithInt(BaseScreen.roomId, BaseScreen.tableId, amount);
                return;
            }
        } catch (Exception e) {
        }

    }
}
