final class ExitGameAction2 implements Action {
    ExitGameAction2(TableListScreen tableListScreen) {
    }

    public final void run() {
        GameScreen.clearPopup();
        ItemGridScreen.handleMainAction();
    }
}
