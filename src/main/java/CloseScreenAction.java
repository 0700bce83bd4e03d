/**
 * Menu action that closes the given friend list screen and returns to the screen it was opened
 * from.
 */
final class CloseScreenAction implements Action {
   private FriendListScreen screen;

   CloseScreenAction(FriendListScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      FriendListScreen.close(this.screen);
   }
}
