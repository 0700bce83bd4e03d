/**
 * Resets the status bar screen and then enters it; ignores its constructor argument.
 */
final class ShowRoomMenuAction implements Action
{

    ShowRoomMenuAction(RoomListScreen parent) {
    }

    public final void run() {
		GameScreen.statusBar.resetAll();
		GameScreen.statusBar.onEnter();
    }
}
