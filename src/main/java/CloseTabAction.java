/**
 * Removes the chat at the chat screen's current tab index, reached through the owning menu action.
 */
final class CloseTabAction implements Action {

    private TabMenuAction owner;

    CloseTabAction(TabMenuAction owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.owner.removeChat(owner.owner.chatAt(owner.owner.tabIndex));
    }
}
