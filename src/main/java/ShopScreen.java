// the hub's "Thành tích": asks for the first page of the top list (S31 opens FriendListScreen tab 0)
public final class ShopScreen {
    private static ShopScreen instance;

    public static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen();
        }
        return instance;
    }

    public final void show() {
        MessageSender.getInstance().sendRichListRequest(0);
        GameScreen.showMessageWithCancel("Lấy danh sách..");
    }
}
