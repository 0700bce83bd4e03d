/**
 * Starts GameMidlet.runAsync with the title and message, passing success and failure actions as
 * callbacks, then shows the waiting indicator.
 */
final class SendServerSmsAction implements Action {

	private final String title;
	private final String message;

	SendServerSmsAction(PacketHandler param1, String title, String message) {
		this.title = title;
		this.message = message;
	}

	public final void run() {
		GameMidlet.runAsync(title, message, new ShowSuccessAction(this),
				new SendFailAction(this));
		GameScreen.showWaiting();
	}
}
