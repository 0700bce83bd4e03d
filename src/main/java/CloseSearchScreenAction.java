/**
 * When run, returns to the main menu if the socket client is not connected, and otherwise
 * re-enters the search screen's list.
 */
final class CloseSearchScreenAction implements Action
{

	CloseSearchScreenAction(SearchScreen searchscreen) {
		layer = searchscreen;
	}

	public final void run() {
		if (!SocketClient.getInstance().connected)
			GameScreen.mainMenu.onEnter();
		else
			layer.list.onEnter();
	}

	private SearchScreen layer;
}
