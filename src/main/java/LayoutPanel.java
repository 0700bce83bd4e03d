/*
 * Sizes and positions a popup list of MenuItem labels near the bottom of the screen, then drives
 * it once per frame from the key and pointer state held in GameScreen. layout must run before
 * update, because update indexes items and relies on the height, position and scroll limits that
 * layout sets. update moves the selection with wrap-around, scrolls by dragging and runs the
 * selected item's action on confirm, a second tap or a soft key. The scroll fields are static, so
 * every panel shares one scroll state, and layout resets it.
 */
import java.util.Vector;

public final class LayoutPanel {

    /**
     * Holds MenuItem elements; update casts each element it reads to MenuItem.
     */
    public Vector items;
    public int x;
    public int y;
    public int itemWidth;
    public int itemHeight;
    public boolean active;
    public int selected;
    /**
     * Drag distance from the press point in pixels, positive when dragging upward; it is kept
     * between frames and applied on release.
     */
    private int scrollDelta = 0;
    /**
     * Scroll offset in pixels; the drag is added to scrollBase, and the result is allowed to
     * overshoot by 30 at either end.
     */
    public static int scrollPos;
    public static int scrollBase;
    public static int spareK;
    public static int spareL;
    public static int maxScroll;
    public static int scrollLimit;
    public int rightEdge;

    public final void layout(Vector items, int align) {
        int size = items.size();
        // An empty list returns at once, so the previous items, size and position stay in place.
        if (size == 0) {
            return;
        }
        this.items = items;
        itemWidth = 0;
        itemHeight = 0;
        int i = 0;

        while (i < items.size()) {
            MenuItem mi = (MenuItem) items.elementAt(i);
            int tw = BitmapFont.normalFont.getTextWidth(mi.label);
            if (tw > itemWidth) {
                itemWidth = tw;
            }
            itemHeight += BaseScreen2.lineHeight;
            i++;
        }
        // Pads the widest label by 10 pixels and raises the width to at least 100; a widest label
        // of 70 gives 80, which becomes 100.
        this.itemWidth += 10;
        if (this.itemWidth < 100) {
            this.itemWidth = 100;
        }
        this.itemHeight += 4;
        // 0 aligns left, 1 aligns right, any other value centres; a 240 screen and a 100 width
        // give x = 120 - 50 = 70.
        if (align == 0) {
            this.x = 2;
        } else if (align == 1) {
            this.x = GameScreen.screenWidth - this.itemWidth - 2;
        } else {
            this.x = (GameScreen.screenWidth >> 1) - (this.itemWidth >> 1);
        }

        this.y = GameScreen.screenHeight - 27 - this.itemHeight;

        // At most five rows are shown; the rest is scrolled
        if (size > 5) {
            // With more than five items the height is fixed at five rows plus 4, and screenHeight
            // - 5*lineHeight - 31 equals screenHeight - 27 - that height, so the bottom edge does
            // not move.
            this.y = GameScreen.screenHeight - BaseScreen2.lineHeight * 5 - 31;
            this.itemHeight = BaseScreen2.lineHeight * 5 + 4;
        }

        if (GameScreen.screenHeight < 200) {
            this.y += 10;
        }

        this.rightEdge = GameScreen.screenHeight - BaseScreen2.lineHeight;
        this.active = true;
        this.selected = 0;
        // Content height beyond five rows; 8 items with lineHeight 16 give 128 - 80 = 48, and five
        // or fewer items clamp to 0.
        maxScroll = this.items.size() * BaseScreen2.lineHeight - BaseScreen2.lineHeight * 5;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        scrollPos = 0;
        scrollBase = 0;
        scrollLimit = 50;
    }

    public final void update() {
        boolean navChanged = false;
        // Key 2 moves up and key 8 moves down, each wrapping at the ends; active is cleared before
        // an action runs, so an action that reactivates the panel keeps it active.
        if (GameScreen.keyPressed[2]) {
            navChanged = true;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }
        } else if (GameScreen.keyPressed[8]) {
            navChanged = true;
            ++this.selected;
            if (this.selected > this.items.size() - 1) {
                this.selected = 0;
            }
        } else if (GameScreen.keyPressed[5]
                || GameScreen.keyPressed[12]) {
            this.active = false;
            ((MenuItem) this.items.elementAt(this.selected)).action.run();
        } else if (GameScreen.isRim && GameScreen.keyReleased[13] || !GameScreen.isRim && GameScreen.keyPressed[13]) {
            this.active = false;
        }

        if (GameScreen.pointerDown) {
            this.scrollDelta = GameScreen.pressY - GameScreen.pointerY;
            // Scales the drag by whole multiples of content height over twice the visible height;
            // 20 rows of 16 over a height of 84 give 320/168 = 1, and a result of 0 leaves the
            // drag unscaled.
            int modifier = this.items.size() * BaseScreen2.lineHeight / (this.itemHeight << 1);
            if (modifier != 0) {
                this.scrollDelta *= modifier;
            }
        }

        if (GameScreen.pointerReleased) {
            if (!GameScreen.isPointerInside(this.x, this.y, this.itemWidth, this.itemHeight)) {
                // Touch outside the list: check the soft key areas
                for (int i = 0; i < 3; i++) {
                    if (GameScreen.isPointerInside(BaseScreen2.touchZones[i].posX, BaseScreen2.touchZones[i].posY, 40, 22)) {
                        this.active = false;
                        if (i < 2) {
                            ((MenuItem) this.items.elementAt(this.selected)).action.run();
                        }
                    }
                }
            } else {
                scrollPos = scrollBase + this.scrollDelta;
                if (scrollPos < -30) {
                    scrollPos = -30;
                }
                if (scrollPos > maxScroll + 30) {
                    scrollPos = maxScroll + 30;
                }
                // A release with no drag counts as a tap, so the scroll is recentred on the tapped
                // row below.
                if (this.scrollDelta == 0) {
                    navChanged = true;
                }
                // Maps the tap to a row; scrollPos 16 and a tap 40 pixels below y with lineHeight
                // 16 give (16 + 40) / 16 = 3.
                int touchIndex = (scrollPos + GameScreen.pointerY - this.y) / BaseScreen2.lineHeight;
                // A tap on the already selected row runs its action
                if (this.selected == touchIndex && this.scrollDelta == 0) {
                    this.active = false;
                    ((MenuItem) this.items.elementAt(this.selected)).action.run();
                }
                this.selected = touchIndex;
                if (this.selected < 0) {
                    this.selected = 0;
                }
                if (this.selected >= this.items.size()) {
                    this.selected = this.items.size() - 1;
                }
            }
        }

        if (navChanged) {
            // Keeps the selection on the third visible row; selected 5 with lineHeight 16 gives 80
            // - 32 = 48, then clamped to 0 through maxScroll.
            scrollPos = this.selected * BaseScreen2.lineHeight - 2 * BaseScreen2.lineHeight;
            if (scrollPos > maxScroll) {
                scrollPos = maxScroll;
            }
            if (scrollPos < 0) {
                scrollPos = 0;
            }
            // Only at the first or last item does the new position become the drag anchor;
            // otherwise the next drag starts from the old anchor.
            if (this.selected == this.items.size() - 1 || this.selected == 0) {
                scrollBase = scrollPos;
            }
        }

        // Clears key state so the same press is not handled again next frame.
        GameScreen.clearKeys();
    }
}
