final class ResumeAction
implements Action {
    ResumeAction(TableListScreen tableListScreen) {
    }

    public final void run() {
        GameScreen.clearPopup();
    }
}
