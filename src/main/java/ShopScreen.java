import java.util.Vector;

// the hub's "Thành tích": a menu of the rankings; each entry asks for its first page (S31 tab 0, S30 tab 1; S83 tab 4 as GuildScreen's)
public final class ShopScreen implements Action {
    private static ShopScreen instance;
    private final int tab;

    public static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen(-1);
        }
        return instance;
    }

    private ShopScreen(int tab) {
        this.tab = tab;
    }

    public final void show() {
        Vector items = new Vector();
        items.addElement(new MenuItem("Top đại gia", new ShopScreen(0)));
        items.addElement(new MenuItem("Top cao thủ", new ShopScreen(1)));
        items.addElement(GuildScreen.getInstance().topCommand);
        GameScreen.popupMenu.layout(items, 0);
    }

    public final void run() {
        if (this.tab == 0) {
            MessageSender.getInstance().sendRichListRequest(0);
        } else {
            MessageSender.getInstance().sendPageRequest(0, (byte) 0);
        }
        GameScreen.showMessageWithCancel("Lấy danh sách..");
    }
}
