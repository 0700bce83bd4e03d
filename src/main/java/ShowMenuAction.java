/*
 * Builds and shows the guild popup menu. It starts with a member-list entry. The leave command is
 * added only for a non-guest user whose status bar frame index equals the shown guild's icon frame
 * index. The info and top commands follow, and the menu is laid out from index 0.
 */
import java.util.Vector;

final class ShowMenuAction implements Action
{
    private GuildScreen target;
    
    ShowMenuAction(final GuildScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        final GuildScreen target = this.target;
        final Vector<MenuItem> vector = new Vector<MenuItem>();
        vector.addElement(new MenuItem("Xem thành viên", new ShowInventoryAction(target)));
        if (!GameMidlet.currentUser.isGuest && GameMidlet.currentUser.statusBar.frameIndex == GuildScreen.guildInfo.icon.frameIndex) {
            vector.addElement(target.leaveCommand);
        }
        vector.addElement(target.infoCommand);
        vector.addElement(target.topCommand);
        GameScreen.popupMenu.layout(vector, 0);
    }
}
