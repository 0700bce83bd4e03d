/**
 * Sends the text typed in the mapScreen input to the selected entry; empty text sends nothing.
 * Kind 1 prefixes a tilde. After sending, vibrateTicks is set to 100, which makes sendMessage
 * refuse another send while it stays positive.
 */
final class SendFriendMessageAction implements Action {
   private FriendListScreen screen;
   private final int kind;

   SendFriendMessageAction(FriendListScreen screen, int kind) {
      this.screen = screen;
      this.kind = kind;
   }

   public final void run() {
      PlayerInfo player = (PlayerInfo)this.screen.entries.elementAt(this.screen.selected);
      String text;
      if ((text = GameScreen.mapScreen.scroller.getText()).length()
              == 0) {
         return;
      } else {
         if (this.kind == 1) {
            text =
                    new StringBuffer("~").append(text).toString();
         }

         MessageSender.getInstance().sendIntAndText(player.money, text);
         GameScreen.showMessage("Đã gửi tin nhắn");
         GameScreen.vibrateTicks = 100;
      }
   }
}
