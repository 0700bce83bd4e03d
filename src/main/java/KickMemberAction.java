/**
 * Removes the member from the list, resets the selection to row 0 so it stays in range, sends the
 * kick request and closes the popup.
 */
final class KickMemberAction implements Action {
   private KickConfirmAction parent;
   private final PlayerInfo member;

   KickMemberAction(KickConfirmAction parent, PlayerInfo member) {
      this.parent = parent;
      this.member = member;
   }

   public final void run() {
      this.parent.screen.entries.removeElement(this.member);
      this.parent.screen.selected = 0;
      MessageSender.getInstance().sendKickGuildMember(this.member.money);
      GameScreen.clearPopup();
   }
}
