final class BlankSoftKeyAction implements Action {

    BlankSoftKeyAction(NetworkHandler handler) {
    }

    public final void run() {
    }
}
