/**
 * Deactivates the shared popup menu, then sends the stored kind and code with an empty string as
 * the name.
 */
final class StateAction implements Action {

    private final byte kind;
    private final byte code;

    StateAction(NetworkHandler handler, byte kind, byte code) {
        this.kind = kind;
        this.code = code;
    }

    public final void run() {
        GameScreen.popupMenu.active = false;
        MessageSender.getInstance().sendPairWithName(this.kind, this.code, "");
    }
}
