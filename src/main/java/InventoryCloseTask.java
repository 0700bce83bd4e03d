/**
 * Action run on close: resets its inventory screen's scrolls, then re-enters the shared status
 * bar.
 */
final class InventoryCloseTask implements Action {
    private InventoryScreen owner;

    InventoryCloseTask(InventoryScreen engarde) {
        this.owner = engarde;
    }

    public final void run() {
        InventoryScreen.resetScrollsOf(this.owner);
        GameScreen.statusBar.onEnter();
    }
}
