final class ConnectAction2 implements Action
{

	ConnectAction2(SearchScreen searchscreen) {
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
