/*
 * Declares the drawing hooks a concrete subclass supplies for shared interface pieces: frames and
 * boxes, list rows, toggles, soft-key buttons, markers and overlays, along with lifecycle calls
 * such as onOpen, onClose, reset and update. Every member is abstract except getFaqUrl, so a
 * subclass must implement all the others. getCommandLeft and getCommandRight return BitmapFont
 * objects, and getItem maps an index to a BaseScreen.
 */
import javax.microedition.lcdui.Graphics;

// ============================================================
// Panel - Abstract painter for the shared user-interface elements.
// ============================================================
public abstract class Panel {

    public abstract void paint(Graphics g);

    public abstract void paintOverlay(Graphics g);

    public abstract void update();

    public abstract void paintFocus(Graphics g);

    public abstract void paintRect(Graphics g, int x, int y, int w, int h);

    public abstract void paintRectBorder(Graphics g, int x, int y, int w, int h);

    public abstract void paintIndex(Graphics g, int idx);

    public abstract void paintRectFill(Graphics g, int x, int y, int w, int h);

    /**
     * Receives the three soft-key items in left, centre, right order.
     */
    public abstract void paintButtons(Graphics g, MenuItem left, MenuItem center, MenuItem right);

    public abstract void paintBox(Graphics g, int x, int y, int w, int h);

    public abstract void paintAt(Graphics g, int x, int y);

    public abstract void paintText(Graphics g, String text);

    public abstract void paintItem(Graphics g, boolean selected, int index,
        int x, int y, int width, int height, int yOffset, String label);

    public abstract void paintIcon(Graphics g);

    public abstract void paintToggle(Graphics g, int x, int y, int w, int h, boolean checked);

    public abstract void paintLabels(Graphics g, int x, int y, int w, int h,
        String top, String bottom, String right);

    public abstract void paintThreeText(Graphics g, String top, String bottom, String right);

    public abstract void paintSpot(Graphics g, int x, int y, int r);

    public abstract void paintSpotAlt(Graphics g, int x, int y, int r);

    public abstract void paintSide(Graphics g, int side);

    public abstract void paintCorner(Graphics g, int x, int y, int r);

    /**
     * Receives text already split into lines together with the rectangle to draw them in.
     */
    public abstract void paintList(Graphics g, int x, int y, int w, int h, String[] items);

    public abstract void paintState(Graphics g, int x, int y, boolean selected, boolean active, int a, int b);

    public abstract void paintGrid(Graphics g, int x, int y, int w, int h);

    public abstract void paintFlag(Graphics g, int x, int y, int w, boolean selected);

    public abstract void paintMark(Graphics g, int x, int y, int r);

    public abstract int[] getBounds();

    public abstract void paintEnd(Graphics g);

    public abstract void reset();

    public abstract void paintBool(Graphics g, boolean val);

    public abstract void paintFill(Graphics g, int x, int y, int w, int h);

    public abstract BitmapFont getCommandLeft();

    public abstract BitmapFont getCommandRight();

    public abstract void onClose();

    public abstract String getTitle();

    public abstract void paintPoint(Graphics g, int x, int y);

    public abstract void onOpen();

    public abstract String getName();

    /**
     * The only concrete method returns a fixed FAQ address whose final provider parameter has no
     * value; subclasses may override it.
     */
    public String getFaqUrl() {
        return "http://wap.gamestudio.example/faqs.php?provider=";
    }

    /**
     * getItems and getItem are separate hooks, and nothing here ties the index range to the array
     * length.
     */
    public abstract String[] getItems();

    public abstract BaseScreen getItem(int index);
}
