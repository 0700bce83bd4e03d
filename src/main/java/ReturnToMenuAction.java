/**
 * Sends the leave-guild request, then closes the current popup.
 */
final class ReturnToMenuAction implements Action {
   ReturnToMenuAction(LeaveGuildConfirmAction parent) {
   }

   public final void run() {
      MessageSender.getInstance().sendLeaveGuild();
      GameScreen.clearPopup();
   }
}
