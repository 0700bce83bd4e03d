/**
 * Calls onEnter on the owner's parent first, then clears the owner's items, labels, right soft key
 * and parent, so the parent is read before it is cleared.
 */
final class ClosePopupMenuAction implements Action {

    private PopupMenuScreen owner;

    ClosePopupMenuAction(PopupMenuScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        PopupMenuScreen.getParent(this.owner).onEnter();
        PopupMenuScreen.clearItems(this.owner, (Container[]) null);
        PopupMenuScreen.clearLabels(this.owner, (String[]) null);
        this.owner.rightSoftKey = null;
        PopupMenuScreen.clearParent(this.owner, (BaseScreen2) null);
    }
}
