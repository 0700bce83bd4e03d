final class NoOpAction2 implements Action {

    NoOpAction2(NetworkHandler handler) {
    }

    public final void run() {
    }
}
