// Stand-in game server: one client connection (key handshake, XOR streams, reader loop, cleanup on disconnect).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public final class Client implements Runnable {
	private static final SecureRandom random = new SecureRandom();
	public final World world;
	private final Socket socket;
	private final DataInputStream input;
	private final OutputStream output;
	private final List<Runnable> closeListeners = new ArrayList<>();
	private byte[] key;
	private int inIndex;
	private int outIndex;
	private volatile Account account;
	/** Provider id the client sent in kind 58. */
	public volatile int provider;
	/** The game chosen with C61, and the table the client sits at (null in the lobby). */
	public volatile int gameType;
	public volatile Table table;
	final Runnable leaveOnClose = () -> {
		try {
			LobbyModule.leave(this);
		} catch (IOException e) {
		}
	};

	Client(World world, Socket socket) throws IOException {
		this.world = world;
		this.socket = socket;
		this.input = new DataInputStream(socket.getInputStream());
		this.output = socket.getOutputStream();
	}

	public int localPort() {
		return socket.getLocalPort();
	}

	public Account account() {
		return account;
	}

	void setAccount(Account account) {
		this.account = account;
	}

	/** Runs once when the connection ends (e.g. a table seats this client and must free the seat). */
	public void onClose(Runnable listener) {
		synchronized (closeListeners) {
			closeListeners.add(listener);
		}
	}

	public void removeOnClose(Runnable listener) {
		synchronized (closeListeners) {
			closeListeners.remove(listener);
		}
	}

	public synchronized void send(Out packet) {
		if (key == null) {
			return;
		}
		byte[] payload = packet.payload();
		if (payload.length > 0xFFFF) {
			throw new IllegalArgumentException("payload too long for kind " + packet.kind);
		}
		byte[] frame = new byte[3 + payload.length];
		frame[0] = packet.kind;
		frame[1] = (byte) (payload.length >> 8);
		frame[2] = (byte) payload.length;
		System.arraycopy(payload, 0, frame, 3, payload.length);
		for (int i = 0; i < frame.length; i++) {
			frame[i] ^= key[outIndex];
			outIndex = (outIndex + 1) % key.length;
		}
		try {
			output.write(frame);
			output.flush();
		} catch (IOException e) {
			close();
		}
	}

	/** Kind 79: the client shows the text in a message box (GameScreen.showMessage), on the login screen or in the hub. */
	public void message(String text) {
		send(new Out(79).writeUTF(text));
	}

	/** Closes the socket; the reader thread then runs the cleanup. */
	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	public void run() {
		try {
			handshake();
			while (true) {
				byte kind = decode(input.readByte());
				int length = (decode(input.readByte()) & 0xFF) << 8 | decode(input.readByte()) & 0xFF;
				byte[] payload = new byte[length];
				input.readFully(payload);
				for (int i = 0; i < length; i++) {
					payload[i] = decode(payload[i]);
				}
				try {
					Dispatcher.dispatch(this, new In(kind, payload));
				} catch (Exception e) {
					System.out.println(this + ": kind " + kind + " failed: " + e);
				}
			}
		} catch (IOException e) {
		} finally {
			close();
			cleanup();
		}
	}

	/** Plain E5 00 00 in, plain -27 [n][k0..kn-1] out; both sides then XOR with the prefix-XORed key. */
	private void handshake() throws IOException {
		byte kind = input.readByte();
		if (kind == 'G') {
			PushModule.http(socket, input, output);
			throw new IOException("http request served");
		}
		byte[] ignored = new byte[input.readUnsignedShort()];
		input.readFully(ignored);
		if (kind != -27) {
			throw new IOException("no key request");
		}
		byte[] wire = new byte[8 + random.nextInt(9)];
		random.nextBytes(wire);
		byte[] reply = new byte[4 + wire.length];
		reply[0] = -27;
		reply[2] = (byte) (1 + wire.length);
		reply[3] = (byte) wire.length;
		System.arraycopy(wire, 0, reply, 4, wire.length);
		for (int j = 0; j < wire.length - 1; j++) {
			wire[j + 1] ^= wire[j];
		}
		synchronized (this) {
			output.write(reply);
			output.flush();
			key = wire;
		}
	}

	private byte decode(byte b) {
		byte plain = (byte) (b ^ key[inIndex]);
		inIndex = (inIndex + 1) % key.length;
		return plain;
	}

	private void cleanup() {
		List<Runnable> listeners;
		synchronized (closeListeners) {
			listeners = new ArrayList<>(closeListeners);
		}
		for (Runnable listener : listeners) {
			try {
				listener.run();
			} catch (RuntimeException e) {
				System.out.println(this + ": close listener failed: " + e);
			}
		}
		world.logout(this);
		System.out.println(this + ": disconnected");
	}

	public String toString() {
		Account current = account;
		return "client " + socket.getPort() + (current == null ? "" : " (" + current.name + ")");
	}
}
