/**
 * Turns off GameScreen.wifiAllowed, selecting the GPRS connection option.
 */
final class UseGprsAction implements Action {

	UseGprsAction(LoginForm form) {
	}

	public final void run() {
		GameScreen.wifiAllowed = false;
	}
}
