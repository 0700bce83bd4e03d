/**
 * Action that clears the current popup; the dialog argument is ignored.
 */
final class ClosePopupAction implements Action {
   ClosePopupAction(DialogScreen dialog) {
   }

   public final void run() {
      GameScreen.clearPopup();
   }
}
