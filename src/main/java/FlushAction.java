final class FlushAction implements Action {

    private InventoryScreen screen;

    FlushAction(InventoryScreen inventoryScreen) {
        this.screen = inventoryScreen;
    }

    public final void run() {
        this.screen.onSelect();
    }
}
