/**
 * Menu action that opens the message input for the selected friend with message kind 1.
 */
final class SendMessageAction implements Action {
   private FriendListScreen screen;

   SendMessageAction(FriendListScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      this.screen.sendMessage(1);
   }
}
