final class FlushAction2 implements Action {
    private BoardScreen screen;

    FlushAction2(BoardScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.showCommandMenu();
    }
}
