/*
 * Works as a connection timeout: after 20 seconds, if the owner is still connecting, it closes the
 * socket, pauses the client, clears both connection flags and reports the failure.
 */
import javax.microedition.io.Connection;

final class TimeoutWatchdog implements Runnable {

	private SocketConnector connection;

	TimeoutWatchdog(SocketConnector connection) {
		this.connection = connection;
	}

	public final void run() {
		// An interrupt ends the wait early, and the check still runs.
		try {
			Thread.sleep(20000);
		} catch (InterruptedException _ex) {
		}
		// Still connecting after the wait: drop the socket and reset the state
		if(connection.owner.connecting)
		{
			// Close errors are ignored so the state reset below always runs.
			try {
				((Connection)SocketClient.getSocket(connection.owner)).close();
			} catch (Exception e) {
			}
			System.out.println("TIMEOUT");
			SocketClient.paused = true;
			connection.owner.connecting = false;
			connection.owner.connected = false;
			connection.owner.listener.gameState.onConnectFail();
		}
	}
}
