/**
 * Clears the dialog's chat panel, then hides the dialog only if the panel's text afterwards equals
 * the empty string.
 */
final class ResetFlagAction
implements Action {
    private ChatDialog dialog;

    ResetFlagAction(ChatDialog chatDialog) {
        this.dialog = chatDialog;
    }

    public final void run() {
        this.dialog.chatPanel.clear();
        if (this.dialog.chatPanel.getText().equals("")) {
            this.dialog.visible = false;
        }
    }
}
