/*
 * Builds the chat tab popup, with "close tab" only when the current tab is not the first, followed
 * by the screen's close command.
 */
import java.util.Vector;

final class TabMenuAction implements Action {

    /**
     * Package-visible so CloseTabAction can reach the chat screen.
     */
    final ChatScreen owner;

    TabMenuAction(ChatScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        Vector items = new Vector();
        if (owner.tabIndex != 0) {
            items.addElement(new MenuItem("Đóng tab", new CloseTabAction(this)));
        }
        items.addElement(owner.closeCommand);
        GameScreen.popupMenu.layout(items, 0);
    }
}
