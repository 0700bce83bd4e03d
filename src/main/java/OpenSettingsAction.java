final class OpenSettingsAction implements Action {
   OpenSettingsAction(ItemGridScreen parent) {
   }

   public final void run() {
      VibrateSettingScreen.getInstance().onEnter();
   }
}
