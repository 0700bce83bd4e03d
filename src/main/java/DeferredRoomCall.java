/**
 * Action that defers seating: it keeps a slot and player info, and seats that player at that slot
 * through the static BaseScreen.seatPlayer when run is called.
 */
final class DeferredRoomCall implements Action {
    private BaseScreen room;
    private final int slot;
    private final PlayerInfo payload;

    DeferredRoomCall(BaseScreen baseScreen, int slot, PlayerInfo playerInfo) {
        this.room = baseScreen;
        this.slot = slot;
        this.payload = playerInfo;
    }

    @Override
    public final void run() {
        BaseScreen.seatPlayer(this.slot, this.payload);
    }
}
