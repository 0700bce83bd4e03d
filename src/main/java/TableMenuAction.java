/*
 * Opens a three-item popup menu for the table list: auto-find a table, refresh the list, or go to
 * a table by number. Each action receives this object so it can reach the panel.
 */
import java.util.Vector;

final class TableMenuAction implements Action {
    final TableListScreen panel;

    TableMenuAction(TableListScreen panel) {
        this.panel = panel;
    }

    public final void run() {
        Vector items = new Vector();
        items.addElement(new MenuItem("Tự tìm bàn chơi", new FindFreeTableAction(this)));
        items.addElement(new MenuItem("Cập nhật danh sách", new RefreshTableListAction(this)));
        items.addElement(new MenuItem("Đến bàn số..", new VisitTableAction(this)));
        GameScreen.popupMenu.layout(items, 0);
    }
}
