import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// ============================================================
// MainCanvas - The one Canvas on screen; hands painting and input to the game's BaseCanvas.
// ============================================================
public final class MainCanvas extends Canvas {

    public static MainCanvas instance = new MainCanvas();

    private BaseCanvas gameScreen;

    public final void setGameScreen(BaseCanvas screen) {
        this.gameScreen = screen;
    }

    public final int getCanvasWidth() {
        return getWidth();
    }

    public final int getScreenWidth() {
        return getWidth();
    }

    public final int getCanvasHeight() {
        return getHeight();
    }

    protected final void paint(Graphics g) {
        if (this.gameScreen != null) {
            this.gameScreen.paint(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        if (this.gameScreen != null) {
            this.gameScreen.keyPressed(keyCode);
        }
    }

    protected final void keyReleased(int keyCode) {
        if (this.gameScreen != null) {
            this.gameScreen.keyReleased(keyCode);
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (this.gameScreen != null) {
            this.gameScreen.pointerPressed(x, y);
        }
    }

    protected final void pointerDragged(int x, int y) {
        if (this.gameScreen != null) {
            this.gameScreen.pointerDragged(x, y);
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (this.gameScreen != null) {
            this.gameScreen.pointerReleased(x, y);
        }
    }
}
