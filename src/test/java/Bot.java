import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A second player for tests: speaks the client's protocol (key handshake, XOR) over a plain socket. */
public final class Bot implements Runnable {
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;
    private final LinkedBlockingQueue<Object[]> received = new LinkedBlockingQueue<Object[]>();
    private byte[] key;
    private int inIndex;
    private int outIndex;
    public int id;

    public Bot(int port) throws IOException {
        socket = new Socket("127.0.0.1", port);
        in = socket.getInputStream();
        out = socket.getOutputStream();
        out.write(new byte[] { -27, 0, 0 });
        DataInputStream plain = new DataInputStream(in);
        plain.readByte();
        plain.readUnsignedShort();
        key = new byte[plain.readByte()];
        plain.readFully(key);
        for (int j = 0; j < key.length - 1; j++) {
            key[j + 1] ^= key[j];
        }
        new Thread(this, "bot").start();
    }

    /** Logs in (C1) and returns the account id from S3. */
    public Bot login(String name, String password) throws Exception {
        send(1, name, password, "2.1.6");
        id = await(3).readInt();
        return this;
    }

    /** Sends one packet; each value is written as its type: Byte, Short, Integer, Boolean or String (UTF). */
    public synchronized void send(int kind, Object... values) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(buffer);
        for (Object v : values) {
            if (v instanceof Byte) data.writeByte((Byte) v);
            else if (v instanceof Short) data.writeShort((Short) v);
            else if (v instanceof Integer) data.writeInt((Integer) v);
            else if (v instanceof Boolean) data.writeBoolean((Boolean) v);
            else data.writeUTF((String) v);
        }
        byte[] payload = buffer.toByteArray();
        byte[] frame = new byte[payload.length + 3];
        frame[0] = (byte) kind;
        frame[1] = (byte) (payload.length >> 8);
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        for (int i = 0; i < frame.length; i++) {
            frame[i] ^= key[outIndex];
            outIndex = (outIndex + 1) % key.length;
        }
        out.write(frame);
        out.flush();
    }

    /** Waits for the next packet of this kind (earlier ones of other kinds are dropped) and returns its payload. */
    public DataInputStream await(int kind) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object[] packet = received.poll(100, TimeUnit.MILLISECONDS);
            if (packet != null && (Byte) packet[0] == (byte) kind) {
                return new DataInputStream(new ByteArrayInputStream((byte[]) packet[1]));
            }
        }
        throw new AssertionError("bot got no packet of kind " + kind);
    }

    /** Drops every packet received so far. */
    public void clear() {
        received.clear();
    }

    public void close() throws IOException {
        socket.close();
    }

    public void run() {
        try {
            while (true) {
                byte kind = decode(read());
                int length = (decode(read()) & 0xFF) << 8 | decode(read()) & 0xFF;
                byte[] payload = new byte[length];
                for (int i = 0; i < length; i++) {
                    payload[i] = decode(read());
                }
                received.add(new Object[] { kind, payload });
            }
        } catch (IOException e) {
        }
    }

    private byte read() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("closed");
        }
        return (byte) b;
    }

    private byte decode(byte b) {
        byte plain = (byte) (b ^ key[inIndex]);
        inIndex = (inIndex + 1) % key.length;
        return plain;
    }
}
