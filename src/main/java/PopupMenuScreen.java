/*
 * Shows one popup of stacked items over a parent screen, each with a label above it. show lays out
 * the items and focuses the first, open records the parent and enters the screen, and keys 2 and 8
 * then move the focus with wrap-around while other keys go to the focused item. The focused item's
 * command is kept as the active command, and paint draws the parent first so the popup frame and
 * items sit on top.
 */
import javax.microedition.lcdui.Graphics;

public final class PopupMenuScreen extends BaseScreen2 {
    private static PopupMenuScreen instance;

    private Container[] items;
    private String[] itemLabels;
    private int selected;

    private int width;
    private int height;
    private BaseScreen2 parent;
    private String title;
    private String subtitle;

    /**
     * Created on the first call and reused afterwards.
     */
    public static PopupMenuScreen getInstance() {
        if (instance == null) {
            return instance = new PopupMenuScreen();
        }
        return instance;
    }

    public PopupMenuScreen() {
        this.leftSoftKey = new MenuItem("Đóng", new ClosePopupMenuAction(this));
    }

    public final void show(Container[] menuItems, String[] labels, MenuItem rightItem, String title,
            String subtitle) {
        this.rightSoftKey = rightItem;
        this.title = title;
        this.subtitle = subtitle;
        this.itemLabels = labels;
        // Two items with centerY 160 give a height of 140 and a top at 90, so the items sit at y
        // 153 and 198, each label 15 pixels above.
        this.height = 50 + menuItems.length * 45;
        this.width = 160;
        if (GameScreen.screenWidth <= 128) {
            this.width = 100;
        }
        this.items = menuItems;
        this.selected = 0;
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].width = this.width - 30;
            this.items[i].height = lineHeight + 2;
            this.items[i].y = GameScreen.centerY - this.height / 2 + 63 + i * 45;
            this.items[i].x = GameScreen.centerX - this.items[i].width / 2;
        }
        // menuItems must hold at least one item, since the first is focused and its command made
        // active.
        this.items[0].focused = true;
        this.activeCommand = this.items[0].command;
    }

    public final void tick() {
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].update();
        }
    }

    public final void onKey(int key) {
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i].focused) {
                this.items[i].handleKey(key);
                break;
            }
        }
        super.onKey(key);
    }

    public final void onKeyFire() {
        // Each flag is cleared before moving, so one press moves the focus once.
        if (GameScreen.keyPressed[8]) {
            GameScreen.keyPressed[8] = false;
            this.selected++;
            if (this.selected >= this.items.length) {
                this.selected = 0;
            }
            updateSelection();
        } else if (GameScreen.keyPressed[2]) {
            GameScreen.keyPressed[2] = false;
            this.selected--;
            if (this.selected < 0) {
                this.selected = this.items.length - 1;
            }
            updateSelection();
        }
        super.onKeyFire();
    }

    /**
     * Moves the focus flag to the selected item and makes its command the active one.
     */
    private void updateSelection() {
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i].focused) {
                this.items[i].focused = false;
                break;
            }
        }
        this.items[this.selected].focused = true;
        this.activeCommand = this.items[this.selected].command;
    }

    public final void paint(Graphics graphics) {
        // open must have set a parent before painting, because it is drawn first.
        this.parent.paint(graphics);
        GameScreen.hud.paintLabels(graphics,
                GameScreen.centerX - this.width / 2 - 1,
                GameScreen.centerY - this.height / 2 - 1,
                this.width + 2,
                this.height + 2,
                this.title,
                this.subtitle,
                "");
        for (int i = 0; i < this.items.length; i++) {
            // Each label and item is drawn from a full-screen clip.
            graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            BitmapFont.normalFont.drawText(graphics, this.itemLabels[i], this.items[i].x,
                    this.items[i].y - 15, 0);
            this.items[i].paint(graphics);
        }
        super.paint(graphics);
    }

    public final void open(BaseScreen2 parentScreen) {
        this.parent = parentScreen;
        super.onEnter();
    }

    static BaseScreen2 getParent(PopupMenuScreen screen) {
        return screen.parent;
    }

    // The passed value is ignored; the field is always cleared.
    static void clearItems(PopupMenuScreen screen, Container[] menuItems) {
        screen.items = null;
    }

    /**
     * Like clearItems, the second argument is ignored.
     */
    static void clearLabels(PopupMenuScreen screen, String[] labels) {
        screen.itemLabels = null;
    }

    /**
     * After this, paint needs a parent from open again.
     */
    static void clearParent(PopupMenuScreen screen, BaseScreen2 parentScreen) {
        screen.parent = null;
    }
}
