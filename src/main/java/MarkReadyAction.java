/**
 * Resumes the screen it was given when the action runs.
 */
final class MarkReadyAction implements Action {
   private BaseScreen screen;

   MarkReadyAction(BaseScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      this.screen.resume();
   }
}
