final class FillToThreeAction implements Action {

    private InventoryScreen screen;

    FillToThreeAction(InventoryScreen inventoryScreen) {
        this.screen = inventoryScreen;
    }

    public final void run() {
        for (int i = 0; i < 3 - InventoryScreen.currentTab; i++) {
            InventoryScreen.shiftTabOf(this.screen, 1);
        }
    }
}
