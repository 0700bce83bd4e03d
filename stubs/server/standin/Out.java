// Stand-in game server: builds the payload of one server-to-client packet.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Out {
	public final byte kind;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream data = new DataOutputStream(bytes);

	public Out(int kind) {
		this.kind = (byte) kind;
	}

	public Out writeByte(int value) {
		try {
			data.writeByte(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	public Out writeBoolean(boolean value) {
		return writeByte(value ? 1 : 0);
	}

	public Out writeShort(int value) {
		return writeByte(value >> 8).writeByte(value);
	}

	public Out writeInt(int value) {
		return writeShort(value >> 16).writeShort(value);
	}

	public Out writeUTF(String value) {
		try {
			data.writeUTF(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	public byte[] payload() {
		return bytes.toByteArray();
	}
}
