import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    private Image image;

    private String charMap;

    private byte[] charWidths;

    private int lineHeight;

    private int spacing = 0;

    public static BitmapFont normalFont = new BitmapFont("fb", "normal");

    public static BitmapFont bigFont = new BitmapFont("fcg14", "big");

    public static BitmapFont blackFont = new BitmapFont("f", "black");

    public static BitmapFont arialFont = new BitmapFont("arial11", "arial");

    public static BitmapFont soFont = new BitmapFont("so", "so");

    public static BitmapFont smallRedFont = new BitmapFont("fs0", "smallRed");

    public static BitmapFont smallYellowFont = new BitmapFont("fs1", "smallYellow");

    public static BitmapFont yellowFont = new BitmapFont("numFont", "yellow");

    private BitmapFont(String fontImg, String fntName) {
        GameScreen.hud.reset();

        try {
            byte[] b = ResourceArchive.instance.getFile(fntName);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(b));
            this.charMap = input.readUTF();
            this.charWidths = new byte[this.charMap.length()];

            for (int i = 0; i < this.charWidths.length; i++) {
                this.charWidths[i] = input.readByte();
            }

            this.lineHeight = input.readByte();
            this.spacing = input.readByte();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        this.image = ResourceArchive.getImage(fontImg);
        ResourceArchive.instance = null;
    }

    public final void drawText(Graphics g, String text, int x, int y, int alignMode) {
        int len = text.length();
        int xx = x;
        if (alignMode == 0) {
            xx = x;
        } else if (alignMode == 1) {
            xx -= this.getTextWidth(text);
        } else {
            xx -= this.getTextWidth(text) >> 1;
        }

        for (int i = 0; i < len; i++) {
            int c = this.charMap.indexOf(text.charAt(i));
            if (c == -1) {
                c = 0;
            }

            if (c > -1) {
                g.drawRegion(this.image, 0, c * this.lineHeight, this.charWidths[c], this.lineHeight, 0, xx, y, 20);
                xx += this.charWidths[c] - this.spacing;
            }
        }
    }

    public final void drawWrappedText(Graphics g, String text, int x, int y, int maxWidth) {
        int len = text.length();
        if (text.charAt(text.length() - 1) == '\n') {
            this.drawText(g, text, x, y, 0);
            return;
        }

        int extra = maxWidth - this.getTextWidth(text);
        if (extra < 0) {
            this.drawText(g, text, x, y, 0);
            return;
        }

        int spaceCount = 0;

        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                spaceCount++;
            }
        }

        if (spaceCount == 0) {
            this.drawText(g, text, x, y, 0);
            return;
        }

        int step = extra / spaceCount;
        int remainder = extra % spaceCount;

        for (int j = 0; j < len; j++) {
            int c = this.charMap.indexOf(text.charAt(j));
            if (text.charAt(j) == ' ') {
                x += step;
                if (remainder-- > 0) {
                    x++;
                }
            }

            if (c == -1) {
                c = 0;
            }

            if (c > -1) {
                g.drawRegion(this.image, 0, c * this.lineHeight, this.charWidths[c], this.lineHeight, 0, x, y, 20);
                x += this.charWidths[c] - this.spacing;
            }
        }
    }

    public final int getTextWidth(String s) {
        int width = 0;

        for (int i = 0; i < s.length(); i++) {
            int idx = this.charMap.indexOf(s.charAt(i));
            if (idx == -1) {
                idx = 0;
            }

            int advance = this.charWidths[idx] - this.spacing;
            width += advance;
        }

        return width;
    }

    public final String[] wrapText(String s, int maxWidth) {
        Vector<String> v = new Vector<String>();
        int idx = 0;
        int startIdx = 0;
        int currentWidth = 0;
        int lastSpaceIdx = -1;

        while (idx < s.length()) {
            char ch = s.charAt(idx);
            if (ch == ' ') {
                lastSpaceIdx = idx;
            }

            int charIdx = this.charMap.indexOf(ch);
            if (charIdx == -1) {
                charIdx = 0;
            }

            int advance = this.charWidths[charIdx] - this.spacing;
            currentWidth += advance;
            if (currentWidth > maxWidth || ch == '\n') {
                int endIdx;
                int ee;
                if (ch != '\n' && lastSpaceIdx != -1) {
                    endIdx = lastSpaceIdx;
                } else {
                    endIdx = idx;
                }

                if (ch == '\n') {
                    ee = endIdx + 1;
                } else {
                    ee = endIdx;
                }

                String sub = s.substring(startIdx, ee);
                v.addElement(sub);
                if (s.charAt(endIdx) == ' ' || ch == '\n') {
                    endIdx++;
                }

                startIdx = endIdx;
                idx = endIdx;
                currentWidth = 0;
                lastSpaceIdx = -1;
                continue;
            }

            ++idx;
        }

        int we;
        if (idx > startIdx) {
            we = idx;
            String sub = s.substring(startIdx, we);
            v.addElement(new StringBuffer(String.valueOf(sub)).append('\n').toString());
        }

        String[] result = new String[v.size()];

        for (int i = 0; i < result.length; i++) {
            result[i] = (String) v.elementAt(i);
        }

        return result;
    }

    public static String replaceAll(String haystack, String needle, String replacement) {
        StringBuffer res = new StringBuffer();
        int idx = haystack.indexOf(needle);
        int start = 0;
        int len = needle.length();

        while (idx != -1) {
            res.append(haystack.substring(start, idx)).append(replacement);
            start = idx + len;
            idx = haystack.indexOf(needle, start);
        }

        res.append(haystack.substring(start, haystack.length()));
        return res.toString();
    }

    public static String removeVietnameseAccents(String input) {
        String rawStr = "qwertyuiopasdfghjklzxcvbnmáàảãạâấầẩẫậăắằẳẵặêếềểễệẻđíìỉĩịóòỏõọôốồổỗộơớờởỡợúùủũụưứừửữựyýỳỷỹỵ";
        String canonStr = "QWERTYUIOPASDFGHJKLZXCVBNMÁÀẢÃẠÂẤẦẨẪẬĂẮẰẲẴẶÊẾỀỂỄỆẺĐÍÌỈĨỊÓÒỎÕỌÔỐỒỔỖỘƠỚỜỞỠỢÚÙỦŨỤƯỨỪỬỮỰYÝỲỶỸỴ";
        String res = "";

        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            int idx = rawStr.indexOf(ch);
            if (idx != -1) {
                res = new StringBuffer(String.valueOf(res)).append(canonStr.charAt(idx)).toString();
            } else {
                res = new StringBuffer(String.valueOf(res)).append(ch).toString();
            }
        }

        return res;
    }

    public final int getLineHeight() {
        return this.lineHeight;
    }
}
