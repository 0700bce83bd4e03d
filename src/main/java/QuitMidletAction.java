/*
 * Ends the application by calling notifyDestroyed on the running MIDlet.
 */
import javax.microedition.midlet.MIDlet;

final class QuitMidletAction implements Action {

	QuitMidletAction(ConfirmExitAction owner) {
	}

	public final void run() {
		((MIDlet) GameMidlet.instance).notifyDestroyed();
	}
}
