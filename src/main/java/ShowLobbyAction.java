/**
 * Shows the waiting indicator and requests the friend list; the constructor argument is ignored.
 */
final class ShowLobbyAction implements Action
{

    ShowLobbyAction(RoomListScreen parent) {
    }

    public final void run() {
        GameScreen.showWaiting();
        MessageSender.getInstance().sendFriendListRequest();
    }
}
