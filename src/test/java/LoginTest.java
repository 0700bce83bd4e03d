import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Account;

public class LoginTest extends GameTestBase {

    @BeforeClass
    public static void recordPhone() {
        recordPlatform();
    }

    /** Back to the login screen in login mode, as RetryConnectAction returns there after a lost connection. */
    @Before
    public void loginScreen() {
        toLoginScreen();
    }

    private static void toLoginScreen() {
        GameScreen.clearPopup();
        new DisableModeAction(GameScreen.mainMenu).run();
        GameScreen.mainMenu.onEnter();
    }

    private static void fill(String account, String password, String confirm) {
        GameScreen.mainMenu.accountField.setText(account);
        GameScreen.mainMenu.passwordField.setText(password);
        GameScreen.mainMenu.confirmPasswordField.setText(confirm);
    }

    /** Moves the focus down to the option row under the fields, as the down key does. */
    private static void focusOptionRow(String label) throws Exception {
        focusRow(3);
        assertEquals(label, GameScreen.mainMenu.rightSoftKey.label);
    }

    /** The dialog's text without the line end BitmapFont.wrapText puts after the last line. */
    private static String shown() {
        return dialogText().trim();
    }

    private static void focusRow(int row) throws Exception {
        while (GameScreen.mainMenu.activeField != row) {
            int from = GameScreen.mainMenu.activeField;
            MicroEmuHarness.pressKey(midlet, row > from ? -2 : -1);
            waitUntil("the next row", () -> GameScreen.mainMenu.activeField != from);
        }
    }

    /** Opens the login menu by its soft key, once the form has ticked with the fields as they are now. */
    private static void openMenu() throws Exception {
        int frame = GameScreen.frameCount;
        waitUntil("two frames", () -> GameScreen.frameCount > frame + 1 || GameScreen.frameCount < frame);
        MicroEmuHarness.pressKey(midlet, -6);
        waitUntil("the menu", () -> GameScreen.popupMenu.active);
    }

    @Test
    public void loginOpensHubWithNameAndMoney() throws Exception {
        login("player1", "123456");
        assertEquals("player1", GameMidlet.currentUser.name);
        assertEquals("100.000", GameMidlet.currentUser.levelName);
        assertEquals("123456", GameScreen.mainMenu.password);
    }

    @Test
    public void aKeyPressedTwiceOnAFullFieldLeavesTheLastLetter() throws Exception {
        fill("abcdefghijklmnopqrst", "", "");
        focusRow(0);
        key('3');
        key('3');
        assertEquals("abcdefghijklmnopqrst", GameScreen.mainMenu.accountField.getText());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        fill("player2", "654321", "");
        press("Đăng nhập");
        waitUntil("S4", () -> shown().equals("Sai mật khẩu."));
        assertSame(GameScreen.mainMenu, GameScreen.currentScreen);
    }

    @Test
    public void emptyFieldsAreCheckedBeforeSending() throws Exception {
        fill("", "123456", "");
        press("Đăng nhập");
        assertEquals("Bạn chưa nhập tên tài khoản", shown());
        press("OK");
        fill("player2", "", "");
        press("Đăng nhập");
        assertEquals("Bạn chưa nhập mật khẩu", shown());
    }

    @Test
    public void registerChecksTheFields() throws Exception {
        openMenu();
        choose("Đăng ký");
        fill("newbie7", "abc123", "abc124");
        press("Đăng ký");
        assertEquals("Mật khẩu không chính xác.", shown());
        press("OK");
        fill("abcd", "abc123", "abc123");
        press("Đăng ký");
        assertEquals("Tên tài khoản phải nhiều hơn 5 ký tự", shown());
        assertNull(server.world.account("newbie7"));
    }

    @Test
    public void registerShowsTermsThenCreatesAccountAndLogsIn() throws Exception {
        openMenu();
        choose("Đăng ký");
        fill("newbie8", "abc123", "abc123");
        press("Đăng ký");
        press("Xem");
        waitUntil("the terms", () -> GameScreen.currentScreen == SearchScreen.getInstance());
        Field title = SearchScreen.class.getDeclaredField("title");
        title.setAccessible(true);
        assertEquals("ĐIỀU KHOẢN", title.get(SearchScreen.getInstance()));
        press("Đóng");
        assertSame(GameScreen.mainMenu, GameScreen.currentScreen);
        press("Đăng ký");
        press("Đồng ý");
        waitUntil("the hub", () -> GameScreen.currentScreen == GameScreen.statusBar);
        Account account = server.world.account("newbie8");
        assertEquals("abc123", account.password);
        assertEquals("50.000", GameMidlet.currentUser.levelName);
    }

