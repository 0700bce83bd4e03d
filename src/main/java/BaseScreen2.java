/*
 * Base for the game's screens. It holds the three commands shown as HUD buttons, routes pointer
 * taps and soft keys to them, and keeps static animation state that all screens share.
 * initTouchZones must run after GameScreen knows the screen size, because the tap zones and the
 * margin are computed from it. onEnter makes a screen current, paint draws the HUD icon and
 * buttons, and onKeyFire runs the command behind a tapped zone or pressed key. While ChatDialog is
 * visible, its three commands replace the screen's own, and updateSlide eases slideX, slideY and
 * shakeOffset each time it is called.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen2
{
    /**
     * Normal font line height plus 6 pixels of spacing; it is set in the static block, so
     * BitmapFont.normalFont must be loaded before this class is first used.
     */
    public static final int lineHeight;
    public static int screenMargin;
    public MenuItem leftSoftKey;
    public MenuItem rightSoftKey;
    public static Image backgroundImage;
    /**
     * Third HUD button beside the left and right soft keys; tap zone 2 and key 13 run its action.
     */
    protected MenuItem activeCommand;
    public boolean dirty;
    /**
     * shakeOffset moves toward shakeTarget in updateSlide, while shakeVelocity carries the
     * leftover sub-step, in sixteenths, from one call to the next.
     */
    public static int shakeTarget;
    public static int shakeOffset;
    private static int shakeVelocity;
    private static int shakeDelta;
    public static int leftOffset;
    /**
     * Slide offsets that updateSlide halves toward zero on each call.
     */
    public static int slideX;
    public static int slideY;
    /**
     * Three tap zones along the bottom edge, filled by initTouchZones and hit-tested in onKeyFire
     * as boxes 40 by 22 pixels.
     */
    public static MovingPoint[] touchZones;

    static {
        lineHeight = BitmapFont.normalFont.getLineHeight() + 6;
        BaseScreen2.touchZones = new MovingPoint[3];
    }

    public BaseScreen2() {
        this.dirty = false;
    }

    public static void initTouchZones() {
        // Left, centre and right zones sit 24 pixels above the bottom; the right zone starts 40
        // pixels from the edge, so its 40-pixel box ends at the edge.
        BaseScreen2.touchZones[0] = new MovingPoint(0, GameScreen.screenHeight - 24);
        BaseScreen2.touchZones[1] = new MovingPoint(GameScreen.centerX - 20, GameScreen.screenHeight - 24);
        BaseScreen2.touchZones[2] = new MovingPoint(GameScreen.screenWidth - 40, GameScreen.screenHeight - 24);
        // The margin is 25 on screens wider than 200 pixels and 15 otherwise, so a 240-wide screen
        // gets 25.
        if (GameScreen.screenWidth > 200) {
            BaseScreen2.screenMargin = 25;
        }
        else {
            BaseScreen2.screenMargin = 15;
        }
    }

    public void onEnter() {
        // Keys still held from the previous screen are cleared so they do not fire on this one.
        GameScreen.clearKeys();
        GameScreen.currentScreen = this;
        ((Canvas)MainCanvas.instance).setFullScreenMode(true);
    }

    public void paint(final Graphics graphics) {
        // Undoes any translation left by earlier drawing and opens the clip to the whole screen,
        // so the HUD is drawn in screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        GameScreen.hud.paintIcon(graphics);
        // An open chat dialog supplies its close, chat and delete commands in place of the
        // screen's soft keys.
        if (ChatDialog.getInstance().visible) {
            GameScreen.hud.paintButtons(graphics, ChatDialog.getInstance().closeCommand, ChatDialog.getInstance().chatCommand, ChatDialog.getInstance().deleteCommand);
        }
        else {
            GameScreen.hud.paintButtons(graphics, this.leftSoftKey, this.rightSoftKey, this.activeCommand);
        }
    }

    public abstract void tick();

    public void onKeyFire() {
        // Each zone maps to one button: zone 0 to the left soft key or chat close, zone 1 to the
        // right soft key or chat send, and zone 2 to activeCommand or chat delete.
        if (GameScreen.pointerReleased) {
            for (int i = 0; i < 3; ++i) {
                if (GameScreen.isPointerInside(BaseScreen2.touchZones[i].posX, BaseScreen2.touchZones[i].posY, 40, 22)) {
                    switch (i) {
                        case 0: {
                            if (ChatDialog.getInstance().visible) {
                                ChatDialog.getInstance().closeCommand.action.run();
                                break;
                            }
                            if (leftSoftKey != null && leftSoftKey.action != null) {
                                leftSoftKey.action.run();
                                break;
                            }
                            break;
                        }
                        case 1: {
                            if (ChatDialog.getInstance().visible) {
                                ChatDialog.getInstance().chatCommand.action.run();
                                break;
                            }
                            if (rightSoftKey != null && rightSoftKey.action != null) {
                                rightSoftKey.action.run();
                            }
                            else if (leftSoftKey != null && leftSoftKey.action != null && !(GameScreen.currentScreen instanceof BaseScreen)) {
                                leftSoftKey.action.run();
                            }
                            break;
                        }
                        case 2: {
                            if (ChatDialog.getInstance().visible) {
                                ChatDialog.getInstance().deleteCommand.action.run();
                                break;
                            }
                            if (activeCommand != null && activeCommand.action != null) {
                                activeCommand.action.run();
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        }
        if (GameScreen.keyPressed[5]) {
            // Each key flag is cleared before its action runs, so one press triggers the action
            // once; key 5 mirrors zone 1, key 12 mirrors zone 0 and key 13 mirrors zone 2.
            GameScreen.keyPressed[5] = false;
            if (ChatDialog.getInstance().visible) {
                ChatDialog.getInstance().chatCommand.action.run();
            }
            else if (rightSoftKey != null && rightSoftKey.action != null) {
                rightSoftKey.action.run();
            }
            else if (leftSoftKey != null && leftSoftKey.action != null && !(GameScreen.currentScreen instanceof BaseScreen)) {
                leftSoftKey.action.run();
            }
        }
        if (GameScreen.keyPressed[12]) {
            GameScreen.keyPressed[12] = false;
            if (ChatDialog.getInstance().visible) {
                ChatDialog.getInstance().closeCommand.action.run();
            }
            else if (leftSoftKey != null && leftSoftKey.action != null) {
                leftSoftKey.action.run();
            }
        }
        // When GameScreen.isRim is set, key 13 acts on its release flag instead of its press flag.
        if (GameScreen.isRim) {
            if (GameScreen.keyReleased[13]) {
                GameScreen.keyReleased[13] = false;
                if (ChatDialog.getInstance().visible) {
                    ChatDialog.getInstance().deleteCommand.action.run();
                }
                else if (activeCommand != null && activeCommand.action != null) {
                    activeCommand.action.run();
                }
            }
        }
        else if (GameScreen.keyPressed[13]) {
            GameScreen.keyPressed[13] = false;
            if (ChatDialog.getInstance().visible) {
                ChatDialog.getInstance().deleteCommand.action.run();
            }
            else if (activeCommand != null && activeCommand.action != null) {
                activeCommand.action.run();
            }
        }
    }

    /**
     * Per-key hook whose default does nothing.
     */
    public void onKey(final int n) {
    }

    // list screens: back to the top of the list (InventoryScreen also drops its lists)
    public void resetAll() {
        // The base version only recentres the shake animation by zeroing its target and offset.
        BaseScreen2.shakeTarget = 0;
        BaseScreen2.shakeOffset = 0;
    }

    // hooks of the list screens: "Menu" popup and the chosen row
    protected void buildMenu() {
    }

    protected void onSelect() {
    }

    public static void updateSlide() {
        // Adding the negated half moves the value halfway to zero, so -240 becomes -120, -60, -30,
        // -15, -8, -4, -2 and then -1. Arithmetic shift rounds down, so -1 would stay -1 forever,
        // which is why it is forced to 0 below; positive values such as 480 reach 0 on their own
        // (…15, 7, 3, 1, 0).
        if (BaseScreen2.slideX != 0) {
            BaseScreen2.slideX += -BaseScreen2.slideX >> 1;
        }
        if (BaseScreen2.slideX == -1) {
            BaseScreen2.slideX = 0;
        }
        if (BaseScreen2.slideY != 0) {
            BaseScreen2.slideY += -BaseScreen2.slideY >> 1;
        }
        if (BaseScreen2.slideY == -1) {
            BaseScreen2.slideY = 0;
        }
        if (BaseScreen2.shakeOffset != BaseScreen2.shakeTarget) {
            // The gap times 4 is added to the velocity, and the velocity's sixteenths move the
            // offset, which is roughly a quarter of the gap per call; the mask keeps the low 4
            // bits as carry. For target 10 from offset 0, the velocity becomes 40, the offset 2
            // and the carry 8; on the next call the velocity is again 40 and the offset becomes 4.
            BaseScreen2.shakeDelta = BaseScreen2.shakeTarget - BaseScreen2.shakeOffset << 2;
            BaseScreen2.shakeVelocity += BaseScreen2.shakeDelta;
            BaseScreen2.shakeOffset += BaseScreen2.shakeVelocity >> 4;
            BaseScreen2.shakeVelocity &= 0xF;
        }
    }

    public void slideInFromRight() {
        // Starts one full screen width to the left, and updateSlide brings it back to 0.
        BaseScreen2.slideX = -GameScreen.screenWidth;
    }

    public void slideInFromLeft() {
        // Starts two screen widths off to the right, and updateSlide brings it back to 0.
        BaseScreen2.slideX = GameScreen.screenWidth << 1;
    }
}
