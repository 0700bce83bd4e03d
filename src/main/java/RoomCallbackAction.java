/**
 * When run, calls refreshRoom on the BaseScreen it was built with.
 */
final class RoomCallbackAction implements Action
{
    private BaseScreen room;
    
    RoomCallbackAction(final BaseScreen room) {
        this.room = room;
    }
    
    @Override
    public final void run() {
        this.room.refreshRoom();
    }
}
