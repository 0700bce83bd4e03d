/**
 * Shows a cancellable waiting message and requests the room list again; the constructor argument
 * is ignored.
 */
final class RefreshRoomsAction implements Action
{

    RefreshRoomsAction(ShowTableMenuAction showtablemenuaction)
    {
    }

    public final void run()
    {
        GameScreen.showMessageWithCancel("Lấy danh sách phòng..");
		MessageSender.getInstance().sendRoomListRequest();
    }
}
