import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

/** The connection the MIDlet makes at start is dropped (shortly after it is made) before the login screen exists; the server then comes up. */
public class DropAtStartTest extends GameTestBase {

    @BeforeClass
    public static void startServerAndMidlet() throws Exception {
        ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try {
                while (true) {
                    Socket peer = dropping.accept();
                    Thread.sleep(200);
                    peer.close();
                }
            } catch (IOException | InterruptedException closed) {
            }
        }).start();
        System.setProperty("game.server", "127.0.0.1:" + dropping.getLocalPort());
        midlet = MicroEmuHarness.start(GameMidlet.class);
        waitUntil("login screen", () -> GameScreen.currentScreen == GameScreen.mainMenu && GameScreen.mainMenu != null);
        dropping.close();
        server = StandInServer.start(dropping.getLocalPort());
    }

    @Test
    public void loginGetsThroughOnceTheServerIsUp() throws Exception {
        login("player1", "123456");
    }
}
