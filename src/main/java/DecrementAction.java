final class DecrementAction implements Action {

    private InventoryScreen screen;

    DecrementAction(InventoryScreen inventoryScreen) {
        this.screen = inventoryScreen;
    }

    public final void run() {
        int i = 0;
        while (i < InventoryScreen.currentTab) {
            InventoryScreen.shiftTabOf(this.screen, -1);
            i++;
        }
    }
}
