/*
 * Shows a 5×5 grid of 25 emoticons at the bottom left, drawn over whichever screen opened it. open
 * stores that parent, and tick and paint hand off to it first, so the screen underneath keeps
 * running and stays visible. onKeyFire moves the selection with keys or the pointer. The selection
 * is static, so it survives between openings. The sprite sheet and ten single emoticon images are
 * loaded once, when the class is initialised.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EmoticonPanel extends BaseScreen2 {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static EmoticonPanel instance;
    public static PieceSprite emoticonSprite;
    public static Image[] emoticonImages;
    BaseScreen2 parentPanel;
    /**
     * Index into the 25-cell grid, kept in 0..count-1 by the key handling; static, so it is kept
     * after the panel closes.
     */
    private static int selected = 0;
    /**
     * Twenty-five cells, laid out as five columns by five rows.
     */
    private static int count = 25;
    /**
     * Pixel size of one grid cell; all grid positions are multiples of it.
     */
    private static int cellSize = 20;

    public static EmoticonPanel getInstance() {
        if (instance == null) {
            instance = new EmoticonPanel();
        }
        return instance;
    }

    /**
     * Must run before tick or paint, because both call parentPanel without a null check.
     */
    public final void open(BaseScreen2 parent) {
        this.parentPanel = parent;
        super.onEnter();
    }

    public EmoticonPanel() {
        SelectAction selectAction = new SelectAction(this);
        // On this platform only the right soft key selects; elsewhere the left key shows "Chọn"
        // and the right key runs the same action under a blank label.
        if (GameScreen.isRim) {
            this.rightSoftKey = new MenuItem("Chọn", selectAction);
            this.leftSoftKey = null;
        } else {
            this.rightSoftKey = new MenuItem("", selectAction);
            this.leftSoftKey = new MenuItem("Chọn", selectAction);
        }
        this.activeCommand = new MenuItem("Đóng", new HideMenuAction(this));
    }

    public final void tick() {
        this.parentPanel.tick();
    }

    public final void onKeyFire() {
        // The grid area starts 8 + 6 cells above the bottom and is 100 px square. A tap's index is
        // row × 5 + column, so row 1, column 2 gives 7. Tapping the cell that is already selected
        // runs the select action, and a tap outside the grid runs the close command.
        if (GameScreen.pointerReleased) {
            if (GameScreen.isPointerInside(0, GameScreen.screenHeight - 8 - 6 * cellSize, 5 * cellSize, 5 * cellSize)) {
                int index = GameScreen.getPointerRow(GameScreen.screenHeight - 8 - 6 * cellSize, cellSize) * 5 + GameScreen.getPointerColumn(0, cellSize);
                if (selected == index) {
                    this.rightSoftKey.action.run();
                }
                selected = index;
            } else {
                this.activeCommand.action.run();
            }
        }

        // Up and down move by one row and clamp: 3 up gives -2, which becomes 0, and 22 down gives
        // 27, which becomes 24. Left and right move by one cell and wrap from 0 to 24 and back.
        // Each flag is cleared so a press acts once, and the else-if chain handles one direction
        // per call.
        if (GameScreen.keyPressed[2]) {
            selected -= 5;
            if (selected < 0) {
                selected = 0;
            }
            GameScreen.keyPressed[2] = false;
        } else if (GameScreen.keyPressed[4]) {
            --selected;
            if (selected < 0) {
                selected = count - 1;
            }
            GameScreen.keyPressed[4] = false;
        } else if (GameScreen.keyPressed[6]) {
            ++selected;
            if (selected > count - 1) {
                selected = 0;
            }
            GameScreen.keyPressed[6] = false;
        } else if (GameScreen.keyPressed[8]) {
            selected += 5;
            if (selected > count - 1) {
                selected = count - 1;
            }
            GameScreen.keyPressed[8] = false;
        }

        super.onKeyFire();
    }

    /**
     * The parent is painted first so the panel sits on top of it. The outer frame, the inner fill
     * and the translated grid origin are staggered by 2 px and 1 px to make a border.
     */
    public final void paint(Graphics g) {
        this.parentPanel.paint(g);
        g.setColor(14279153);
        g.fillRect(0, GameScreen.screenHeight - 12 - 6 * cellSize, 5 * cellSize + 8, 5 * cellSize + 7);
        g.setColor(4682453);
        g.fillRect(2, GameScreen.screenHeight - 10 - 6 * cellSize, 5 * cellSize + 4, 5 * cellSize + 3);
        g.translate(3, GameScreen.screenHeight - 9 - 6 * cellSize);
        g.setColor(14526993);
        // The highlight covers the selected cell: index 7 sits at column 2, row 1, so at (40, 20),
        // and is 21 px square.
        g.fillRect(selected % 5 * cellSize, selected / 5 * cellSize, cellSize + 1, cellSize + 1);

        for (int i = 0; i < count; ++i) {
            // Each 18 px sprite frame is inset 2 px inside its 20 px cell.
            emoticonSprite.draw(i, 2 + i % 5 * cellSize, 2 + i / 5 * cellSize, 0, g);
        }

        super.paint(g);
    }

    /**
     * Gives other classes in the package the current grid index.
     */
    static int getSelected() {
        return selected;
    }

    static {
        // Runs once, on class initialisation: it opens the icon archive, cuts the sheet into 18×18
        // frames and fetches images "1" to "10" into slots 0–9, then drops the archive reference.
        ResourceArchive.load("/icon");
        emoticonSprite = new PieceSprite(ResourceArchive.getImage("emoticon"), 18, 18);
        emoticonImages = new Image[10];
        emoticonImages[0] = ResourceArchive.getImage("1");
        emoticonImages[1] = ResourceArchive.getImage("2");
        emoticonImages[2] = ResourceArchive.getImage("3");
        emoticonImages[3] = ResourceArchive.getImage("4");
        emoticonImages[4] = ResourceArchive.getImage("5");
        emoticonImages[5] = ResourceArchive.getImage("6");
        emoticonImages[6] = ResourceArchive.getImage("7");
        emoticonImages[7] = ResourceArchive.getImage("8");
        emoticonImages[8] = ResourceArchive.getImage("9");
        emoticonImages[9] = ResourceArchive.getImage("10");
        ResourceArchive.instance = null;
    }
}
