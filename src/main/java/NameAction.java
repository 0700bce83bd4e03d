/**
 * Action that sends a guild invite for the stored name, then clears the popup.
 */
final class NameAction implements Action {
   private final String name;

   NameAction(GuildScreen screen, String name) {
      this.name = name;
   }

   public final void run() {
      MessageSender.getInstance().sendGuildInvite(this.name);
      GameScreen.clearPopup();
   }
}
