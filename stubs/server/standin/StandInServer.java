// Stand-in for the game server (which cannot be had): speaks the client's protocol on 127.0.0.1, state in memory.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class StandInServer {
	public static final int DEFAULT_PORT = 19123;
	public final World world = new World();
	private final ServerSocket serverSocket;
	private final List<Client> clients = new ArrayList<>();

	static {
		LoginModule.install();
		LobbyModule.install();
		ShopModule.install();
		SocialModule.install();
		GuildModule.install();
		BoardGame.install();
		PushModule.install();
		TienLenGame.install();
		PhomGame.install();
		XiToGame.install();
		XiDachGame.install();
		CaoGame.install();
		BinhGame.install();
		RuletGame.install();
	}

	private StandInServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
		StandInServer server = start(port);
		System.out.println("stand-in server on 127.0.0.1:" + server.port());
		PushModule.console(server);
	}

	/** Starts accepting on 127.0.0.1 (port 0 = any free port) in a background thread. */
	public static StandInServer start(int port) throws IOException {
		StandInServer server = new StandInServer(port);
		new Thread(server::acceptLoop, "standin-accept").start();
		return server;
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	/** Every open connection, logged in or not. */
	public List<Client> clients() {
		synchronized (clients) {
			return new ArrayList<>(clients);
		}
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		synchronized (clients) {
			for (Client client : clients) {
				client.close();
			}
		}
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				socket.setTcpNoDelay(true);
				Client client = new Client(world, socket);
				synchronized (clients) {
					clients.add(client);
				}
				client.onClose(() -> {
					synchronized (clients) {
						clients.remove(client);
					}
				});
				new Thread(client, "standin-" + socket.getPort()).start();
				System.out.println(client + ": connected");
			} catch (IOException e) {
				if (!serverSocket.isClosed()) {
					System.out.println("accept failed: " + e);
				}
			}
		}
	}
}
