/**
 * Passes the chat panel text to the owner's callback, then clears the panel and hides the dialog.
 * It does nothing when no callback is set or when less than 3000 ms have passed since the last
 * send.
 */
final class ChatSendAction implements Action
{
    private ChatDialog owner;
    
    ChatSendAction(final ChatDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        if (this.owner.callback == null) {
            return;
        }
        final long currentTimeMillis;
        if ((currentTimeMillis = System.currentTimeMillis()) - this.owner.lastTime < 3000L) {
            return;
        }
        this.owner.lastTime = currentTimeMillis;
        this.owner.callback.onText(this.owner.chatPanel.getText());
        this.owner.chatPanel.setText("");
        this.owner.visible = false;
    }
    
}
