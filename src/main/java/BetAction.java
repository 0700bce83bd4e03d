/**
 * Parses the map screen's text field as a bet amount. A positive amount within the current user's
 * level is sent with the stored player's name; a larger one only shows a message.
 */
final class BetAction implements Action {
   private final PlayerInfo player;

   BetAction(GuildScreen screen, PlayerInfo player) {
      this.player = player;
   }

   public final void run() {
      int amount;
      try {
         amount = Integer.parseInt(GameScreen.mapScreen.scroller.getText());
      } catch (Exception e) {
         return;
      }
      if(amount <= 0) {
         return;
      }

      GameScreen.clearPopup();
      if(amount > GameMidlet.currentUser.level) {
         GameScreen.showMessage("Bạn không đủ tiền.");
      } else {
         MessageSender.getInstance().sendTextAndInt(this.player.name, amount);
      }
   }
}
