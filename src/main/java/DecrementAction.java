final class DecrementAction implements Action {

    private InventoryScreen screen;

    DecrementAction(InventoryScreen inventoryScreen) {
        this.screen = inventoryScreen;
    }

    public final void run() {
        int i = 0;
        int tab = InventoryScreen.currentTab;
        while (i < tab) {
            InventoryScreen.shiftTabOf(this.screen, -1);
            i++;
        }
    }
}
