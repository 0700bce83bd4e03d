import static org.junit.Assert.assertSame;

import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;

public class StartupTest {
    @Test
    public void midletStartsToLoginForm() throws Exception {
        System.setProperty("game.server", "127.0.0.1:1");
        GameMidlet midlet = MicroEmuHarness.start(GameMidlet.class);
        long end = System.currentTimeMillis() + 10000;
        while (GameScreen.currentScreen != GameScreen.mainMenu && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        ImageIO.write(MicroEmuHarness.screenshot(midlet), "png", new File("target/login.png"));
        assertSame(GameScreen.mainMenu, GameScreen.currentScreen);
    }
}
