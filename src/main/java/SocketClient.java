/*
 * Single shared TCP client: connect starts a SocketConnector thread, send queues packets on a
 * MessagePump, and writePacket writes kind, a two-byte length and the body. Once encrypted is set,
 * each outgoing byte is XORed with key at a rolling out index, while incoming bytes use a separate
 * in index through encodeByteFor. closeStreams clears the key and both indexes, drops the
 * connection flags and closes socket and streams; the static helpers let package classes reach
 * private fields.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class SocketClient {
	private static SocketClient instance = new SocketClient();
	private SocketConnection socket;
	private DataOutputStream output;
	public DataInputStream input;
	public PacketHandler listener;
	public boolean connected;
	public boolean connecting;
	private final MessagePump pump = new MessagePump(this);
	private Thread thread;
	public Thread readThread;
	public int bytesSent;
	public int bytesReceived;
	boolean encrypted;
	public byte[] key = null;
	private byte inKeyIndex;
	private byte outKeyIndex;
	long lastTime;
	public static boolean paused;

	public static SocketClient getInstance() {
		return instance;
	}

	public final boolean isConnected() {
		return this.connected;
	}

	public final void setListener(PacketHandler handler) {
		this.listener = handler;
	}

	public final void connect(String address) {
		// Does nothing while either flag is set, so no second connector thread is started then.
		if (!this.connected && !this.connecting) {
			// Resets encryption and drops the old socket reference before the connector thread
			// starts.
			this.encrypted = false;
			this.socket = null;
			this.thread = new Thread(new SocketConnector(this, address));
			this.thread.start();
		}
	}

	public final void send(PacketBuffer packet) {
		this.pump.enqueue(packet);
	}

	/**
	 * Synchronized so bytes from two packets written on this client cannot interleave on the
	 * stream.
	 */
	private synchronized void writePacket(PacketBuffer packet) {
		byte[] data = packet.toBytes();

		try {
			if (this.encrypted) {
				// The kind byte is XORed too, so it consumes one key byte before the length does.
				byte encodedKind = encodeByte(packet.kind);
				this.output.writeByte(encodedKind);
			} else {
				this.output.writeByte(packet.kind);
			}

			if (data != null) {
				int length = data.length;
				byte encoded;
				if (this.encrypted) {
					// Encrypted length goes high byte then low, matching writeShort's big-endian
					// order; a length of 300 is written as 1 then 44 before XOR.
					encoded = encodeByte((byte) (length >> 8));
					this.output.writeByte(encoded);
					encoded = encodeByte((byte) length);
					this.output.writeByte(encoded);
				} else {
					this.output.writeShort(length);
				}

				if (this.encrypted) {
					// Encodes the array returned by toBytes in place before it is written.
					for (int i = 0; i < data.length; ++i) {
						data[i] = encodeByte(data[i]);
					}
				}

				this.output.write(data);
				this.bytesSent += 5 + data.length;
			} else {
				// A null body is sent as a zero length with nothing after it.
				this.output.writeShort(0);
				this.bytesSent += 5;
			}

			this.output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private byte encodeByte(byte b) {
		// XORs with the next key byte and wraps the index once it reaches key.length; with a
		// 4-byte key the index runs 0, 1, 2, 3, 0.
		byte encoded = (byte) ((key[outKeyIndex++] & 0xFF) ^ (b & 0xFF));
		if (outKeyIndex >= key.length) {
			outKeyIndex %= key.length;
		}
		return encoded;
	}

	public final void disconnect() {
		this.closeStreams();
	}

	private void closeStreams() {
		// Clearing the key and resetting both indexes makes a later connection start both key
		// streams from position zero.
		this.key = null;
		this.inKeyIndex = 0;
		this.outKeyIndex = 0;

		try {
			this.connected = false;
			this.connecting = false;
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}

			if (this.output != null) {
				this.output.close();
				this.output = null;
			}

			if (this.input != null) {
				this.input.close();
				this.input = null;
			}

			this.readThread = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static SocketConnection getSocket(SocketClient client) {
		return client.socket;
	}

	static void setSocket(SocketClient client, SocketConnection socket) {
		client.socket = socket;
	}

	static void setOutput(SocketClient client, DataOutputStream output) {
		client.output = output;
	}

	static MessagePump getReader(SocketClient client) {
		return client.pump;
	}

	static void writePacketTo(SocketClient client, PacketBuffer packet) {
		client.writePacket(packet);
	}

	static void closeConnection(SocketClient client) {
		client.closeStreams();
	}

	// XOR with the incoming key stream
	static byte encodeByteFor(SocketClient client, byte b) {
		// Uses inKeyIndex, separate from outKeyIndex, so reading and writing each keep their own
		// place in the key.
		byte result = (byte) ((client.key[client.inKeyIndex++] & 255) ^ (b & 255));
		if (client.inKeyIndex >= client.key.length) {
			client.inKeyIndex %= client.key.length;
		}

		return result;
	}
}
