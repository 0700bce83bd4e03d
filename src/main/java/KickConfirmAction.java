/**
 * Asks for confirmation before removing a guild member. Confirming runs KickMemberAction, which
 * reaches the list through this action's screen field.
 */
final class KickConfirmAction implements Action {
   final FriendListScreen screen;
   private final PlayerInfo member;

   KickConfirmAction(FriendListScreen screen, PlayerInfo member) {
      this.screen = screen;
      this.member = member;
   }

   public final void run() {
      GameScreen.showConfirm(
              new StringBuffer("Bạn có chắc muốn mời ").append(this.member.name).append(" ra khỏi bang hội không?").toString(),
              new KickMemberAction(this, this.member));
   }
}