    @Test
    public void rememberMeFillsTheFieldsAtNextStart() throws Exception {
        focusOptionRow("Ghi nhớ");
        press("Ghi nhớ");
        focusRow(1);
        login("player3", "123456");
        LoginForm next = new LoginForm();
        assertEquals("player3", next.accountField.getText());
        assertEquals("123456", next.passwordField.getText());
        assertTrue(next.rememberLogin);

        toLoginScreen();
        focusOptionRow("Ghi nhớ");
        press("Ghi nhớ");
        focusRow(1);
        login("player3", "123456");
        next = new LoginForm();
        assertEquals("", next.accountField.getText());
        assertFalse(next.rememberLogin);
    }

    @Test
    public void forgotPasswordAsksServerAboutTypedAccount() throws Exception {
        fill("", "", "");
        openMenu();
        choose("Quên mật khẩu");
        assertEquals("Bạn phải dùng số điện thoại đăng ký tài khoản để lấy lại mật khẩu.", shown());
        GameScreen.clearPopup();
        for (char c : "player4".toCharArray()) {
            MicroEmuHarness.pressKey(midlet, c);
        }
        waitUntil("the typed account", () -> GameScreen.mainMenu.accountField.getText().equals("player4"));
        openMenu();
        choose("Quên mật khẩu");
        waitUntil("the server's answer", () -> shown().contains("MK player4"));
    }

    @Test
    public void hotlineIsAskedThenCalled() throws Exception {
        openMenu();
        choose("Gọi Hotline");
        waitUntil("the server's answer", () -> shown().equals("Hotline hỗ trợ: 19001234"));
        assertEquals("19001234", GameScreen.mainMenu.supportNumber);
        GameScreen.clearPopup();
        openMenu();
        choose("Gọi Hotline");
        assertEquals("tel:19001234", platformCalls());
    }

    @Test
    public void faqAndUpdateOpenTheirPagesAndEnd() throws Exception {
        openMenu();
        choose("Câu hỏi thường gặp");
        assertEquals("http://faq.example/faqs.php?provider=55 exit", platformCalls());
        openMenu();
        choose("Cập nhật game");
        assertEquals("http://wap.portal.example?info=checkupdate&game=3&version=2.1.6&provider=55 exit exit", platformCalls());
    }

    @Test
    public void exitAsksThenEnds() throws Exception {
        openMenu();
        choose("Thoát");
        assertEquals("Bạn có muốn thoát không?", shown());
        press("Có");
        assertEquals("exit", platformCalls());
    }

    private static void registerGameId(String name) throws Exception {
        toLoginScreen();
        new EnableModeAction(GameScreen.mainMenu).run();
        focusOptionRow("Đăng ký qua SMS");
        press("Đăng ký qua SMS");
        waitUntil("the name box", () -> GameScreen.activePopup == GameScreen.mapScreen);
        GameScreen.mapScreen.scroller.setText(name);
        press("OK");
    }

    @Test
    public void gameIdTakenOrSmsRefused() throws Exception {
        registerGameId("player1");
        waitUntil("S35 taken", () -> shown().equals("Game ID này đã bị người khác sử dụng. Xin chọn Game ID khác."));
        registerGameId("smsuser1");
        waitUntil("the refusal", () -> shown().startsWith("Không thể gởi tin nhắn đăng ký."));
    }

    @Test
    public void gameIdRegisteredBySms() throws Exception {
        org.microemu.cldc.sms.Connection.accept = true;
        try {
            registerGameId("smsuser2");
            waitUntil("the SMS sent", () -> shown().startsWith("Đã gửi thông tin đăng ký."));
        } finally {
            org.microemu.cldc.sms.Connection.accept = false;
        }
        String[] sms = org.microemu.cldc.sms.Connection.sent.get(0);
        assertEquals("sms://8085", sms[0]);
        assertEquals("DK smsuser2", sms[1]);
        assertEquals("", GameScreen.mainMenu.smsSyntax);
    }
}
