// Build-time generator of placeholder resources (run: java src/build/ResourceGen.java <outdir>). Archives use
// ResourceArchive's format and key; images are flat placeholders at the sizes the code cuts, glyphs come from DejaVu Sans.
import java.awt.*;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.*;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.*;
import javax.imageio.ImageIO;

public class ResourceGen {
    static final byte[] KEY = "XOR_KEY_PLACEHOLDER".getBytes();
    static final String FONT = "DejaVu Sans";

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        File out = new File(args[0]);

        Map<String, byte[]> fonts = new LinkedHashMap<>();
        font(fonts, "fb", "normal", 11, Font.BOLD, 0xFFFFFF);
        font(fonts, "fcg14", "big", 13, Font.BOLD, 0xFFD040);
        font(fonts, "f", "black", 11, Font.PLAIN, 0x000000);
        font(fonts, "arial11", "arial", 11, Font.PLAIN, 0xFFF0C0);
        font(fonts, "so", "so", 12, Font.BOLD, 0xFFE040);
        font(fonts, "fs0", "smallRed", 9, Font.PLAIN, 0xFF6060);
        font(fonts, "fs1", "smallYellow", 9, Font.PLAIN, 0xFFFF60);
        font(fonts, "numFont", "yellow", 11, Font.BOLD, 0xFFFF00);
        image(fonts, "player2", strip(43, 22, 3, 0x6E4A1E));
        image(fonts, "player4", strip(43, 42, 5, 0x6E4A1E));
        image(fonts, "player5", strip(48, 48, 6, 0x6E4A1E));
        write(out, "red/font.red", fonts);

        Map<String, byte[]> on = new LinkedHashMap<>();
        image(on, "iconbig", strip(48, 48, 8, 0xC88A20));
        image(on, "iconsmall", strip(32, 32, 8, 0xC88A20));
        image(on, "playGamebig", strip(48, 48, 9, 0x2E7D32));
        image(on, "playGamesmall", strip(32, 32, 9, 0x2E7D32));
        image(on, "tileBackGround", tile(24, 24, 0x3C0C0C));
        image(on, "GocHoavan1", strip(7, 7, 4, 0xDD7700));
        image(on, "conBich", box(40, 48, 0x500E0E));
        image(on, "hoavan", box(60, 7, 0xDD7700));
        image(on, "tileTieuDe", tile(12, 32, 0x7A1A0A));
        image(on, "dautick", frames(27, 28, true, 0x808080, 0x1E8C3A));
        image(on, "check", frames(12, 12, true, 0xF0E0C0, 0x1E8C3A));
        image(on, "tinnhan", box(14, 10, 0xF0F0F0));
        image(on, "tinnhanmo", box(14, 10, 0xFFD040));
        image(on, "GoMobi", box(100, 40, 0xB02020));
        image(on, "logoSmall", box(80, 30, 0xB02020));
        image(on, "gocmenuBar1", strip(8, 8, 4, 0xDD7700));
        image(on, "tileMenuBar1", tile(12, 24, 0x4A1008));
        image(on, "tileMenuBar2", tile(12, 15, 0x4A1008));
        image(on, "gocUserName1", strip(2, 2, 4, 0xF44646));
        write(out, "red/on.red", on);

        Map<String, byte[]> cards = new LinkedHashMap<>();
        image(cards, "cardbg", box(54, 72, 0xFFFFFF));
        image(cards, "cardbg1", box(54, 72, 0xFFFFF0));
        image(cards, "cardbg2", box(26, 36, 0xFFFFFF));
        String suits = "\u2660\u2663\u2666\u2665";
        for (int i = 0; i < 4; i++) {
            image(cards, "c" + i, glyph(suits.substring(i, i + 1), 13, 13, i < 2 ? 0x000000 : 0xD00000, Font.PLAIN));
            image(cards, "c" + (i + 4), glyph(suits.substring(i, i + 1), 8, 8, i < 2 ? 0x000000 : 0xD00000, Font.PLAIN));
        }
        for (int i = 8; i <= 10; i++) image(cards, "c" + i, box(34, 46, 0xF0E6C8));
        image(cards, "c11", box(30, 36, 0xF0E6C8));
        image(cards, "c12", box(54, 72, 0x2040A0));
        image(cards, "c13", box(13, 13, 0xF0E6C8));
        image(cards, "c14", box(26, 36, 0x2040A0));
        String[] ranks = {"3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2"};
        for (int i = 0; i < 13; i++) {
            image(cards, "f" + i, glyph(ranks[i], 10, 11, 0x000000, Font.BOLD));
            image(cards, "g" + i, glyph(ranks[i], 10, 11, 0xD00000, Font.BOLD));
        }
        image(cards, "chip", frames(16, 16, true, 0x808080, 0xFFC000, 0xC04040));
        image(cards, "status", strip(40, 16, 6, 0xE0C070));
        write(out, "red/card.on", cards);

