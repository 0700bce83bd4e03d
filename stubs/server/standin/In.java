// Stand-in game server: reads the payload of one client-to-server packet.
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class In {
	public final byte kind;
	final byte[] payload;
	private final DataInputStream data;

	In(byte kind, byte[] payload) {
		this.kind = kind;
		this.payload = payload;
		this.data = new DataInputStream(new ByteArrayInputStream(payload));
	}

	public byte readByte() throws IOException {
		return data.readByte();
	}

	public boolean readBoolean() throws IOException {
		return data.readBoolean();
	}

	public short readShort() throws IOException {
		return data.readShort();
	}

	public int readInt() throws IOException {
		return data.readInt();
	}

	public String readUTF() throws IOException {
		return data.readUTF();
	}

	public int available() throws IOException {
		return data.available();
	}
}
