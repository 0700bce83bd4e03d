final class ShowSelectedInfoAction implements Action {
   private FriendListScreen screen;

   ShowSelectedInfoAction(FriendListScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      PlayerInfo player;
      FriendListScreen.requestPlayerInfo(player = (PlayerInfo)this.screen.entries.elementAt(this.screen.selected));
   }
}
