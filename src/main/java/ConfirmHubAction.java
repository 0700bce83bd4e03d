/**
 * Opens the shared emoticon panel over the current screen; the screen argument is ignored.
 */
final class ConfirmHubAction implements Action {
   ConfirmHubAction(BaseScreen screen) {
   }

   public final void run() {
      EmoticonPanel.getInstance().open(GameScreen.currentScreen);
   }
}
