import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartupTest extends GameTestBase {
    @Test
    public void midletStartsToLoginForm() throws Exception {
        assertSame(GameScreen.mainMenu, GameScreen.currentScreen);
        MenuItem menu = GameScreen.mainMenu.leftSoftKey;
        menu.action.run();
        choose("Đăng ký");
        assertSame(Boolean.TRUE, GameScreen.mainMenu.registerMode);
    }
}
