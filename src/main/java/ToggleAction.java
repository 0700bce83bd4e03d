final class ToggleAction implements Action {

    private InventoryScreen screen;

    ToggleAction(InventoryScreen inventoryScreen) {
        this.screen = inventoryScreen;
    }

    public final void run() {
        if (InventoryScreen.currentTab == 0) {
            InventoryScreen.shiftTabOf(this.screen, 1);
        } else {
            InventoryScreen.shiftTabOf(this.screen, -1);
        }
    }
}
