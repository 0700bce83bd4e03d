import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {

    public static String serverHost = "";

    public static int serverPort;

    public static byte platformCode;

    public static byte provider;

    public static boolean soundOn = true;

    public static String statusText = "";

    public static int gameType = 3;

    public static GameScreen gameScreen;

    public static GameMidlet instance;

    public static PlayerInfo currentUser;

    public GameMidlet() {
        GameMidlet.instance = this;
        String stored = NetworkHandler.loadToken();
        if (stored == null) {
            stored = System.getProperty("game.server");
        }
        if (stored != null) {
            try {
                int sep = stored.indexOf(":");
                String host = stored.substring(0, sep);
                String port = stored.substring(sep + 1);
                GameMidlet.serverHost = host;
                GameMidlet.serverPort = Integer.parseInt(port);
            } catch (Exception exception) {
            }
        }
        SocketClient.getInstance().setListener(PacketHandler.getInstance());
        GameMidlet.instance = this;
        GameMidlet.gameScreen = new GameScreen();
        GameMidlet.gameScreen.startThread();
        GameScreen.currentScreen = new LoadingScreen();
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(MainCanvas.instance);
    }

    public static void runAsync(String text, String address, Action onSent, Action onFailed) {
        new Thread(new SmsSendTask(address, text, onSent, onFailed)).start();
    }

    public static void openUrl(String url) {
        if (url != null && !url.equals("")) {
            try {
                ((MIDlet) GameMidlet.instance).platformRequest(url);
                ((MIDlet) GameMidlet.instance).notifyDestroyed();
            } catch (ConnectionNotFoundException connectionNotFoundException) {
                connectionNotFoundException.printStackTrace();
            }
        } else {
            GameScreen.showMessage("Bạn chưa kết nối.");
        }
    }
}
