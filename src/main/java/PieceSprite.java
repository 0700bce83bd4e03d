import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ============================================================
// PieceSprite - An image cut into equal frames, drawn one frame at a time.
// ============================================================
public final class PieceSprite {

    private Image image;

    private int frameWidth;

    private int frameHeight;

    private int columns;

    public PieceSprite(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = image == null ? 1 : Math.max(1, image.getWidth() / frameWidth);
    }

    public final void draw(int frame, int x, int y, int transform, Graphics g) {
        drawWithFlag(frame, x, y, transform, 0, g);
    }

    public final void drawWithFlag(int frame, int x, int y, int transform, int anchor, Graphics g) {
        if (this.image == null) {
            return;
        }
        g.drawRegion(this.image, frame % this.columns * this.frameWidth, frame / this.columns * this.frameHeight,
                this.frameWidth, this.frameHeight, transform, x, y, anchor);
    }
}
