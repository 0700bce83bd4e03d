/*
 * A lazily created singleton screen that edits a vibrate level from 0 to 10 and stores it as the
 * "vibrate" setting. paint draws ten tick icons and the blinking "~"/"#" markers. onKeyFire
 * changes the level through pointer hit boxes or keys 4 and 6, clamps it, and saves it.
 * clearInstance drops the singleton, so the next getInstance reads the stored level again.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VibrateSettingScreen extends BaseScreen2 {
    private static VibrateSettingScreen instance;
    private static Image[] tickImages;
    public int vibrateLevel;

    static {
        // Both tick images load once, when the class is first used.
        tickImages = new Image[2];
        ResourceArchive.load("/main");
        tickImages[0] = ResourceArchive.getImage("tick0");
        tickImages[1] = ResourceArchive.getImage("tick1");
        ResourceArchive.instance = null;
    }

    public static VibrateSettingScreen getInstance() {
        if (instance == null) {
            return instance = new VibrateSettingScreen();
        }
        return instance;
    }

    public VibrateSettingScreen() {
        super();
        // The stored value is used as read, without clamping.
        this.vibrateLevel = Logger.readSetting("vibrate");
        rightSoftKey = new MenuItem("OK", new CancelCallback(this));
    }

    public final void paint(Graphics g) {
        GameScreen.hud.paintThreeText(g, "CẤU HÌNH", "Chọn cấu hình:", "");
        int baseX = GameScreen.centerX - 50;
        int baseY = GameScreen.centerY - 40;
        // The markers show on 7 of every 10 frames (remainders 3 to 9).
        if (GameScreen.frameCount % 10 > 2) {
            BitmapFont.normalFont.drawText(g, "~", baseX - 15, baseY + 22, 0);
            BitmapFont.normalFont.drawText(g, "#", baseX + 103, baseY + 22, 0);
        }
        BitmapFont.normalFont.drawText(g, "Rung:", baseX, baseY, 0);
        int iconY = baseY + BaseScreen2.lineHeight;
        for (int i = 0; i < 10; i++) {
            // Icons with an index below the level use tick0: level 3 gives three tick0 icons
            // followed by seven tick1.
            g.drawImage(tickImages[i < this.vibrateLevel ? 0 : 1], baseX + i * 10, iconY, 0);
        }
        super.paint(g);
    }

    public final void onKeyFire() {
        super.onKeyFire();
        boolean changed = false;
        int baseX = GameScreen.centerX - 50;
        int baseY = GameScreen.centerY - 40;
        int iconY = baseY + BaseScreen2.lineHeight;
        // The 20×20 hit boxes sit left of the row at baseX-22 and right of it at baseX+96, near
        // the markers.
        if (GameScreen.pointerReleased) {
            if (GameScreen.isPointerInside(baseX - 22, iconY, 20, 20)) {
                changed = true;
                --this.vibrateLevel;
                if (this.vibrateLevel < 0) {
                    this.vibrateLevel = 0;
                }
            } else if (GameScreen.isPointerInside(baseX + 96, iconY, 20, 20)) {
                changed = true;
                ++this.vibrateLevel;
                if (this.vibrateLevel > 10) {
                    this.vibrateLevel = 10;
                }
            }
        }
        // Key and pointer input can both apply in one call, so a tap on + with key 4 leaves the
        // level unchanged but still saves it.
        if (GameScreen.keyPressed[4]) {
            changed = true;
            GameScreen.keyPressed[4] = false;
            --this.vibrateLevel;
            if (this.vibrateLevel < 0) {
                this.vibrateLevel = 0;
            }
        } else if (GameScreen.keyPressed[6]) {
            changed = true;
            GameScreen.keyPressed[6] = false;
            ++this.vibrateLevel;
            if (this.vibrateLevel > 10) {
                this.vibrateLevel = 10;
            }
        }
        // Saves and clears keys only when some input was handled.
        if (changed) {
            Logger.saveSetting("vibrate", this.vibrateLevel);
            GameScreen.clearKeys();
        }
    }

    public final void tick() {
    }

    static void clearInstance(VibrateSettingScreen screen) {
        instance = null;
    }
}
