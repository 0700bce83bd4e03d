final class ClearAction2 implements Action {

    private PopupMenuScreen owner;

    ClearAction2(PopupMenuScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        PopupMenuScreen.close(this.owner).close();
        PopupMenuScreen.clearItems(this.owner, (PopupItem[]) null);
        PopupMenuScreen.clearLabels(this.owner, (String[]) null);
        this.owner.rightSoftKey = null;
        PopupMenuScreen.clearParent(this.owner, (BaseScreen2) null);
    }
}
