/**
 * Sets GameScreen.wifiAllowed to true, selecting the Wifi connection option.
 */
final class UseWifiAction implements Action {

	UseWifiAction(LoginForm form) {
	}

	public final void run() {
		GameScreen.wifiAllowed = true;
	}
}
