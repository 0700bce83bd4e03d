/**
 * Menu action that submits the Phom screen's selected set through submitSelectedSet.
 */
final class SubmitSelectedSetAction implements Action {
   private PhomScreen screen;

   SubmitSelectedSetAction(PhomScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      PhomScreen.submitSelectedSet(this.screen);
   }
}
