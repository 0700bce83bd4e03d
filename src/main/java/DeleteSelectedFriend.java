final class DeleteSelectedFriend implements Action {
   private FriendListScreen screen;

   DeleteSelectedFriend(FriendListScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      PlayerInfo player;
      FriendListScreen.deleteFriend(player = (PlayerInfo)this.screen.entries.elementAt(this.screen.selected));
   }
}
