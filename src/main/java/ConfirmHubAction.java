final class ConfirmHubAction implements Action {
   ConfirmHubAction(BaseScreen screen) {
   }

   public final void perform() {
      EmoticonPanel.getInstance().open(GameScreen.currentScreen);
   }
}
