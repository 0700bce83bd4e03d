/**
 * Menu action that asks the Phom screen to submit its hand.
 */
final class SubmitHandAction implements Action {
   private PhomScreen screen;

   SubmitHandAction(PhomScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      this.screen.submitHand();
   }
}
