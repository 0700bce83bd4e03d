/*
 * A popup bubble that shows either a wrapped caption of at most three lines or a single animated
 * emote. setText must run before show, because show places the bubble using the width and height
 * that setText computes. update counts down the lifetime and moves the emote each frame, and
 * render draws either the emote image or a bordered box with text and per-line icons. Showing a
 * bubble first removes an earlier bubble of the same mode from the screen layers.
 */
import javax.microedition.lcdui.Graphics;

public final class SpeechBubble extends Popup {
    private String[] lines;
    private int width;
    private int height;
    /**
     * -1 means text mode; any other value indexes both GameStrings.moods and
     * EmoticonPanel.emoticonImages.
     */
    private int emoteIndex = -1;
    /**
     * A pixel offset added to the emote's centred position when drawing.
     */
    private MovingPoint emoteOffset = new MovingPoint();
    /**
     * Holds the direction of the bounce steps; for the wobble emote, posX is the phase index into
     * wobbleOffsets, from 0 to 9.
     */
    private MovingPoint emoteVelocity = new MovingPoint(1, 1);
    private int lifeTime;
    /**
     * Passed to wrapText as the wrap width.
     */
    private int timeout = 60;
    private int posY = 20;
    private int posX;
    private int mode;
    private int[] lineIcons;
    private static int[] wobbleOffsets;

    static {
        // Builds a sprite from the archive and discards it, then clears ResourceArchive.instance.
        ResourceArchive.load("/main");
        new PieceSprite(ResourceArchive.getImage("arrowPopup"), 9, 9);
        ResourceArchive.instance = null;
        // Ten phase steps of 36 (0, 36, …, 324), one per frame of the wobble cycle.
        wobbleOffsets = new int[10];
        for (int i = 0; i < 10; i++) {
            wobbleOffsets[i] = i * 36;
        }
    }

    public final void show(int lifeTime, int mode, int x, int y) {
        this.mode = mode;
        switch (mode) {
            case 0:
                BaseScreen.players.size();
                break;
        }
        // Centres the bubble on (x, y): x=100 with width 40 gives posX 80. Mode 2 lifts it by
        // another half height.
        this.posX = x - this.width / 2;
        this.posY = y - this.height / 2;
        if (mode == 2) {
            this.posY -= this.height / 2;
        }
        // Left clamp runs before right clamp, so a bubble wider than the screen ends up aligned to
        // the right edge.
        if (this.posX < 3) {
            this.posX = 3;
        }
        if (this.posX + this.width > GameScreen.screenWidth) {
            this.posX = GameScreen.screenWidth - this.width;
        }
        if (this.posY < 10) {
            this.posY = 10;
        }
        // Keeps the box plus 9 extra pixels above the bottom margin. This runs after the top
        // clamp, so it wins when the two conflict.
        if (this.posY + this.height + 9 > GameScreen.screenHeight - BaseScreen2.screenMargin) {
            this.posY = GameScreen.screenHeight - BaseScreen2.screenMargin - (this.height + 9);
        }
        // A lifetime of zero or less is never counted down, so that bubble is never removed by
        // update.
        this.lifeTime = lifeTime;
        // Only the first bubble found with the same mode is removed, because the loop breaks after
        // it.
        for (int i = 0; i < GameScreen.screenLayers.size(); i++) {
            SpeechBubble bubble;
            Popup popup = (Popup)GameScreen.screenLayers.elementAt(i);
            if (popup instanceof SpeechBubble && (bubble = (SpeechBubble)popup).mode == this.mode) {
                GameScreen.screenLayers.removeElement(bubble);
                break;
            }
        }
        super.show();
    }

    public final void setText(String caption) {
        // A blank caption returns early and leaves the previous lines and size in place.
        if (caption == null || caption.equals("") || caption.equals(" ")) {
            return;
        }
        // Match ~mood codes
        this.emoteIndex = -1;
        if (caption != null) {
            for (int i = 0; i < GameStrings.moods.length; i++) {
                // Only an exact "~" plus mood name switches to emote mode, and it resets the
                // animation state.
                if (caption.equals("~" + GameStrings.moods[i])) {
                    this.emoteVelocity.posX = 1;
                    this.emoteVelocity.posY = 1;
                    this.emoteOffset.posX = 0;
                    this.emoteOffset.posY = 0;
                    this.emoteIndex = i;
                    break;
                }
            }
        }
        this.lines = BitmapFont.blackFont.wrapText(caption, this.timeout);
        if (this.lines.length > 3) {
            String[] trimmed = new String[3];
            int j = this.lines.length - 1;
            for (int i = 2; i >= 0; i--) {
                trimmed[i] = this.lines[j--];
            }
            this.lines = trimmed;
        }
        for (int i = 0; i < this.lines.length; i++) {
            this.lines[i] = this.lines[i].trim();
        }
        // Width is the widest line plus 10 pixels, with a floor of 30.
        this.width = 0;
        for (int i = 0; i < this.lines.length; i++) {
            int textWidth = BitmapFont.blackFont.getTextWidth(this.lines[i]) + 10;
            if (this.width < textWidth) {
                this.width = textWidth;
            }
        }
        int minWidth = 30;
        if (this.width < minWidth) {
            this.width = minWidth;
        }
        // A line equal to an emoticon code is drawn as that icon instead of text.
        this.lineIcons = new int[this.lines.length];
        for (int i = 0; i < this.lines.length; i++) {
            this.lineIcons[i] = findEmoteIndex(this.lines[i]);
        }
        // Each line takes 18 pixels. Emote mode replaces the size with a fixed 50×50 box.
        this.height = this.lines.length * 18;
        if (this.emoteIndex != -1) {
            // switch to emote mode with forced size
            this.width = minWidth + 20;
            this.height = 50;
        }
    }

