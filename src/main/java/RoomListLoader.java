/**
 * Clears the popup, shows a cancellable wait message and requests the table list for the current
 * room.
 */
final class RoomListLoader implements Action {
    RoomListLoader(NetworkHandler handler) {
    }

    public final void run() {
        GameScreen.clearPopup();
        GameScreen.showMessageWithCancel("Lấy danh sách phòng..");
        MessageSender.getInstance().sendTableListRequest(BaseScreen.roomId);
    }
}
