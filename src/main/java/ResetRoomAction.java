/**
 * Leaves the current table. It clears the room's ready, started and seated flags and its board,
 * and empties the shared board list. It then shows a cancellable leaving message, resets the table
 * list, sends the room and table ids, and requests that room's table list.
 */
final class ResetRoomAction implements Action
{
    private BaseScreen room;
    
    ResetRoomAction(final BaseScreen room) {
        this.room = room;
    }
    
    @Override
    public final void run() {
        this.room.ready = false;
        this.room.started = false;
        this.room.seated = false;
        this.room.resetFlags();
        this.room.clearBoard();
        BaseScreen.board.removeAllElements();
        GameScreen.showMessageWithCancel("Đang rời bàn");
        TableListScreen.getInstance().resetAll();
        MessageSender.getInstance().sendPair(BaseScreen.roomId, BaseScreen.tableId);
        MessageSender.getInstance().sendTableListRequest(BaseScreen.roomId);
    }
}
