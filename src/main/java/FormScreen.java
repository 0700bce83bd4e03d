import java.util.Vector;

// Mậu Binh packets from the server, after [room][table]:
// 20 deal: b seconds, 13 b cards, i option
// 49 a player has arranged his hand: i userId
// 62 joined during a hand: i seconds, i extra
// 51 results: z final, 4x13 b cards (arranged 3/5/5), 4x3 b chi won (+) / lost (-), 4 z lủng,
//    4x3 b hand ids, 4x3 i chi money, 4 i money change
public final class FormScreen implements PacketListener {
   public static FormScreen instance;

   public final void handle(PacketBuffer packet) {
      try {
         if(!BaseScreen.matches(packet.getInput().readByte(), packet.getInput().readByte())) {
            Logger.log("Fail roomId or boardId on Binh");
            return;
         }

         switch(packet.kind) {
         case 20: {
            byte seconds = packet.getInput().readByte();
            Vector hand = new Vector();
            for(int i = 0; i < 13; ++i) {
               hand.addElement(new Card(packet.getInput().readByte()));
            }
            int option = packet.getInput().readInt();
            GameScreen.hud.update();
            BaseScreen.startRound();
            CardSelectScreen.instance.setupRound(seconds, hand, option);
            break;
         }
         case 49:
            CardSelectScreen.instance.markRevealed(packet.getInput().readInt());
            break;
         case 62: {
            int seconds = packet.getInput().readInt();
            int extra = packet.getInput().readInt();
            CardSelectScreen.instance.beginRound(seconds, extra);
            break;
         }
         case 51: {
            boolean finalRound = packet.getInput().readBoolean();
            byte[][] values = new byte[4][13];
            byte[][] levels = new byte[4][3];
            boolean[] busted = new boolean[4];
            byte[][] comboIds = new byte[4][3];
            int[][] rewards = new int[4][3];
            int[] deltas = new int[4];
            for(int i = 0; i < 4; ++i) {
               packet.getInput().readFully(values[i]);
            }
            for(int i = 0; i < 4; ++i) {
               packet.getInput().readFully(levels[i]);
            }
            for(int i = 0; i < 4; ++i) {
               busted[i] = packet.getInput().readBoolean();
            }
            for(int i = 0; i < 4; ++i) {
               packet.getInput().readFully(comboIds[i]);
            }
            for(int i = 0; i < 4; ++i) {
               for(int j = 0; j < 3; ++j) {
                  rewards[i][j] = packet.getInput().readInt();
               }
            }
            for(int i = 0; i < 4; ++i) {
               deltas[i] = packet.getInput().readInt();
            }
            GameScreen.clearPopup();
            CardSelectScreen.instance.applyResults(finalRound, levels, values, busted, comboIds, rewards, deltas);
            break;
         }
         default:
            break;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
