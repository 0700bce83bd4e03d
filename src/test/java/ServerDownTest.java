import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ServerDownTest extends GameTestBase {

    @Test
    public void loginWithServerDownOffersFaq() throws Exception {
        recordPlatform();
        server.stop();
        waitUntil("the connection to drop", () -> !SocketClient.getInstance().connected);
        GameScreen.mainMenu.accountField.setText("player1");
        GameScreen.mainMenu.passwordField.setText("123456");
        press("Đăng nhập");
        waitUntil("the failure message", () -> dialogText().startsWith("Kết nối thất bại."));
        press("Có");
        assertEquals("http://faq.example/faqs.php?provider=55 exit", platformCalls());
    }
}
