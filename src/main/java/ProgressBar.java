import javax.microedition.lcdui.Graphics;

public final class ProgressBar {

    private static ProgressBar instance;
    /**
     * total minus value from setRange; zero means setValue does nothing.
     */
    private int remaining = 0;
    private int max;
    /**
     * Share of the bar length in percent, at least 2 when total exceeds value.
     */
    private int percent = 100;
    private int scale;
    private int fillY;
    private static boolean invalid = false;
    public static boolean visible = false;

    public static ProgressBar getInstance() {
        if (instance == null) {
            instance = new ProgressBar();
        }
        return instance;
    }

    /**
     * The max field takes value, while the max parameter only feeds scale. With value 50 and total
     * 200, percent is 25 and remaining 150. fill is 50 - 12 = 38, and fillY is scale * 38 / 100.
     */
    public final void setRange(int value, int total, int max) {
        this.max = value;
        this.percent = 100;
        this.remaining = total - value;
        if (total > value) {
            this.percent = value * 100 / total;
            if (this.percent < 2) {
                this.percent = 2;
            }
            this.scale = max * 100 / this.remaining;
            int fill = this.max - this.max * this.percent / 100;
            this.fillY = this.scale * fill / 100;
        }
        // Since remaining plus max equals total, invalid is set when total is below value, and
        // then setValue and draw do nothing.
        invalid = this.remaining + this.max < this.max;
    }

    public final void setValue(int value) {
        if (invalid || this.remaining == 0) {
            return;
        }
        this.scale = value * 100 / this.remaining;
        int fill = this.max - this.max * this.percent / 100;
        this.fillY = this.scale * fill / 100;
        // Caps the offset at max - 3.
        if (this.fillY > this.max - 3) {
            this.fillY = this.max - 3;
        }
    }

    public final void draw(Graphics graphics, int x, int y) {
        if (invalid || !visible) {
            return;
        }
        graphics.setClip(x, y, 4, this.max);
        // Draws a mark max * percent / 100 - 2 long in a 4-wide clip; max 50 and percent 25 give
        // 10.
        GameScreen.hud.paintMark(graphics, x, y + 1 + this.fillY, this.max * this.percent / 100 - 2);
    }
}
