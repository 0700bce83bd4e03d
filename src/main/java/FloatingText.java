/*
 * Animates a text label drawn with soFont, which removes itself from GameScreen.textEffects when
 * finished. The four-argument form moves y by distance on every even frameCount and is removed
 * once age passes 60, after 31 updates at 2 per update. The five-argument form moves toward an end
 * point along a fixed angle, with a step that grows with age. It then sits at the end point until
 * hops passes 10.
 */
import javax.microedition.lcdui.Graphics;

public final class FloatingText
{
    private String text;
    private int x;
    private int endX;
    private int endY;
    private int y;
    private int age;
    private int distance;
    private int travelled;
    private boolean hasTarget;
    private int angle;
    private int hops;
    
    public FloatingText(final int x, final int y, final String text, final int distance) {
        this.hasTarget = false;
        this.distance = distance;
        this.x = x;
        this.y = y;
        this.text = text;
        this.age = 0;
        this.hasTarget = false;
    }
    
    public FloatingText(final int x, final int y, final int endX, final int endY, final String text) {
        this.hasTarget = false;
        this.x = x;
        this.y = y;
        this.endX = endX;
        this.endY = endY;
        this.age = 0;
        this.text = text;
        this.distance = Logger.distance(x, y, endX, endY);
        this.angle = Logger.angle(endX - x, -(endY - y));
        this.hasTarget = true;
        this.hops = 0;
    }
    
    public final void update() {
        this.age += 2;
        if (!this.hasTarget) {
            if (this.age > 60) {
                GameScreen.textEffects.removeElement(this);
            }
            if (GameScreen.frameCount % 2 == 0) {
                this.y += this.distance;
                return;
            }
        }
        else {
            final FloatingText floatingText = this;
            // The step is age times the cosine and sine of the angle, shifted right by 10. dy is
            // negated to match the negated y difference given to Logger.angle in the constructor.
            final int dx = floatingText.age * Logger.cos(Logger.toIndex(floatingText.angle)) >> 10;
            final int dy = -(floatingText.age * Logger.sin(Logger.toIndex(floatingText.angle))) >> 10;
            // travelled sums the ages 2, 4, 6, ..., reaching k(k+1) after k updates. For example,
            // with distance 100 the text snaps to the end on update 10 (110 > 100) and is removed
            // once hops reaches 11.
            floatingText.travelled += floatingText.age;
            if (floatingText.travelled > floatingText.distance) {
                floatingText.x = floatingText.endX;
                floatingText.y = floatingText.endY;
                ++floatingText.hops;
                if (floatingText.hops > 10) {
                    GameScreen.textEffects.removeElement(floatingText);
                    return;
                }
            }
            else {
                floatingText.x += dx;
                floatingText.y += dy;
            }
        }
    }
    
    public final void paint(final Graphics graphics) {
        BitmapFont.soFont.drawText(graphics, this.text, this.x, this.y, 2);
    }
}
