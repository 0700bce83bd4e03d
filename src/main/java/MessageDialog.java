import javax.microedition.lcdui.Graphics;

public final class MessageDialog extends SoftKeyScreen {
    public String[] lines;
    public boolean highlighted = false;

    public final void show(final String text, final MenuItem menuItem, final MenuItem menuItem2, final MenuItem menuItem3) {
        this.lines = BitmapFont.normalFont.wrapText(text, GameScreen.screenWidth - 40);
        this.leftButton = menuItem;
        this.centerButton = menuItem2;
        this.rightButton = menuItem3;
    }

    public final void paint(final Graphics graphics) {
        // small screens push the panel down a little
        int n = 0;
        if (GameScreen.screenHeight < 200) {
            n += 10;
        }
        if (this.highlighted) {
            GameScreen.hud.paintRectFill(graphics, 8, GameScreen.screenHeight - 102 + n, GameScreen.screenWidth - 16, 69);
        } else {
            GameScreen.hud.paintRect(graphics, 8, GameScreen.screenHeight - 102 + n, GameScreen.screenWidth - 16, 69);
        }
        final int n2 = GameScreen.screenHeight - 20 - 50 - (this.lines.length * BitmapFont.normalFont.getLineHeight() >> 1) + n;
        for (int i = 0, n3 = n2; i < this.lines.length; ++i, n3 += BitmapFont.normalFont.getLineHeight()) {
            BitmapFont.normalFont.drawText(graphics, this.lines[i], GameScreen.centerX, n3, 2);
        }
        super.paint(graphics);
    }

    public final void handleInput() {
        super.handleInput();
    }
}
