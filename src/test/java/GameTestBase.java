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

    /** From the hub: picks the game at this place of the game list, the first room and its first table; sits there. */
    protected static void sitAtFirstTable(int gameIndex) throws Exception {
        GameScreen.statusBar.handleMenuChoice(0);
        GameScreen.statusBar.handleMenuChoice(gameIndex);
        waitUntil("the room list", () -> GameScreen.currentScreen == RoomListScreen.getInstance() && RoomListScreen.getInstance().items.size() > 0);
        RoomListScreen.getInstance().onSelect();
        waitUntil("the table list", () -> GameScreen.currentScreen == TableListScreen.getInstance() && TableListScreen.getInstance().tables.size() > 0);
        TableListScreen.getInstance().enterTable();
        waitUntil("the table", () -> GameScreen.currentScreen == NetworkHandler.table && NetworkHandler.table != null);
    }

    /** The notice a table screen shows last (BaseScreen.showMessage). */
    protected static String tableNotice() throws Exception {
        java.lang.reflect.Field notice = BaseScreen.class.getDeclaredField("notice");
        notice.setAccessible(true);
        return (String) notice.get(null);
    }

    /** Presses a key on the Display's event thread, then lets the game loop run a few frames. */
    protected static void key(int code) throws Exception {
        MicroEmuHarness.pressKey(midlet, code);
        int frame = GameScreen.frameCount;
        waitUntil("a few frames", () -> GameScreen.frameCount > frame + 2 || GameScreen.frameCount < frame);
    }

    /** Presses a key, then waits until it has had its effect. */
    protected static void key(int code, String what, Callable<Boolean> effect) throws Exception {
        MicroEmuHarness.pressKey(midlet, code);
        waitUntil(what, effect);
    }

    /** Types text as the keyboard would: one key press a character. */
    protected static void type(String text) throws Exception {
        for (char c : text.toCharArray()) {
            key(c);
        }
    }

    /** A 52-card deck for a stacked deal: these cards first, then the others in order. */
    protected static byte[] deck(int... first) {
        byte[] deck = new byte[52];
        boolean[] used = new boolean[52];
        for (int i = 0; i < first.length; i++) {
            deck[i] = (byte) first[i];
            used[first[i]] = true;
        }
        for (int card = 0, at = first.length; card < 52; card++) {
            if (!used[card]) {
                deck[at++] = (byte) card;
            }
        }
        return deck;
    }

    /** A touch at (x, y), queued to the Display's event thread like a key. */
    protected static void tap(int x, int y) {
        org.microemu.DisplayAccess access = org.microemu.MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        access.pointerPressed(x, y);
        access.pointerReleased(x, y);
    }

    private static final java.util.List<String> platformCalls = new java.util.Vector<String>();
    private static org.microemu.MIDletContext midletContext;

    /** Stands in for the phone's browser and for its ending the MIDlet: both are recorded, and the MIDlet runs on. */
    protected static void recordPlatform() {
        org.microemu.MicroEmulator emulator = org.microemu.MIDletBridge.getMicroEmulator();
        midletContext = org.microemu.MIDletBridge.getMIDletContext(midlet);
        org.microemu.MIDletBridge.setMicroEmulator((org.microemu.MicroEmulator) java.lang.reflect.Proxy.newProxyInstance(
                GameTestBase.class.getClassLoader(), new Class<?>[] { org.microemu.MicroEmulator.class }, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        platformCalls.add((String) args[0]);
                        return false;
                    }
                    if (method.getName().equals("notifyDestroyed")) {
                        platformCalls.add("exit");
                        return null;
                    }
                    return method.getName().equals("destroyMIDletContext") ? null : method.invoke(emulator, args);
                }));
    }

    /** The URLs given to platformRequest and "exit" for each notifyDestroyed since the last call (after recordPlatform()). */
    protected static String platformCalls() {
        org.microemu.MIDletBridge.registerMIDletContext(midletContext);
        String calls = String.join(" ", platformCalls);
        platformCalls.clear();
        return calls;
    }

    /** Runs the button with this label: of the dialog shown, or else a soft key of the current screen. */
    protected static void press(String label) throws Exception {
        waitUntil("button " + label, () -> button(label) != null);
        button(label).action.run();
    }

    private static MenuItem button(String label) {
        SoftKeyScreen popup = GameScreen.activePopup;
        BaseScreen2 screen = GameScreen.currentScreen;
        MenuItem[] buttons = popup != null ? new MenuItem[] { popup.leftButton, popup.centerButton, popup.rightButton }
                : new MenuItem[] { screen.leftSoftKey, screen.rightSoftKey, screen.activeCommand };
        for (MenuItem button : buttons) {
            if (button != null && label.equals(button.label)) {
                return button;
            }
        }
        return null;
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
