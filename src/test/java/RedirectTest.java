import static org.junit.Assert.*;

import org.junit.Test;

import standin.PushModule;
import standin.StandInServer;

/** S92: a second stand-in takes over; the saved address is used on the next connect and at the next start. */
public class RedirectTest extends GameTestBase {
    @Test
    public void redirectIsSavedAndUsed() throws Exception {
        login("player1", "123456");
        StandInServer second = StandInServer.start(0);
        String address = "127.0.0.1:" + second.port();
        PushModule.command(server, "redirect " + address);
        waitUntil("the lost connection", () -> dialogText().trim().equals("Kết nối thất bại. Xin kiểm tra đường truyền."));
        assertEquals(address, NetworkHandler.loadToken());
        MicroEmuHarness.pressKey(midlet, -5);
        waitUntil("the login screen", () -> GameScreen.currentScreen == GameScreen.mainMenu);
        login("player1", "123456");
        assertNotNull(second.world.online(1001));
        assertTrue(server.clients().isEmpty());

        MicroEmuHarness.start(MicroEmuHarness.isolated(GameMidlet.class));
        waitUntil("the next start connects there", () -> second.clients().size() == 2);
        assertTrue(server.clients().isEmpty());
    }
}
