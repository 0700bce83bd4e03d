import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;

import standin.StandInServer;

/** Starts the stand-in server and the MIDlet (one of each per test JVM; Surefire forks a JVM per test class). */
public abstract class GameTestBase {
    protected static StandInServer server;
    protected static GameMidlet midlet;

    @BeforeClass
    public static void startServerAndMidlet() throws Exception {
        if (server != null) {
            return;
        }
        server = StandInServer.start(0);
        System.setProperty("game.server", "127.0.0.1:" + server.port());
        midlet = MicroEmuHarness.start(GameMidlet.class);
        waitUntil("login screen", () -> GameScreen.currentScreen == GameScreen.mainMenu && GameScreen.mainMenu != null);
    }

    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Logs in from LoginForm as a user would: types the fields and presses "Đăng nhập". */
    protected static void login(String account, String password) throws Exception {
        GameScreen.mainMenu.accountField.setText(account);
        GameScreen.mainMenu.passwordField.setText(password);
        GameScreen.mainMenu.rightSoftKey.action.run();
        waitUntil("the hub", () -> GameScreen.currentScreen == GameScreen.statusBar);
    }

    /** Runs the action of the menu item with this label in the open popup menu. */
    protected static void choose(String label) throws Exception {
        waitUntil("menu item " + label, () -> GameScreen.popupMenu.active && item(label) != null);
        MenuItem item = item(label);
        GameScreen.popupMenu.active = false;
        item.action.run();
    }

    private static MenuItem item(String label) {
        for (int i = 0; i < GameScreen.popupMenu.items.size(); i++) {
            MenuItem item = (MenuItem) GameScreen.popupMenu.items.elementAt(i);
            if (item.label.equals(label)) {
                return item;
            }
        }
        return null;
    }

    /** The text of the message dialog on screen, or "" when none is shown. */
    protected static String dialogText() {
        if (GameScreen.activePopup != GameScreen.dialog || GameScreen.dialog.lines == null) {
            return "";
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < GameScreen.dialog.lines.length; i++) {
            text.append(i > 0 ? " " : "").append(GameScreen.dialog.lines[i]);
        }
        return text.toString();
    }
}
