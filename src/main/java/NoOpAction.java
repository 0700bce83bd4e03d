/**
 * Action that does nothing when run; its constructor ignores its argument.
 */
final class NoOpAction implements Action {
   NoOpAction(BaseScreen game) {
   }

   public final void run() {
   }
}