        Map<String, byte[]> main = new LinkedHashMap<>();
        image(main, "arrowPopup", box(9, 9, 0xFFFFAB));
        image(main, "tick0", box(8, 12, 0x40C040));
        image(main, "tick1", box(8, 12, 0x505050));
        image(main, "coin", box(12, 12, 0xFFC000));
        image(main, "arrowup", box(13, 11, 0xFFD040));
        for (int i = 1; i <= 3; i++) image(main, "star" + i, box(6, 6, 0xFFE000));
        image(main, "stat", frames(16, 16, true, 0x40C040, 0xFFC000, 0xE04040));
        image(main, "room", box(16, 16, 0xC88A20));
        image(main, "lock", box(8, 10, 0xA0A0A0));
        image(main, "play", box(12, 12, 0x40C040));
        image(main, "vip", box(12, 12, 0xE0A000));
        write(out, "main", main);

        Map<String, byte[]> icon = new LinkedHashMap<>();
        image(icon, "emoticon", strip(18, 18, 25, 0xFFD040));
        for (int i = 1; i <= 10; i++) image(icon, "" + i, box(24, 24, 0xFFD040));
        write(out, "icon", icon);

        Map<String, byte[]> img = new LinkedHashMap<>();
        image(img, "cr", box(12, 12, 0xD8B070));
        int[] piece = {22, 18, 12}, cell = {26, 18, 13};
        for (int i = 0; i < 3; i++) {
            int[] fills = new int[14];
            Arrays.fill(fills, 0, 7, 0xC02020);
            Arrays.fill(fills, 7, 14, 0x202020);
            image(img, "pieces" + (i + 1), frames(piece[i], piece[i], true, fills));
            BufferedImage shadow = new BufferedImage(piece[i], piece[i], BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = shadow.createGraphics();
            g.setColor(new Color(0, 0, 0, 80));
            g.fillRect(0, 0, piece[i], piece[i]);
            image(img, "shadow" + (i + 1), shadow);
            image(img, "board" + (i + 1), box(cell[i] * 9, cell[i] * 10, 0xD8B070));
        }
        write(out, "img.on", img);

        ImageIO.write(box(16, 12, 0x40C040), "png", new File(out, "signal.png"));
    }

    static BufferedImage box(int w, int h, int fill) {
        return frames(w, h, true, fill);
    }

    static BufferedImage tile(int w, int h, int fill) {
        return frames(w, h, false, fill);
    }

    static BufferedImage strip(int w, int h, int count, int fill) {
        int[] fills = new int[count];
        Arrays.fill(fills, fill);
        return frames(w, h, true, fills);
    }

    // One frame per fill colour, stacked vertically, optionally with a darker 1px outline.
    static BufferedImage frames(int w, int h, boolean outline, int... fills) {
        BufferedImage image = new BufferedImage(w, h * fills.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (int i = 0; i < fills.length; i++) {
            Color c = new Color(fills[i]);
            g.setColor(c);
            g.fillRect(0, i * h, w, h);
            if (outline && w > 2 && h > 2) {
                g.setColor(c.darker().darker());
                g.drawRect(0, i * h, w - 1, h - 1);
            }
        }
        return image;
    }

    // Text scaled to fit w x h, centred, on a transparent background.
    static BufferedImage glyph(String text, int w, int h, int colour, int style) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        GlyphVector v = new Font(FONT, style, 100).createGlyphVector(g.getFontRenderContext(), text);
        Rectangle2D b = v.getVisualBounds();
        double sy = h / b.getHeight(), sx = Math.min(sy, w / b.getWidth());
        g.translate((w - b.getWidth() * sx) / 2, (h - b.getHeight() * sy) / 2);
        g.scale(sx, sy);
        g.translate(-b.getX(), -b.getY());
        g.setColor(new Color(colour));
        g.fill(v.getOutline());
        return image;
    }

