/**
 * Menu action that runs the Phom screen's onDrawCommand handler for the screen it holds.
 */
final class FinishGameAction implements Action {
   private PhomScreen screen;

   FinishGameAction(PhomScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      PhomScreen.onDrawCommand(this.screen);
   }
}
