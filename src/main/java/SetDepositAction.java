/**
 * Asks the settings menu's screen to set the bet amount.
 */
final class SetDepositAction implements Action {
   private SettingsMenuAction menu;

   SetDepositAction(SettingsMenuAction menu) {
      this.menu = menu;
   }

   public final void run() {
      this.menu.screen.setBetAmount();
   }
}
