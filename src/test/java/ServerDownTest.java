import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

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

    /** The address lookup answers, but with no host:port in it: the failure is shown and nothing is saved. */
    @Test
    public void lookupWithoutAnAddressOffersFaqAndSavesNothing() throws Exception {
        HttpServer lookup = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        lookup.createContext("/", exchange -> {
            byte[] body = "maintenance".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        lookup.start();
        String address = GameMidlet.statusText;
        try {
            GameMidlet.statusText = "http://127.0.0.1:" + lookup.getAddress().getPort() + "/srvip/mini.txt";
            server.stop();
            waitUntil("the connection to drop", () -> !SocketClient.getInstance().connected);
            GameScreen.clearPopup();
            GameScreen.mainMenu.accountField.setText("player1");
            GameScreen.mainMenu.passwordField.setText("123456");
            press("Đăng nhập");
            waitUntil("the failure message", () -> dialogText().startsWith("Kết nối thất bại."));
            assertNull(NetworkHandler.loadToken());
        } finally {
            GameMidlet.statusText = address;
            lookup.stop(0);
        }
    }
}