    // Returns the index of the emoticon code equal to raw, or -1
    private static int findEmoteIndex(String raw) {
        for (int i = 0; i < GameStrings.emoticons.length; i++) {
            if (raw.equals(GameStrings.emoticons[i])) {
                return i;
            }
        }
        return -1;
    }

    public final void update() {
        if (this.lifeTime > 0) {
            this.lifeTime--;
            if (this.lifeTime == 0) {
                GameScreen.screenLayers.removeElement(this);
            }
        }
        if (this.emoteIndex != -1) {
            switch (this.emoteIndex) {
                // Offsets are 5 times cos/sin of the current phase, shifted right by 10 bits. The
                // minus sign on the y value applies before the shift.
                case 0:
                    // wobbling type
                    this.emoteOffset.posX = (5 * Logger.cos(
                        Logger.toIndex(wobbleOffsets[this.emoteVelocity.posX]))) >> 10;
                    this.emoteOffset.posY = -(5 * Logger.sin(
                        Logger.toIndex(wobbleOffsets[this.emoteVelocity.posX]))) >> 10;
                    this.emoteVelocity.posX++;
                    if (this.emoteVelocity.posX >= 10) {
                        this.emoteVelocity.posX = 0;
                    }
                    break;
                // Moves the emote 2 pixels per frame and reverses once past ±4. Starting from 0:
                // 2, 4, 6, then it turns back to -6 and reverses again.
                case 1:
                case 4:
                case 7:
                    // bouncing vertical
                    this.emoteOffset.posY += this.emoteVelocity.posY << 1;
                    if (Math.abs(this.emoteOffset.posY) > 4) {
                        this.emoteVelocity.posY = -this.emoteVelocity.posY;
                    }
                    break;
                // The emote jumps to a fresh random offset from Logger.randomInt(2) on each frame.
                case 2:
                case 5:
                case 6:
                case 8:
                    // shaky
                    this.emoteOffset.posX = Logger.randomInt(2);
                    this.emoteOffset.posY = Logger.randomInt(2);
                    break;
                // The same bounce as the vertical case, applied to x.
                case 3:
                case 9:
                    // bouncing horizontal
                    this.emoteOffset.posX += this.emoteVelocity.posX << 1;
                    if (Math.abs(this.emoteOffset.posX) > 4) {
                        this.emoteVelocity.posX = -this.emoteVelocity.posX;
                    }
                    break;
            }
        }
    }

    public final void render(Graphics g) {
        if (this.emoteIndex != -1) {
            // Resets the clip to the full screen. Anchor 3 (HCENTER|VCENTER) centres the image on
            // the bubble's middle.
            g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            g.drawImage(EmoticonPanel.emoticonImages[this.emoteIndex],
                this.posX + this.width / 2 + this.emoteOffset.posX,
                this.posY + this.height / 2 + this.emoteOffset.posY, 3);
            return;
        }
        GameScreen.hud.paintRectBorder(g, this.posY - 1, this.posX - 1,
                                 this.width + 1, this.height + 1);
        for (int i = 0; i < this.lines.length; i++) {
            // Icons are centred 7 pixels into their 18-pixel row; text lines are drawn from the
            // row top.
            if (this.lineIcons[i] != -1) {
                EmoticonPanel.emoticonSprite.drawWithFlag(
                    this.lineIcons[i],
                    this.posX + 1 + this.width / 2,
                    this.posY + 2 + i * 18 + 7,
                    0, 3, g);
            } else {
                BitmapFont.blackFont.drawText(g, this.lines[i],
                    this.posX - 2 + this.width / 2,
                    this.posY + 2 + i * 18, 2);
            }
        }
    }
}
