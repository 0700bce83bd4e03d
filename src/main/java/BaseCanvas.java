import javax.microedition.lcdui.Graphics;

// ============================================================
// BaseCanvas - Receives what MainCanvas (the shown Canvas) paints and the key and pointer events.
// ============================================================
public abstract class BaseCanvas {

    protected abstract void paint(Graphics g);

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }
}
