/*
 * Opens the URL returned by GameScreen.hud.getName through GameMidlet, then tells the platform the
 * MIDlet is finished.
 */
import javax.microedition.midlet.MIDlet;

final class ExitAfterSaveAction implements Action {

    ExitAfterSaveAction(LoginForm form) {
    }

    public final void run() {
        GameMidlet.openUrl(GameScreen.hud.getName());
        ((MIDlet) GameMidlet.instance).notifyDestroyed();
    }
}
