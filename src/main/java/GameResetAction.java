/**
 * Action that calls reset on the screen it was built with.
 */
final class GameResetAction implements Action {
   private BaseScreen game;

   GameResetAction(BaseScreen game) {
      this.game = game;
   }

   public final void run() {
      this.game.reset();
   }
}
