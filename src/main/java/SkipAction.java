/**
 * Calls skip on the stored screen when run.
 */
final class SkipAction implements Action {
   private BaseScreen screen;

   SkipAction(BaseScreen screen2) {
      this.screen = screen2;
   }

   public final void run() {
      screen.skip();
   }
}
