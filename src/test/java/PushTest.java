import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import standin.PushModule;
import standin.StandInServer;

/** What the stand-in pushes unasked (its operator commands), each reaching its screen on a logged-in client. */
public class PushTest extends GameTestBase {
    @Before
    public void inHub() throws Exception {
        GameScreen.clearPopup();
        if (GameScreen.currentScreen != GameScreen.statusBar) {
            login("player1", "123456");
        }
    }

    private static void push(String command) {
        assertTrue(PushModule.command(server, command).startsWith("sent to"));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void systemNoticeScrollsAndLandsInInbox() throws Exception {
        push("notice Bảo trì lúc 22h");
        waitUntil("the scrolling notice", () -> GameScreen.screenLayers.contains(ScrollingNotice.getInstance()));
        Vector lines = (Vector) field(ChatScreen.getInstance().chatAt(0), "lines");
        assertEquals("Hệ thống: Bảo trì lúc 22h", ((String) lines.lastElement()).trim());
    }

    @Test
    public void noticesShowInMessageDialogs() throws Exception {
        push("popup player1 Chúc mừng năm mới");
        waitUntil("S46 dialog", () -> dialogText().trim().equals("Chúc mừng năm mới"));
        push("alert player1 Bạn không đủ tiền vào bàn");
        waitUntil("S10 dialog", () -> dialogText().trim().equals("Bạn không đủ tiền vào bàn"));
        assertTrue(GameScreen.dialog.highlighted);
        push("message player1 Xin chào");
        waitUntil("S79 dialog", () -> dialogText().trim().equals("Xin chào"));
        MicroEmuHarness.pressKey(midlet, -5);
        waitUntil("OK closes it", () -> GameScreen.activePopup == null);
    }

    @Test
    public void loginScreenNotice() throws Exception {
        push("loginnotice Máy chủ mới đã mở");
        waitUntil("the notice", () -> field(GameScreen.mainMenu, "notice").equals("Máy chủ mới đã mở"));
    }

    @Test
    public void currencyNamesChange() throws Exception {
        push("currency vàng kim http://127.0.0.1/shop");
        waitUntil("new names", () -> GameStrings.currency.equals("vàng") && GameStrings.currencyUnit.equals("kim"));
        assertEquals("http://127.0.0.1/shop", GameStrings.pendingText);
        push("currency xu lượng");
    }

    @Test
    public void openUrlAsksOrOpensAndExits() throws Exception {
        recordPlatform();
        push("open player1 0 http://127.0.0.1/news?u=@username Xem tin tức mới?");
        waitUntil("the offer", () -> dialogText().trim().equals("Xem tin tức mới?"));
        press("OK");
        waitUntil("exit question", () -> dialogText().startsWith("Một số máy cần thoát game"));
        press("Không");
        assertEquals("http://127.0.0.1/news?u=player1", platformCalls());
        assertNull(GameScreen.activePopup);
        push("open player1 1 http://127.0.0.1/news Xem tin tức mới?");
        waitUntil("the offer", () -> dialogText().trim().equals("Xem tin tức mới?"));
        press("OK");
        assertEquals("http://127.0.0.1/news exit", platformCalls());
    }

    @Test
    public void smsPromptSendsThroughRefusingGateway() throws Exception {
        push("sms player1 8085 NAP player1");
        waitUntil("the prompt", () -> dialogText().startsWith("Gửi tin nhắn"));
        MicroEmuHarness.pressKey(midlet, -5);
        waitUntil("refused", () -> dialogText().trim().equals("Không thể gửi tin"));
        push("sms player1 8085 NAP player1");
        waitUntil("the prompt again", () -> dialogText().startsWith("Gửi tin nhắn"));
        MicroEmuHarness.pressKey(midlet, -7);
        waitUntil("Đóng closes it", () -> GameScreen.activePopup == null);
    }

    @Test
    public void fetchesUrlAndSendsBody() throws Exception {
        PushModule.fetched.clear();
        push("url player1");
        waitUntil("C101", () -> PushModule.fetched.size() == 1);
        assertEquals("/echo/player1|1|player1||", PushModule.fetched.get(0));
    }

    @Test
    public void lostConnectionLeadsBackToLogin() throws Exception {
        int port = server.port();
        server.stop();
        waitUntil("the failure", () -> dialogText().trim().equals("Kết nối thất bại. Xin kiểm tra đường truyền."));
        MicroEmuHarness.pressKey(midlet, -5);
        waitUntil("the login screen", () -> GameScreen.currentScreen == GameScreen.mainMenu && GameScreen.activePopup == null);
        server = StandInServer.start(port);
        login("player1", "123456");
    }
}
