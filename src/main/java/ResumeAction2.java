final class ResumeAction2 implements Action {
   private BaseScreen screen;

   ResumeAction2(BaseScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      this.screen.resume();
   }
}
