final class LeaveTableAction implements Action {
    LeaveTableAction(TableMenuAction t) {
    }

    public final void run() {
        GameScreen.showWaiting();
        MessageSender.getInstance().sendQuickJoin();
    }
}
