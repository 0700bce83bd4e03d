final class SendMessageAction2 implements Action {

	private final String title;
	private final String message;

	SendMessageAction2(PacketHandler param1, String title, String message) {
		this.title = title;
		this.message = message;
	}

	public final void run() {
		GameMidlet.runAsync(title, message, new ShowSuccessAction(this),
				new SendFailAction(this));
		GameScreen.showWaiting();
	}
}
