/*
 * Runs as a reader loop over a SocketClient until it stops being connected. Each frame is a type
 * byte, a two-byte big-endian length and that many payload bytes. After a handshake packet of kind
 * -27 supplies a key, every later byte, header included, is passed through
 * SocketClient.encodeByteFor. Frames become PacketBuffers and are dispatched to the connection's
 * listener. When the loop ends, a connection still flagged as connected reports onDisconnect or
 * onConnectFail and has its socket closed.
 */
import java.io.IOException;

final class PacketReader implements Runnable
{
    private SocketClient connection;
    
    PacketReader(final SocketClient connection) {
        this.connection = connection;
    }
    
    @Override
    public final void run() {
        try {
            while (this.connection.isConnected()) {
                final PacketReader packetReader = this;
                final byte rawType = packetReader.connection.input.readByte();
                byte type;
                // Header bytes go through encodeByteFor one at a time in arrival order, before any
                // payload byte.
                if (packetReader.connection.encrypted) {
                    type = SocketClient.encodeByteFor(packetReader.connection, rawType);
                }
                else {
                    type = rawType;
                }
                int length;
                if (packetReader.connection.encrypted) {
                    final byte rawHigh = packetReader.connection.input.readByte();
                    final byte rawLow = packetReader.connection.input.readByte();
                    // For example, decoded bytes 0x01 and 0x2C give a length of 256 + 44 = 300.
                    length = (SocketClient.encodeByteFor(packetReader.connection, rawHigh) & 0xFF) << 8 | (SocketClient.encodeByteFor(packetReader.connection, rawLow) & 0xFF);
                }
                else {
                    length = packetReader.connection.input.readUnsignedShort();
                }
                final byte[] payload = new byte[length];
                int count = 0;
                int offset = 0;
                // read may return fewer bytes than asked, so it repeats until the payload is full
                // or the stream returns -1. A return of 0 simply retries.
                while (count != -1 && offset < length) {
                    if ((count = packetReader.connection.input.read(payload, offset, length - offset)) > 0) {
                        offset += count;
                    }
                }
                // A short payload means the stream ended, so the loop is left without dispatching.
                if (offset < length) {
                    break;
                }
                packetReader.connection.bytesReceived += offset + 5;
                final int total = SocketClient.getInstance().bytesReceived + SocketClient.getInstance().bytesSent;
                new StringBuffer(String.valueOf(total / 1024)).append(".").append(total % 1024 / 102).append("Kb").toString();
                if (packetReader.connection.encrypted) {
                    for (int j = 0; j < payload.length; ++j) {
                        payload[j] = SocketClient.encodeByteFor(packetReader.connection, payload[j]);
                    }
                }
                final PacketBuffer packetBuffer = new PacketBuffer(type, payload);
                // A handler exception is printed and reading moves on to the next packet.
                // Exceptions from the stream itself reach the outer catch and end the loop.
                try {
                    if (packetBuffer.kind == -27) {
                        this.readHandshake(packetBuffer);
                    }
                    else {
                        this.connection.listener.handlePacket(packetBuffer);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    continue;
                }
            }
        }
        catch (Exception ex) {
        }
        // If lastTime is more than 500 ms in the past, the listener's state gets onDisconnect;
        // otherwise it gets onConnectFail.
        if (this.connection.connected) {
            if (this.connection.listener != null) {
                if (System.currentTimeMillis() - this.connection.lastTime > 500L) {
                    final PacketHandler listener = this.connection.listener;
                    listener.gameState.onDisconnect();
                }
                else {
                    final PacketHandler listener = this.connection.listener;
                    listener.gameState.onConnectFail();
                }
            }
            if (SocketClient.getSocket(this.connection) != null) {
                SocketClient.closeConnection(this.connection);
            }
        }
    }
    
    /**
     * The first byte gives the key length, followed by that many key bytes. Each byte is XORed
     * with the already-chained one before it, so a, b, c become a, a^b, a^b^c; for example, 3, 5,
     * 6 becomes 3, 6, 0. encrypted is set only after the key is built, so the handshake itself is
     * read plain.
     */
    private void readHandshake(final PacketBuffer packetBuffer) throws IOException {
        final byte readByte = packetBuffer.getInput().readByte();
        this.connection.key = new byte[readByte];
        for (int i = 0; i < readByte; ++i) {
            this.connection.key[i] = packetBuffer.getInput().readByte();
        }
        // each key byte is chained with the one before it
        for (int j = 0; j < this.connection.key.length - 1; ++j) {
            final byte[] key = this.connection.key;
            final int n = j + 1;
            key[n] ^= this.connection.key[j];
        }
        this.connection.encrypted = true;
    }
}
