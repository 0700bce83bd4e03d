import java.util.Vector;

// the hub's "Menu": change password, settings, feedback, exit
final class AccountMenuAction implements Action {
    private final ItemGridScreen owner;
    private final boolean changePassword;

    AccountMenuAction(ItemGridScreen owner) {
        this(owner, false);
    }

    private AccountMenuAction(ItemGridScreen owner, boolean changePassword) {
        this.owner = owner;
        this.changePassword = changePassword;
    }

    public final void run() {
        if (this.changePassword) {
            this.owner.openPasswordDialog(this.owner);
            return;
        }
        Vector items = new Vector();
        items.addElement(new MenuItem("Đổi mật khẩu", new AccountMenuAction(this.owner, true)));
        items.addElement(new MenuItem("Cấu hình", new OpenSettingsAction(this.owner)));
        items.addElement(this.owner.feedbackCommand);
        items.addElement(this.owner.exitCommand);
        GameScreen.popupMenu.layout(items, 0);
    }
}
