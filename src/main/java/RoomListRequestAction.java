/**
 * Sends the true-flag request and shows a message that the waiting-room list is being fetched.
 */
final class RoomListRequestAction implements Action
{
    RoomListRequestAction(final BaseScreen baseScreen) {
    }
    
    @Override
    public final void run() {
        MessageSender.getInstance().sendTrueFlag();
        GameScreen.showMessage("Đang lấy danh sách phòng chờ.");
    }
}
