/**
 * Opens the seat picker for the table list screen reached through the given menu action.
 */
final class VisitTableAction implements Action {
    private TableMenuAction menu;

    VisitTableAction(TableMenuAction menu) {
        this.menu = menu;
    }

    public final void run() {
        TableListScreen.showSeatPicker(this.menu.panel);
    }
}
