/**
 * Calls the held room list screen's onSelect when run.
 */
final class RoomExitAction implements Action
{

    RoomExitAction(RoomListScreen parent) {
        room = parent;
    }

    public final void run() {
        room.onSelect();
    }

    private RoomListScreen room;
}
