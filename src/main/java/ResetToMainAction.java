// "Đóng" in the game list: back to the hub icons
final class ResetToMainAction implements Action {
    private final ItemGridScreen owner;

    ResetToMainAction(ItemGridScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        ItemGridScreen.setShowingList(this.owner, false);
        this.owner.pageIndex = 0;
        this.owner.updatePageCount();
        this.owner.slideInFromRight();
        this.owner.activeCommand = this.owner.exitCommand;
        ItemGridScreen.refreshScroll(this.owner);
    }
}
