/*
 * A start-up screen that paints a white background and the HUD each frame, and when its tick
 * counter reaches 60 initializes the game and enters the main menu.
 */
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends BaseScreen2 {
    private int frameCount;
    public static LoadingScreen instance;

    public LoadingScreen() {
        instance = this;
    }

    public final void tick() {
        // Testing for equality rather than >= makes the setup run only once, because the counter
        // keeps rising afterwards.
        if (this.frameCount == 60) {
            GameScreen.instance.initGame();
            GameScreen.mainMenu.onEnter();
        }
        this.frameCount++;
    }

    public final void paint(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        GameScreen.hud.paint(g);
    }
}
