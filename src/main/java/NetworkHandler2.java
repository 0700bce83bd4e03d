public final class NetworkHandler2 {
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
      if(event.detail != null) {
         GameFlow.instance.showResult(event.playerId, event.detail);
      }

      GameFlow.instance.showResult(event.playerId, "Tới trắng");

      for(int i = 0; i < BaseScreen.players.size(); ++i) {
         PlayerInfo player;
         if((player = (PlayerInfo)BaseScreen.players.elementAt(i)).money == event.playerId) {
            player.rank = 4;
         } else {
            player.rank = 3;
         }
      }

   }
}
