/*
 * Shows a wrapped message above a one-line text entry box, with a close key on the left and an OK
 * key in the centre that runs the caller's action.
 */
import javax.microedition.lcdui.Graphics;

// ============================================================
// DialogScreen -- Confirmation/input dialog with multi-line text.
// ============================================================
public final class DialogScreen extends SoftKeyScreen {

    private String[] wrappedLines;
    public Container scroller;
    private Action okAction;
    private Action closeAction;

    /**
     * The entry box sits 43 pixels plus one line height above the bottom edge and is inset 16
     * pixels on each side; its command becomes the right soft key.
     */
    public DialogScreen() {
        scroller = new Container();
        scroller.x = 16;
        scroller.y = GameScreen.screenHeight - BaseScreen2.lineHeight - 43;
        scroller.width = GameScreen.screenWidth - 32;
        scroller.height = BaseScreen2.lineHeight + 2;
        scroller.focused = true;
        rightButton = scroller.command;
    }

    /**
     * Each call clears earlier input, rewraps the text to the screen width less 40, and rebuilds
     * the left and centre keys.
     */
    public final void show(String text, Action action, int maxLen) {
        scroller.setText("");
        scroller.setInputType(maxLen);
        wrappedLines = BitmapFont.normalFont.wrapText(text, GameScreen.screenWidth - 40);
        okAction = action;
        closeAction = new ClosePopupAction(this);
        leftButton = new MenuItem("Đóng", closeAction);
        centerButton = new MenuItem("OK", okAction);
    }

    public final void paint(Graphics g) {
        GameScreen.hud.paintList(g, 8,
            GameScreen.screenHeight - 77 - BaseScreen2.screenMargin,
            GameScreen.screenWidth - 16, 69, wrappedLines);
        scroller.paint(g);
        super.paint(g);
    }

    /**
     * Keys reach the entry box before the superclass handles the soft keys.
     */
    public final void handleKey(int key) {
        scroller.handleKey(key);
        super.handleKey(key);
    }

    public final void handleInput() {
        scroller.update();
        super.handleInput();
    }
}
