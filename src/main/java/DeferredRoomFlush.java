/**
 * Action that defers clearing a slot: when run is called, it clears the stored slot on the
 * BaseScreen given at construction.
 */
final class DeferredRoomFlush implements Action {
    private BaseScreen room;
    private final int slot;

    DeferredRoomFlush(BaseScreen baseScreen, int slot) {
        this.room = baseScreen;
        this.slot = slot;
    }

    @Override
    public final void run() {
        this.room.clearSlot(this.slot);
    }
}
