/**
 * Calls retry on the screen it was given when run.
 */
final class RetryAction implements Action {
   private BaseScreen screen;

   RetryAction(BaseScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      this.screen.retry();
   }
}
