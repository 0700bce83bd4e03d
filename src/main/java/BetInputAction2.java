final class BetInputAction2 implements Action {

    BetInputAction2(BaseScreen parent) {
    }

    public final void run() {
        try {
            int amount;
            if ((amount = Integer.parseInt(GameScreen.mapScreen.amountField.getText())) >= 0) {
                GameScreen.clearPopup();
                if (amount > GameMidlet.currentUser.maxBet) {
                    GameScreen.showMessageLocked("Bạn chỉ có " + GameMidlet.currentUser.balance
                            + ". Bạn chỉ có thể đặt tối đa được bao nhiêu đây.", true);
                    return;
                }

                MessageSender.getInstance().sendPairWithInt(BaseScreen.gameId, BaseScreen.roomId, amount);
                return;
            }
        } catch (Exception e) {
        }

    }
}
