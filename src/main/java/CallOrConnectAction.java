/*
 * Dials the login form's support number through platformRequest when it is non-empty; otherwise it
 * shows a cancellable connecting message and calls GameScreen.connect if the socket is down (or
 * shows waiting if up), then sends byte 5 with no text.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

final class CallOrConnectAction implements Action {
	private LoginForm owner;

	CallOrConnectAction(LoginForm form) {
		this.owner = form;
	}

	public final void run() {
		if (!this.owner.supportNumber.equals("")) {
			try {
				((MIDlet) GameMidlet.instance).platformRequest(
						"tel:" + this.owner.supportNumber);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			if (!SocketClient.getInstance().connected) {
				String message = "Đang kết nối";
				GameScreen.showMessageWithCancel(message);
				GameScreen.connect();
			} else {
				GameScreen.showWaiting();
			}

			MessageSender sender = MessageSender.getInstance();
			sender.sendByteAndText((byte) 5, null);
		}
	}
}
