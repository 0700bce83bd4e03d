/*
 * Provides three bottom soft keys: paint writes the left, centre and right labels along the bottom
 * edge, and handleInput runs their actions from taps on three touch zones or from key flags. Each
 * flag is cleared when consumed, so one press fires once, and a null item or action is skipped.
 * handleKey does nothing here and is left for subclasses.
 */
import javax.microedition.lcdui.Graphics;

public abstract class SoftKeyScreen {
    /**
     * Any of the three may be null, which hides its label and disables it.
     */
    MenuItem leftButton;
    MenuItem centerButton;
    MenuItem rightButton;

    public void paint(Graphics graphics) {
        // Cancels any translation and opens the clip to the whole screen before drawing the
        // labels.
        graphics.translate(graphics.getTranslateX() * -1, graphics.getTranslateY() * -1);
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        GameScreen.hud.paintIcon(graphics);
        if (this.leftButton != null) {
            // The labels sit at x 5, the centre and screenWidth - 5 on one line; height 320, line
            // height 14 and margin 20 give 320 - 14 - 10 + 7 = 303.
            BitmapFont.normalFont.drawText(graphics, this.leftButton.label, 5,
                    GameScreen.screenHeight - BitmapFont.normalFont.getLineHeight()
                            - (BaseScreen2.screenMargin / 2)
                            + (BitmapFont.normalFont.getLineHeight() / 2),
                    0);
        }
        if (this.centerButton != null) {
            BitmapFont.normalFont.drawText(graphics, this.centerButton.label, GameScreen.centerX,
                    GameScreen.screenHeight - BitmapFont.normalFont.getLineHeight()
                            - (BaseScreen2.screenMargin / 2)
                            + (BitmapFont.normalFont.getLineHeight() / 2),
                    2);
        }
        if (this.rightButton != null) {
            BitmapFont.normalFont.drawText(graphics, this.rightButton.label,
                    GameScreen.screenWidth - 5,
                    GameScreen.screenHeight - BitmapFont.normalFont.getLineHeight()
                            - (BaseScreen2.screenMargin / 2)
                            + (BitmapFont.normalFont.getLineHeight() / 2),
                    1);
        }
    }

    public void handleKey(int key) {
    }

    public void handleInput() {
        if (GameScreen.pointerReleased) {
            // Zone i is a 40 by 22 box at touchZones[i], mapped in order to left, centre and
            // right.
            for (int i = 0; i < 3; i++) {
                if (GameScreen.isPointerInside(BaseScreen2.touchZones[i].posX,
                        BaseScreen2.touchZones[i].posY, 40, 22)) {
                    switch (i) {
                        case 0:
                            if (this.leftButton != null && this.leftButton.action != null) {
                                this.leftButton.action.run();
                            }
                            break;
                        case 1:
                            if (this.centerButton != null && this.centerButton.action != null) {
                                this.centerButton.action.run();
                            }
                            break;
                        case 2:
                            if (this.rightButton != null && this.rightButton.action != null) {
                                this.rightButton.action.run();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Cleared only after all three zones are checked, so a release is handled once.
            GameScreen.pointerReleased = false;
        }
        // Key 5 fires the centre item and key 12 the left one.
        if (GameScreen.keyPressed[5]) {
            GameScreen.keyPressed[5] = false;
            if (this.centerButton != null && this.centerButton.action != null) {
                this.centerButton.action.run();
            }
        }
        if (GameScreen.keyPressed[12]) {
            GameScreen.keyPressed[12] = false;
            if (this.leftButton != null && this.leftButton.action != null) {
                this.leftButton.action.run();
            }
        }
        // When isRim is set, the right item fires from keyReleased[13] instead of keyPressed[13].
        if (GameScreen.isRim) {
            if (GameScreen.keyReleased[13]) {
                GameScreen.keyReleased[13] = false;
                if (this.rightButton != null && this.rightButton.action != null) {
                    this.rightButton.action.run();
                    return;
                }
            }
        } else if (GameScreen.keyPressed[13]) {
            GameScreen.keyPressed[13] = false;
            if (this.rightButton != null && this.rightButton.action != null) {
                this.rightButton.action.run();
            }
        }
    }
}
