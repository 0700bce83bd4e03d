import javax.microedition.lcdui.Graphics;

// ============================================================
// Container - One-line text field: keypad multi-tap or typed characters, digits, masked password.
// Input types: 0 text, 1 digits, 2 password (digits and typed characters), 3 account name.
// ============================================================
public final class Container {

    // a key's first press gives its digit, the next ones its letters
    private static final String[] keyLetters = new String[] { "0 ", "1.,?!@-_", "2abc", "3def", "4ghi", "5jkl",
            "6mno", "7pqrs", "8tuv", "9wxyz" };

    public int x;
    public int y;
    public int width;
    public int height;
    public int id;
    public int style;
    public boolean bordered;
    public boolean focused;
    public boolean visible = true;
    public MenuItem command;
    private String text = "";
    private int inputType;
    private int maxLength = 20;
    private int lastKey = -1;
    private int tapIndex;
    private int tapTicks;

    public Container() {
        this.command = new MenuItem("Xóa", new TaskCallback(this));
    }

    public static boolean isValidChar(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
    }

    public final void setInputType(int type) {
        this.inputType = type;
        this.lastKey = -1;
    }

    public final void setMaxLength(int length) {
        this.maxLength = length;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
        this.lastKey = -1;
    }

    // deletes the last character
    public final void clear() {
        if (this.text.length() > 0) {
            this.text = this.text.substring(0, this.text.length() - 1);
        }
        this.lastKey = -1;
    }

    public final void handleKey(int keyCode) {
        if (keyCode == 8 || keyCode == -8) {
            clear();
            return;
        }
        if (keyCode >= 48 && keyCode <= 57 && this.inputType != 1 && this.inputType != 2) {
            String letters = keyLetters[keyCode - 48];
            if (this.inputType == 3 && keyCode < 50) {
                letters = letters.substring(0, 1); // an account name takes no space or punctuation
            }
            if (keyCode == this.lastKey && this.tapTicks > 0 && this.text.length() > 0) {
                this.tapIndex = (this.tapIndex + 1) % letters.length();
                this.text = this.text.substring(0, this.text.length() - 1) + letters.charAt(this.tapIndex);
            } else if (this.text.length() < this.maxLength) {
                this.tapIndex = 0;
                this.text += letters.charAt(0);
            } else {
                this.lastKey = -1;
                return;
            }
            this.lastKey = keyCode;
            this.tapTicks = 20;
            return;
        }
        if (keyCode < 32 || keyCode > 0xFFFF || this.text.length() >= this.maxLength) {
            return;
        }
        char c = (char) keyCode;
        if (this.inputType == 1 ? c >= '0' && c <= '9' : this.inputType != 3 || isValidChar(c)) {
            this.text += c;
        }
        this.lastKey = -1;
    }

    // per frame: ends a multi-tap once the key has rested
    public final void update() {
        if (this.tapTicks > 0 && --this.tapTicks == 0) {
            this.lastKey = -1;
        }
    }

    public final void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        String shown = this.text;
        if (this.inputType == 2) {
            shown = "";
            for (int i = 0; i < this.text.length(); i++) {
                shown += "*";
            }
        }
        while (shown.length() > 0 && BitmapFont.arialFont.getTextWidth(shown) > this.width - 10) {
            shown = shown.substring(1);
        }
        boolean caret = this.focused && GameScreen.frameCount % 10 < 5;
        GameScreen.hud.paintItem(g, this.focused, this.x, this.y, this.width, this.height, this.x + 4,
                this.y + (this.height - BitmapFont.arialFont.getLineHeight()) / 2, caret ? shown + "|" : shown);
    }
}
