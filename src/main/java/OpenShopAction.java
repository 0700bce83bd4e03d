final class OpenShopAction implements Action {
    OpenShopAction(InventoryScreen inventoryScreen) {
    }

    public final void run() {
        StringBuffer buf = new StringBuffer();
        buf.append(GameStrings.pendingText);
        buf.append("?provider=");
        buf.append(GameMidlet.provider);
        buf.append("&clientversion=");
        buf.append("2.1.6");
        buf.append("&action=shop&username=");
        buf.append(GameMidlet.currentUser.name);
        GameMidlet.openUrl(buf.toString());
    }
}
