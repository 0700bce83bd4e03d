/**
 * onPacket clears GameFlow's pending flags, resets it, and shows a result unless the player is -1.
 * onPlayerArrived clears the popup, resets, shows any cards and then a fixed text, and sets rank 4
 * for the player whose money equals the event id and 3 for the others.
 */
public final class TienLenResultHandler {
   public static void onPacket(int player, byte[] data) {
      GameFlow.instance.pendingMove = false;
      GameFlow.instance.pendingAction = false;
      GameFlow.instance.reset();
      if(player != -1) {
         GameFlow.instance.showResult(player, data);
      }

   }

   public static void onPlayerArrived(ArrivalEvent event) {
      GameScreen.clearPopup();
      GameFlow.instance.reset();
      if(event.cards != null) {
         GameFlow.instance.showResult(event.id, event.cards);
      }

      GameFlow.instance.showResult(event.id, "Tới trắng");

      for(int i = 0; i < BaseScreen.players.size(); ++i) {
         PlayerInfo player;
         if((player = (PlayerInfo)BaseScreen.players.elementAt(i)).money == event.id) {
            player.rank = 4;
         } else {
            player.rank = 3;
         }
      }

   }
}
