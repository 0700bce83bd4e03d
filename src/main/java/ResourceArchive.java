/*
 * Loads a packed resource file into memory and serves its entries by name. load parses a header
 * with an unsigned-byte entry count, then for each entry a signed-byte name length, an
 * XOR-scrambled name and an unsigned-short size. All bodies follow back to back and are
 * unscrambled with the same repeating key. getFile returns a copy of an entry and throws when it
 * is absent; getImage decodes "<name>.png" and returns null when absent. Both need load to have
 * run.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ResourceArchive
{

	// placeholder key
	private byte[] xorKey = "XOR_KEY_PLACEHOLDER".getBytes();
	
	/**
	 * The key index wraps modulo this length, so the key repeats along longer inputs.
	 */
	private int xorKeyLength = xorKey.length;

	private String resourcePath; // Duong dan resourceArchive
	private DataInputStream input;

	private String entryNames[];
	/**
	 * Offsets are running sums of earlier sizes within data; e.g. sizes 10 and 30 give offsets 0
	 * and 10.
	 */
	private int entryOffsets[];
	private int entrySizes[];
	private int fileCount;
	private byte data[];
	/**
	 * Counts header bytes: 1 for the count plus name length + 3 per entry. E.g. names of 5 and 7
	 * bytes give 1 + 8 + 10 = 19.
	 */
	private int dataSize;

	static ResourceArchive instance;

	public ResourceArchive() {
	}

	/*
	 * Cau truc cua resource File: - 1 byte dau: fileCount - moi file: + 1
	 * byte: length filename + filename + 2 byte tiep: size cua file - sau do
	 * la data cac file (da ma hoa XOR)
	 */
	private ResourceArchive(String path) {
		dataSize = 0;

		resourcePath = path;
		input = new DataInputStream(getClass()
				.getResourceAsStream(resourcePath));

		// An IOException while parsing is swallowed, leaving later arrays and data as they were
		// when it happened.
		try {
			// Doc so file
			fileCount = input.readUnsignedByte();
			dataSize++;

			entryNames = new String[fileCount];
			entryOffsets = new int[fileCount];
			entrySizes = new int[fileCount];

			int offset = 0;
			int fileDataSize = 0;
			for (int i = 0; i < fileCount; i++) {
				// Doc kich thuoc ten file
				byte fileNameSize = input.readByte();
				// Doc ten file
				byte fileName[] = new byte[fileNameSize];
				input.readFully(fileName);

				// decrypt restarts the key at index 0 on every call, so each name and the whole
				// body block are each keyed from the start.
				decrypt(fileName);
				entryNames[i] = new String(fileName);
				entryOffsets[i] = offset;
				entrySizes[i] = input.readUnsignedShort();
				offset += entrySizes[i];
				fileDataSize += entrySizes[i];

				// The 3 extra bytes are the one-byte length and the two-byte size.
				dataSize += (fileNameSize + 3);
			}

			// Doc du lieu cac file
			data = new byte[fileDataSize];
			// The bodies must follow the last header directly, in entry order, for the offsets to
			// match.
			input.readFully(data);
			decrypt(data);
		} catch (IOException e) {

		}

		try {
			if (input == null)
				return;

			input.close();
		} catch (IOException e) {

		}
	}

	/**
	 * Appends ".png" and looks the name up in the loaded instance.
	 */
	public static Image getImage(String resName) {
		return instance.createImage(resName + ".png");
	}

	public static void reset() {
		instance = null;
	}

	/**
	 * Drops the old instance first so its buffer can be reclaimed while the new file is parsed.
	 */
	public static void load(String name) {
		instance = null;
		instance = new ResourceArchive(name);
	}

	/**
	 * XOR is its own inverse, so scrambling and unscrambling are the same in-place operation.
	 */
	private void decrypt(byte[] data) {
		for (int i = 0, size = data.length; i < size; ++i)
			data[i] = (byte) (data[i] ^ xorKey[i % xorKeyLength]);
	}

	/**
	 * Linear search by exact name. The copy keeps callers from altering the shared buffer, and a
	 * missing name is rethrown unchecked through rethrow.
	 */
	public final byte[] getFile(String name) {
		try {			
			for (int i = 0; i < fileCount; i++) {
				if (entryNames[i].compareTo(name) == 0) {
					byte b[] = new byte[entrySizes[i]];
					System.arraycopy(data, entryOffsets[i], b, 0, entrySizes[i]);
					return b;
				}
			}
			throw new Exception("File '" + name + "' not found!");
		} catch (Throwable arraycopy) {
			throw rethrow(arraycopy);
		}
	}

	/**
	 * Decodes straight from the shared buffer at the entry's offset without copying; a missing
	 * name is logged and gives null.
	 */
	private Image createImage(String name) {
		for (int i = 0; i < fileCount; i++) {
			if (entryNames[i].compareTo(name) == 0) {
				return Image.createImage(data, entryOffsets[i], entrySizes[i]);
			}
		}

		System.out.println("File '" + name + "' not found!");
		return null;
	}
	
	/**
	 * The cast to T is erased, so the original Throwable is thrown unchanged. The RuntimeException
	 * return type only lets callers write "throw rethrow(t)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
	{
	  throw (T)t;
	}

}
