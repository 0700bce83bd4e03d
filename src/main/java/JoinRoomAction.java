/**
 * Sends the room id, table id and text typed in the map screen's input, then clears the popup.
 */
final class JoinRoomAction implements Action
{
    JoinRoomAction(final BaseScreen baseScreen) {
    }
    
    @Override
    public final void run() {
        MessageSender.getInstance().sendPairWithString(BaseScreen.roomId, BaseScreen.tableId, GameScreen.mapScreen.scroller.getText());
        GameScreen.clearPopup();
    }
}
