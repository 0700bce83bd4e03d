/**
 * Requests the selected table: sends the room id, the selected entry's number and the map screen
 * scroller's text, shows a cancellable status message, then clears the popup.
 */
final class LoginAction
implements Action {
    private TableListScreen screen;

    LoginAction(TableListScreen tableListScreen) {
        this.screen = tableListScreen;
    }

    public final void run() {
        TableEntry tableEntry = (TableEntry)this.screen.tables.elementAt(this.screen.selected);
        MessageSender.getInstance().sendPairWithName(this.screen.roomId, tableEntry.number, GameScreen.mapScreen.scroller.getText());
        GameScreen.showMessageWithCancel("V\u00e0o b\u00e0n v\u1edbi password..");
        GameScreen.clearPopup();
    }
}
