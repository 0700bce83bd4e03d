/**
 * Action that calls nextRound on the screen it was built with.
 */
final class GameNextRoundAction implements Action {
   private BaseScreen game;

   GameNextRoundAction(BaseScreen game) {
      this.game = game;
   }

   public final void run() {
      this.game.nextRound();
   }
}
