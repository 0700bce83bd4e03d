import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class HubTest extends GameTestBase {

    @BeforeClass
    public static void loggedIn() throws Exception {
        recordPlatform();
        login("player2", "123456");
    }

    @Before
    public void hub() {
        GameScreen.clearPopup();
        GameScreen.statusBar.onEnter();
    }

    private static String shown() {
        return dialogText().trim();
    }

    private static void fillPassword(String old, String fresh) throws Exception {
        Field items = PopupMenuScreen.class.getDeclaredField("items");
        items.setAccessible(true);
        Container[] fields = (Container[]) items.get(PopupMenuScreen.getInstance());
        fields[0].setText(old);
        fields[1].setText(fresh);
        fields[2].setText(fresh);
    }

    @Test
    public void changePasswordChecksOldOneThenServerChangesIt() throws Exception {
        press("Menu");
        choose("Đổi mật khẩu");
        fillPassword("111111", "abc123");
        press("Xong");
        assertEquals("Mật khẩu hiện tại không đúng.", shown());
        assertEquals("123456", server.world.account("player2").password);
        press("OK");
        fillPassword("123456", "abc123");
        press("Xong");
        waitUntil("the server's answer", () -> shown().equals("Đổi mật khẩu thành công."));
        assertEquals("abc123", server.world.account("player2").password);
        assertEquals(GameScreen.statusBar, GameScreen.currentScreen);
    }

    @Test
    public void feedbackReachesServer() throws Exception {
        press("Menu");
        choose("Góp ý");
        GameScreen.mapScreen.scroller.setText("Them game co up");
        press("OK");
        waitUntil("the server's answer", () -> shown().equals("Cảm ơn bạn đã góp ý."));
        assertTrue(server.world.feedback().contains("player2: Them game co up"));
    }

    @Test
    public void vibrateLevelIsKeptForNextStart() throws Exception {
        press("Menu");
        choose("Cấu hình");
        VibrateSettingScreen settings = VibrateSettingScreen.getInstance();
        waitUntil("the settings", () -> GameScreen.currentScreen == settings);
        int level = settings.vibrateLevel;
        MicroEmuHarness.pressKey(midlet, -4);
        waitUntil("one step up", () -> settings.vibrateLevel == level + 1);
        MicroEmuHarness.pressKey(midlet, -4);
        waitUntil("two steps up", () -> settings.vibrateLevel == level + 2);
        press("OK");
        assertEquals(GameScreen.statusBar, GameScreen.currentScreen);
        assertEquals(level + 2, VibrateSettingScreen.getInstance().vibrateLevel);
    }

    @Test
    public void exitAsksThenEnds() throws Exception {
        press("Thoát");
        assertEquals("Bạn có muốn thoát game không ?", shown());
        press("Có");
        assertEquals("exit", platformCalls());
    }
}
