/**
 * Opens the money transfer input for the target player; confirming it runs BetAction on the shared
 * guild screen.
 */
final class TransferMoneyAction implements Action {
   private final PlayerInfo target;

   TransferMoneyAction(FriendListScreen screen, PlayerInfo target) {
      this.target = target;
   }

   public final void run() {
      GuildScreen guild = GuildScreen.getInstance();
      PlayerInfo player = this.target;
      GameScreen.mapScreen.show("Chuyển tiền", new BetAction(guild, player), 1);
      GameScreen.activePopup = GameScreen.mapScreen;
   }
}
