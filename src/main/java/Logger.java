import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// ============================================================
// Logger - Logging, trigonometry table (x1024, degrees), random numbers and record-store settings.
// ============================================================
public final class Logger {

    public static Image cursorImage;

    private static int[] sinTable;

    private static Random random = new Random();

    public static void log(String text) {
        System.out.println(text);
    }

    public static void init() {
        sinTable = new int[360];
        for (int i = 0; i < 360; i++) {
            sinTable[i] = (int) (Math.sin(Math.toRadians(i)) * 1024.0);
        }
        int[] pixels = new int[6 * 6];
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x <= y; x++) {
                pixels[y * 6 + x] = x == 0 || x == y || y == 5 ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        cursorImage = Image.createRGBImage(pixels, 6, 6, true);
    }

    public static int toIndex(int degrees) {
        degrees %= 360;
        return degrees < 0 ? degrees + 360 : degrees;
    }

    public static int sin(int degrees) {
        return sinTable[toIndex(degrees)];
    }

    public static int cos(int degrees) {
        return sinTable[toIndex(degrees + 90)];
    }

    // direction of (dx, dy) in degrees, y pointing up
    public static int angle(int dx, int dy) {
        int best = 0;
        long bestDot = Long.MIN_VALUE;
        for (int i = 0; i < 360; i++) {
            long dot = (long) dx * cos(i) + (long) dy * sin(i);
            if (dot > bestDot) {
                bestDot = dot;
                best = i;
            }
        }
        return best;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
    }

    public static int randomInt(int n) {
        return random.nextInt(n);
    }

    public static int readSetting(String key) {
        byte[] data = readRecord(key);
        return data == null || data.length == 0 ? 0 : data[0];
    }

    public static void saveSetting(String key, int value) {
        writeRecord(key, new byte[] { (byte) value });
    }

    public static byte[] loadData(String name) {
        return readRecord("vt" + name);
    }

    public static void saveData(String name, byte[] data) {
        writeRecord("vt" + name, data);
    }

    private static byte[] readRecord(String storeName) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            close(store);
            return null;
        }
    }

    private static void writeRecord(String storeName, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            close(store);
            log(e.toString());
        }
    }

    // closes a record store left open by a failed read or write
    static void close(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }
}
