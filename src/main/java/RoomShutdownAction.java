/**
 * When run, calls shutdown on the stored BaseScreen.
 */
final class RoomShutdownAction implements Action
{
    private BaseScreen room;
    
    RoomShutdownAction(final BaseScreen room) {
        this.room = room;
    }
    
    @Override
    public final void run() {
        this.room.shutdown();
    }
}
