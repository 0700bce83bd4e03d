/**
 * Action that calls advance on the screen it was built with.
 */
final class GameAdvanceAction implements Action {
   private BaseScreen game;

   GameAdvanceAction(BaseScreen game) {
      this.game = game;
   }

   public final void run() {
      this.game.advance();
   }
}
