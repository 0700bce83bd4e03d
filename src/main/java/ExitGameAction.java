import javax.microedition.midlet.MIDlet;

final class ExitGameAction implements Action {

    ExitGameAction(ExitPromptAction parent) {
    }

    public final void run() {
        ((MIDlet) GameMidlet.instance).notifyDestroyed();
    }
}
