/**
 * Asks the settings menu's screen to set the player count.
 */
final class SetNumberAction implements Action {
   private SettingsMenuAction menu;

   SetNumberAction(SettingsMenuAction menu) {
      this.menu = menu;
   }

   public final void run() {
      this.menu.screen.setPlayerCount();
   }
}