    static String charMap() {
        StringBuilder s = new StringBuilder();
        for (char c = ' '; c < 127; c++) s.append(c);
        StringBuilder viet = new StringBuilder("ăâđêôơư");
        for (char base : "aăâeêioôơuưy".toCharArray())
            for (char mark : "\u0300\u0301\u0309\u0303\u0323".toCharArray())
                viet.append(Normalizer.normalize("" + base + mark, Normalizer.Form.NFC));
        return s.append(viet).append(viet.toString().toUpperCase(Locale.ROOT)).toString();
    }

    // Glyph strip (glyph i at y = i*lineHeight, 16-level alpha palette) plus BitmapFont's descriptor.
    static void font(Map<String, byte[]> archive, String imageName, String descriptorName, int size, int style, int colour)
            throws IOException {
        String chars = charMap();
        Font font = new Font(FONT, style, size);
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D pg = probe.createGraphics();
        FontMetrics metrics = pg.getFontMetrics(font);
        double top = 0, bottom = 0;
        int[] widths = new int[chars.length()];
        int maxWidth = 1;
        for (int i = 0; i < chars.length(); i++) {
            Rectangle2D b = font.createGlyphVector(pg.getFontRenderContext(), chars.substring(i, i + 1)).getVisualBounds();
            top = Math.min(top, b.getY());
            bottom = Math.max(bottom, b.getMaxY());
            widths[i] = Math.max(2, Math.round(metrics.charWidth(chars.charAt(i))));
            maxWidth = Math.max(maxWidth, widths[i]);
        }
        int ascent = (int) Math.ceil(-top), lineHeight = ascent + (int) Math.ceil(bottom);
        BufferedImage gray = new BufferedImage(maxWidth, lineHeight * chars.length(), BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = gray.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.setFont(font);
        for (int i = 0; i < chars.length(); i++) {
            g.setClip(0, i * lineHeight, widths[i], lineHeight);
            g.drawString(chars.substring(i, i + 1), 0, i * lineHeight + ascent);
        }
        byte[] r = new byte[16], gr = new byte[16], bl = new byte[16], a = new byte[16];
        for (int i = 0; i < 16; i++) {
            r[i] = (byte) (colour >> 16);
            gr[i] = (byte) (colour >> 8);
            bl[i] = (byte) colour;
            a[i] = (byte) (i * 17);
        }
        BufferedImage strip = new BufferedImage(gray.getWidth(), gray.getHeight(), BufferedImage.TYPE_BYTE_BINARY,
                new IndexColorModel(4, 16, r, gr, bl, a));
        for (int y = 0; y < gray.getHeight(); y++)
            for (int x = 0; x < gray.getWidth(); x++)
                strip.getRaster().setSample(x, y, 0, gray.getRaster().getSample(x, y, 0) >> 4);
        image(archive, imageName, strip);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(chars);
        for (int w : widths) out.writeByte(w);
        out.writeByte(lineHeight);
        out.writeByte(0);
        archive.put(descriptorName, bytes.toByteArray());
    }

    static void image(Map<String, byte[]> archive, String name, BufferedImage image) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        archive.put(name + ".png", png.toByteArray());
    }

    // u8 count; per entry s8 nameLength, XOR'ed name, u16 size; then all data as one XOR'ed blob.
    static void write(File dir, String path, Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(blob);
        out.writeByte(entries.size());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            byte[] name = xor(e.getKey().getBytes());
            if (e.getValue().length > 0xFFFF) throw new IOException(path + ": " + e.getKey() + " exceeds 65535 bytes");
            out.writeByte(name.length);
            out.write(name);
            out.writeShort(e.getValue().length);
            data.write(e.getValue());
        }
        out.write(xor(data.toByteArray()));
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), blob.toByteArray());
    }

    static byte[] xor(byte[] b) {
        for (int i = 0; i < b.length; i++) b[i] ^= KEY[i % KEY.length];
        return b;
    }
}
