/**
 * Sends the static room id, table id and stored index as a three-byte message; the screen argument
 * is ignored.
 */
final class SelectTargetAction implements Action {
   private final int index;

   SelectTargetAction(BaseScreen screen, int index) {
      this.index = index;
   }

   public final void run() {
      MessageSender.getInstance().sendThreeBytes((int) BaseScreen.roomId, (int) BaseScreen.tableId, index);
   }
}
