final class CloseAction2 implements Action {
   CloseAction2(ItemGridScreen parent) {
   }

   public final void run() {
      VibrateSettingScreen.getInstance().onEnter();
   }
}
