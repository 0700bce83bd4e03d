/**
 * Enters the table selected on the TableListScreen given at construction.
 */
final class StartGameAction implements Action {
    private TableListScreen panel;

    StartGameAction(TableListScreen panel) {
        this.panel = panel;
    }

    public final void run() {
        this.panel.enterTable();
    }
}
