/*
 * Modal message panel drawn near the bottom of the screen, with soft-key buttons handled by
 * SoftKeyScreen. show wraps the text and sets the three buttons; paint then draws the panel, the
 * centered lines and the buttons.
 */
import javax.microedition.lcdui.Graphics;

public final class MessageDialog extends SoftKeyScreen {
    public String[] lines;
    public boolean highlighted = false;

    public final void show(final String text, final MenuItem left, final MenuItem center, final MenuItem right) {
        // The text is wrapped to the screen width minus 40 px; the panel below is 16 px narrower
        // than the screen.
        this.lines = BitmapFont.normalFont.wrapText(text, GameScreen.screenWidth - 40);
        this.leftButton = left;
        this.centerButton = center;
        this.rightButton = right;
    }

    public final void paint(final Graphics graphics) {
        // small screens push the panel down a little
        int n = 0;
        if (GameScreen.screenHeight < 200) {
            n += 10;
        }
        // The highlighted flag chooses a filled panel instead of an outlined one; the geometry is
        // the same.
        if (this.highlighted) {
            GameScreen.hud.paintRectFill(graphics, 8, GameScreen.screenHeight - 102 + n, GameScreen.screenWidth - 16, 69);
        } else {
            GameScreen.hud.paintRect(graphics, 8, GameScreen.screenHeight - 102 + n, GameScreen.screenWidth - 16, 69);
        }
        // The text block is centered vertically on screenHeight - 70 (+n). Example: height 320, 3
        // lines, line height 14 gives a start y of 320 - 70 - 21 = 229.
        int y = GameScreen.screenHeight - 20 - 50 - (this.lines.length * BitmapFont.normalFont.getLineHeight() >> 1) + n;
        for (int i = 0; i < this.lines.length; ++i, y += BitmapFont.normalFont.getLineHeight()) {
            BitmapFont.normalFont.drawText(graphics, this.lines[i], GameScreen.centerX, y, 2);
        }
        // The soft-key buttons are painted last, so they sit above the panel.
        super.paint(graphics);
    }

    public final void handleInput() {
        super.handleInput();
    }
}
