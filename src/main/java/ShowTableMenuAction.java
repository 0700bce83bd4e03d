/*
 * Lays out a two-item popup menu: find a table automatically or refresh the room list. Both item
 * actions receive this action but ignore it.
 */
import java.util.Vector;

final class ShowTableMenuAction implements Action
{

    ShowTableMenuAction(RoomListScreen roomlistscreen) {
    }

    public final void run() {
        Vector vector = new Vector();
        vector.addElement(new MenuItem("Tự tìm bàn chơi", new FindTableAction(this)));
        vector.addElement(new MenuItem("Cập nhật danh sách", new RefreshRoomsAction(this)));
        GameScreen.popupMenu.layout(vector, 0);
    }
}
