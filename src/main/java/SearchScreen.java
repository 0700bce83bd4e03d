import javax.microedition.lcdui.Graphics;

// text page shown for the S95 replies of kind >= 2 (events, guild page, terms)
public final class SearchScreen extends BaseScreen2 {
    private static SearchScreen instance;
    BaseScreen2 list;
    private String title = "";
    private String caption = "";
    private String[] lines = new String[0];
    private int rowHeight;
    private int viewHeight;
    private int dragOrigin = 0;
    private boolean dragging = false;

    public static SearchScreen getInstance() {
        if (instance == null) {
            instance = new SearchScreen();
        }
        return instance;
    }

    public SearchScreen() {
        activeCommand = new MenuItem("Đóng", new CloseSearchScreenAction(this));
        rowHeight = BitmapFont.normalFont.getLineHeight() + 2;
        viewHeight = GameScreen.screenHeight - (lineHeight + 30) - screenMargin;
    }

    public final void search(String body, String title, String caption) {
        this.title = title;
        this.caption = caption;
        this.lines = BitmapFont.normalFont.wrapText(body, GameScreen.screenWidth - 20);
        shakeTarget = shakeOffset = 0;
        leftOffset = this.lines.length * this.rowHeight - this.viewHeight;
        if (leftOffset < 0) {
            leftOffset = 0;
        }
    }

    public final void attach(BaseScreen2 screen) {
        if (screen != this) {
            this.list = screen;
        }
        super.onEnter();
    }

    public final void tick() {
        updateSlide();
    }

    public final void onKeyFire() {
        super.onKeyFire();
        if (GameScreen.keyPressed[8]) {
            GameScreen.keyPressed[8] = false;
            shakeTarget += this.rowHeight;
        } else if (GameScreen.keyPressed[2]) {
            GameScreen.keyPressed[2] = false;
            shakeTarget -= this.rowHeight;
        }
        if (GameScreen.pointerDown) {
            if (!this.dragging) {
                this.dragOrigin = shakeOffset;
                this.dragging = true;
            }
            shakeTarget = this.dragOrigin + (GameScreen.pressY - GameScreen.pointerY);
        }
        if (GameScreen.pointerReleased) {
            this.dragging = false;
        }
        if (shakeTarget > leftOffset) {
            shakeTarget = leftOffset;
        }
        if (shakeTarget < 0) {
            shakeTarget = 0;
        }
    }

    public final void paint(Graphics g) {
        GameScreen.hud.paintThreeText(g, this.title, this.caption, "");
        g.translate(0, lineHeight + 30);
        g.setClip(0, 0, GameScreen.screenWidth, this.viewHeight);
        g.translate(0, -shakeOffset);
        for (int i = 0; i < this.lines.length; i++) {
            BitmapFont.normalFont.drawText(g, this.lines[i], 10, i * this.rowHeight, 0);
        }
        super.paint(g);
    }
}
