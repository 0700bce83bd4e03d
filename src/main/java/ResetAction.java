final class ResetAction implements Action {

    private InventoryScreen inventoryScreen;

    ResetAction(InventoryScreen inventoryScreen) {
        this.inventoryScreen = inventoryScreen;
    }

    public final void run() {
        InventoryScreen.useSelectedItem(this.inventoryScreen);
    }
}
