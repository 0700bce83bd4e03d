final class RoomListLoader implements Action {
    RoomListLoader(NetworkHandler handler) {
    }

    public final void run() {
        GameScreen.clearPopup();
        GameScreen.showMessageWithCancel("Lấy danh sách phòng..");
        MessageSender.getInstance().sendOp71(BaseScreen.roomId);
    }
}
