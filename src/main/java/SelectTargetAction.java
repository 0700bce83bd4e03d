final class SelectTargetAction implements Action {
   private final int index;

   SelectTargetAction(BaseScreen screen, int index) {
      this.index = index;
   }

   public final void perform() {
      MessageSender.getInstance().sendThreeBytes((int) BaseScreen.roomGroup, (int) BaseScreen.roomNumber, index);
   }
}
