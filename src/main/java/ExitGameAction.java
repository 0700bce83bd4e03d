/*
 * Ends the application through MIDlet.notifyDestroyed; both constructors ignore their argument.
 */
import javax.microedition.midlet.MIDlet;

final class ExitGameAction implements Action {

    ExitGameAction(ExitPromptAction parent) {
    }

    ExitGameAction(NetworkHandler handler) {
    }

    public final void run() {
        ((MIDlet) GameMidlet.instance).notifyDestroyed();
    }
}
