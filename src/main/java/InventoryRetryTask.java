/**
 * Action that rebuilds the menu of the inventory screen it was built with.
 */
final class InventoryRetryTask implements Action {
    private InventoryScreen owner;

    InventoryRetryTask(InventoryScreen engarde) {
        this.owner = engarde;
    }

    public final void run() {
        this.owner.buildMenu();
    }
}
