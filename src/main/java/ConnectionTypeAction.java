/*
 * Opens the popup menu with GPRS and Wifi entries, each bound to an action that sets whether wifi
 * is allowed.
 */
import java.util.Vector;

final class ConnectionTypeAction implements Action {
	private LoginForm owner;

	ConnectionTypeAction(LoginForm form) {
		this.owner = form;
	}

	public final void run() {
		LoginForm form;
		Vector items = new Vector();
		form = this.owner;
		items.addElement(new MenuItem("GPRS", new UseGprsAction(form)));
		items.addElement(new MenuItem("Wifi", new UseWifiAction(form)));
		GameScreen.popupMenu.layout(items, 0);
	}
}
