/*
 * Handles a request to open a URL through the platform, in one of three modes. Mode 0 shows a
 * dialog asking whether to exit the game. The dialog's buttons carry new instances built for mode
 * 1 (open the URL, then end the MIDlet) and mode 2 (open the URL, keep running, then clear the
 * popup). Every instance created here passes the same url along.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

final class ExitGameTask implements Action {
    private final byte mode;
    private final String url;

    ExitGameTask(final NetworkHandler manager, final byte n, final String format) {
        this.mode = n;
        this.url = format;
    }

    public final void run() {
        // The confirm action is built on every run, though only mode 0 uses it.
        final ExitGameTask confirmAction = new ExitGameTask(null, (byte) 1, this.url);
        if (this.mode == 0) {
            if (GameScreen.isRim) {
                // On RIM devices the left slot is null, so the exit choice sits in the center slot
                // and the decline choice on the right.
                GameScreen.dialog.show("Một số máy cần thoát game để thực hiện thao tác này. bạn muốn thoát không?", null, new MenuItem("Thoát", confirmAction), new MenuItem("Không", new ExitGameTask(null, (byte) 2, this.url)));
                return;
            }
            // On other devices the left button and the unlabeled center button both run the same
            // exit action, so either key confirms.
            GameScreen.dialog.show("Một số máy cần thoát game để thực hiện thao tác này. bạn muốn thoát không?", new MenuItem("Thoát", confirmAction), new MenuItem("", confirmAction), new MenuItem("Không", new ExitGameTask(null, (byte) 2, this.url)));
        } else if (this.mode == 1) {
            try {
                GameMidlet.instance.platformRequest(this.url);
                // This sits inside the try, so if platformRequest throws, the MIDlet is not
                // destroyed.
                GameMidlet.instance.notifyDestroyed();
            } catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }
        } else if (this.mode == 2) {
            try {
                GameMidlet.instance.platformRequest(this.url);
            } catch (ConnectionNotFoundException ex2) {
                ex2.printStackTrace();
            }
            // The popup is cleared even when platformRequest failed.
            GameScreen.clearPopup();
        }
    }
}
