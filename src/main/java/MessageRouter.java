/**
 * Decodes incoming board packets and hands each one to BoardScreen.instance. Each packet starts
 * with two bytes checked by BaseScreen.matches, and a mismatch is logged and dropped before the
 * kind is read. The kind then selects a fixed field layout, which is read in order from the
 * packet's input and passed to one BoardScreen method. Unknown kinds are ignored.
 */
public final class MessageRouter implements PacketListener {
   public static MessageRouter instance;

   public final void handle(PacketBuffer packet) {
      try {
         if(!BaseScreen.matches(packet.getInput().readByte(), packet.getInput().readByte())) {
            Logger.log("Fail roomId or boardId on Xizach");
            return;
         }

         switch(packet.kind) {
         case 20: {
            byte position = packet.getInput().readByte();
            byte[] cards = new byte[2];

            byte card;
            // Reads at most two card bytes. A -1 byte is consumed and ends the list, and later
            // slots are left at 0.
            for(int i = 0; i < 2 && (card = packet.getInput().readByte()) != -1; ++i) {
               cards[i] = card;
            }

            int value = packet.getInput().readInt();
            GameScreen.clearPopup();
            BoardScreen.instance.startRound(position, cards, value);
            break;
         }
         case 21: {
            byte position = packet.getInput().readByte();
            int value = packet.getInput().readInt();
            BoardScreen.instance.addCard(position, value);
            break;
         }
         case 49: {
            // Here the int comes before the byte, the reverse of the layout just above.
            int value = packet.getInput().readInt();
            byte position = packet.getInput().readByte();
            BoardScreen.instance.showCardsOf(value, position);
            break;
         }
         case 51: {
            byte[][] hands = new byte[5][5];
            byte[] results = new byte[5];
            int[] totals = new int[5];

            for(int i = 0; i < 5; ++i) {
               for(int j = 0; j < 5; ++j) {
                  hands[i][j] = -1;
               }

               results[i] = -1;
            }

            // a -1 in the first slot ends a hand; later -1 values are stored and reading goes on
            for(int i = 0; i < 5; ++i) {
               byte card;
               for(int j = 0; j < 5 && ((card = packet.getInput().readByte()) != -1 || j != 0); ++j) {
                  hands[i][j] = card;
               }
            }

            // Each of the five result bytes is followed by an int total only when the byte is not
            // -1. A -1 slot keeps result -1 and total 0.
            for(int i = 0; i < 5; ++i) {
               byte result;
               if((result = packet.getInput().readByte()) != -1) {
                  results[i] = result;
                  totals[i] = packet.getInput().readInt();
               }
            }

            BoardScreen.instance.finishRound(results, totals);
            break;
         }
         case 62: {
            byte position = packet.getInput().readByte();
            int value = packet.getInput().readInt();
            // The arrays are sized by the current player list, so the packet must carry one entry
            // per listed player.
            byte[][] hands = new byte[BaseScreen.players.size()][5];
            byte[] counts = new byte[BaseScreen.players.size()];

            for(int i = 0; i < BaseScreen.players.size(); ++i) {
               for(int j = 0; j < 5; ++j) {
                  hands[i][j] = -1;
               }
            }

            for(int i = 0; i < BaseScreen.players.size(); ++i) {
               // A count of -1 means no card bytes follow for that player. Otherwise up to count
               // cards are read, stopping early at a -1 byte.
               counts[i] = packet.getInput().readByte();
               if(counts[i] != -1) {
                  byte card;
                  for(int j = 0; j < counts[i] && (card = packet.getInput().readByte()) != -1; ++j) {
                     hands[i][j] = card;
                  }
               }
            }

            BoardScreen.instance.restoreState(value, position, hands, counts);
            break;
         }
         case 67: {
            byte count = packet.getInput().readByte();
            byte[] cards = new byte[5];

            for(int i = 0; i < 5; ++i) {
               cards[i] = -1;
            }

            // These card bytes have no -1 terminator: exactly count bytes are read, and the slots
            // past count stay -1.
            for(int i = 0; i < count; ++i) {
               cards[i] = packet.getInput().readByte();
            }

            int first = packet.getInput().readInt();
            int second = packet.getInput().readInt();
            String text = packet.getInput().readUTF();
            BoardScreen.instance.applyMove(cards, first, second, text);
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
