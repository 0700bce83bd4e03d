/**
 * Sends the room id, the pending index narrowed to a byte (so 300 becomes 44) and the scroller
 * text, then shows a wait message and clears the popup.
 */
final class SendBetAction implements Action {
    private TableListScreen panel;

    SendBetAction(TableListScreen panel) {
        this.panel = panel;
    }

    public final void run() {
        MessageSender.getInstance().sendPairWithName(this.panel.roomId, (byte)this.panel.pendingIndex, GameScreen.mapScreen.scroller.getText());
        GameScreen.showMessageWithCancel("Xin chờ");
        GameScreen.clearPopup();
    }
}
