// the hub's "Chọn": runs the selected icon
final class ChangePasswordAction implements Action {
    private final ItemGridScreen owner;

    ChangePasswordAction(ItemGridScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.handleMenuChoice(this.owner.pageIndex);
    }
}
