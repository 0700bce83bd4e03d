import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import standin.Account;
import standin.PushModule;

/** The shop ("Cửa hàng"): its three tabs, buying items and avatars, images, and deposits, as a new player (avatar 0)
 * whom the stand-in gives 300000 xu and 30 lượng. */
public class ShopTest extends GameTestBase {

    @Before
    public void inHub() throws Exception {
        GameScreen.clearPopup();
        GameScreen.popupMenu.active = false;
        if (GameMidlet.currentUser == null) {
            Account account = server.world.createAccount("shopper", "123456");
            account.xu = 300000;
            account.luong = 30;
            login("shopper", "123456");
        }
        GameScreen.statusBar.onEnter();
        waitUntil("the hub", () -> GameScreen.currentScreen == GameScreen.statusBar);
    }

    private static Account account() {
        return server.world.account("shopper");
    }


    /** Opens "Cửa hàng" from the hub and goes to this tab (0 NẠP TIỀN, 1 VẬT PHẨM, 2 AVATAR) with its Menu. */
    private static void openShop(int tab) throws Exception {
        GameScreen.statusBar.pageIndex = 1;
        key(-5);
        waitUntil("the shop", () -> GameScreen.currentScreen == InventoryScreen.getInstance() && GameScreen.activePopup == null
                && InventoryScreen.itemLists[1].size() > 0 && InventoryScreen.itemLists[2].size() > 0);
        if (tab > 0) {
            key(-6);
            choose(tab == 1 ? "Vật phẩm" : "Avatar");
            waitUntil("tab " + tab, () -> InventoryScreen.currentTab == tab);
        }
    }

    /** Opens "Bản thân" so that its owned items are loaded, then goes back to the hub with "Đóng". */
    private static Vector profileItems() throws Exception {
        ProductInfo shown = ProfileScreen.getInstance().player;
        GameScreen.statusBar.pageIndex = 3;
        key(-5);
        waitUntil("the profile", () -> GameScreen.currentScreen == ProfileScreen.getInstance() && ProfileScreen.getInstance().player != shown);
        key(-7);
        waitUntil("the hub", () -> GameScreen.currentScreen == GameScreen.statusBar);
        return ProfileScreen.getInstance().items;
    }

    private static void waitForDialog(String text) throws Exception {
        waitUntil("the message " + text, () -> dialogText().startsWith(text));
    }

    @Test
    public void shopFillsDepositItemAndAvatarTabs() throws Exception {
        openShop(0);
        assertEquals(0, InventoryScreen.currentTab);
        assertEquals("NAP10 ", ((SmsMessage) InventoryScreen.itemLists[0].elementAt(0)).keyword);
        assertEquals("napthe:VIETTEL", ((SmsMessage) InventoryScreen.itemLists[0].elementAt(2)).serviceCode);
        BetEntry item = (BetEntry) InventoryScreen.itemLists[1].elementAt(0);
        assertEquals("Túi xu nhỏ", item.nameText);
        assertEquals("9.000xu", item.amountLabel);
        assertEquals("1lượng", item.rankLabel);
        assertEquals(3, item.hand.cellX);
        BetEntry avatar = (BetEntry) InventoryScreen.itemLists[2].elementAt(1);
        assertEquals(2, avatar.hand.frameIndex);
        assertEquals(1, avatar.hand.cellX);
        assertEquals(8, InventoryScreen.itemLists[2].size());
    }

    @Test
    public void buyItemWithXuAndWithLuong() throws Exception {
        Vector owned = profileItems();
        int ownedBefore = owned.size();
        int xu = GameMidlet.currentUser.level;
        int luong = GameMidlet.currentUser.score;
        openShop(1);
        key(-5);
        choose("Mua bằng xu");
        waitForDialog("Bạn có muốn mua vật phẩm này với giá 9.000xu");
        key(-5);
        waitForDialog("Bạn đã mua Túi xu nhỏ.");
        assertEquals(xu - 9000, GameMidlet.currentUser.level);
        assertEquals(xu - 9000, account().xu);
        assertEquals(ownedBefore + 1, owned.size());
        assertEquals(1, ((BetEntry) owned.lastElement()).hand.frameIndex);

        key(-5);
        key(-5);
        choose("Mua bằng lượng");
        waitForDialog("Bạn có muốn mua vật phẩm này với giá 1lượng");
        key(-5);
        waitForDialog("Bạn đã mua Túi xu nhỏ.");
        assertEquals(luong - 1, GameMidlet.currentUser.score);
        assertEquals(luong - 1, account().luong);
        assertEquals(xu - 9000, GameMidlet.currentUser.level);
        assertEquals(Integer.valueOf(2), account().items.get(1));
    }

    @Test
    public void buyAvatarShowsItAndTakesXu() throws Exception {
        profileItems();
        int xu = GameMidlet.currentUser.level;
        openShop(2);
        key(-5);
        choose("Mua bằng xu");
        waitForDialog("Bạn có muốn mua vật phẩm này với giá 20.000xu");
        key(-5);
        waitForDialog("Đã mua thành công Avatar");
        assertEquals(1, GameMidlet.currentUser.levelBar.frameIndex);
        assertEquals(1, account().avatarId);
        assertEquals(xu - 20000, GameMidlet.currentUser.level);
        assertEquals(xu - 20000, account().xu);
        key(-5);
        key(-7);
        GameScreen.statusBar.pageIndex = 3;
        key(-5);
        waitUntil("the new avatar in the profile", () -> GameMidlet.currentUser.levelBar.image != null);
    }

    @Test
    public void napTienFromTheAvatarTabGoesBackToTheDepositTab() throws Exception {
        openShop(2);
        key(-6);
        choose("Nạp tiền");
        waitUntil("the deposit tab", () -> InventoryScreen.currentTab == 0);
    }

    @Test
    public void notEnoughMoneyIsRefused() throws Exception {
        Vector owned = profileItems();
        int ownedBefore = owned.size();
        int xu = GameMidlet.currentUser.level;
        int luong = GameMidlet.currentUser.score;
        Account account = account();
        int xuBefore = account.xu;
        int luongBefore = account.luong;
        try {
            account.luong = 2;
            openShop(1);
            key(-4);
            key(-4);
            key(-5);
            waitForDialog("Bạn có muốn mua vật phẩm này với giá 3lượng");
            key(-5);
            waitForDialog("Bạn không đủ lượng để mua, cần 3 lượng.");
            assertEquals(luong, GameMidlet.currentUser.score);
            assertEquals(ownedBefore, owned.size());
            assertNull(account.items.get(3));

            key(-5);
            account.xu = 100;
            key(-6);
            choose("Avatar");
            key(-4);
            key(-5);
            choose("Mua bằng xu");
            key(-5);
            waitForDialog("Mua avatar không thành công.");
            assertEquals(xu, GameMidlet.currentUser.level);
            assertNotEquals(2, GameMidlet.currentUser.levelBar.frameIndex);
            assertEquals(100, account.xu);
        } finally {
            account.xu = xuBefore;
            account.luong = luongBefore;
        }
    }

    @Test
    public void imagesAreRequestedStoredAndTakenFromTheRecordStoreNextTime() throws Exception {
        openShop(2);
        BetEntry avatar = (BetEntry) InventoryScreen.itemLists[2].elementAt(4);
        key(-6);
        choose("Vật phẩm");
        BetEntry item = (BetEntry) InventoryScreen.itemLists[1].elementAt(1);
        waitUntil("the placeholder images", () -> avatar.hand.image != null && item.hand.image != null);
        assertNotNull(Logger.loadData("1on5va0"));
        assertNotNull(Logger.loadData("3on2va0"));
        Sprite badge = new Sprite(2, 1);
        badge.frameIndex = 7;
        assertNull(ImageCache.getInstance().getImage(badge));
        waitUntil("the guild icon", () -> ImageCache.getInstance().getImage(badge) != null);

        ImageCache.entries.removeElement(avatar.hand);
        Sprite again = new Sprite(1, 0);
        again.frameIndex = 5;
        assertNotNull("taken from the record store without a request", ImageCache.getInstance().getImage(again));
    }

    @Test
    public void smsDepositRefusedByTheGatewayTellsWhatToSend() throws Exception {
        int xu = GameMidlet.currentUser.level;
        openShop(0);
        key(-5);
        waitForDialog("Không thể gửi tin nhắn. Xin soạn tin: NAP10 SHOPPER gửi đến 8085");
        assertEquals(xu, GameMidlet.currentUser.level);
    }

    @Test
    public void smsDepositAcceptedByTheGatewayIsConfirmed() throws Exception {
        org.microemu.cldc.sms.Connection.accept = true;
        try {
            openShop(0);
            key(-2);
            key(-5);
            waitForDialog("Đã nạp tiền xong.");
            assertArrayEquals(new String[] { "sms://8085", "NAP50 shopper" }, org.microemu.cldc.sms.Connection.sent.get(0));
        } finally {
            org.microemu.cldc.sms.Connection.accept = false;
        }
    }

    @Test
    public void scratchCardNeedsSerialAndIsNotCredited() throws Exception {
        int xu = account().xu;
        openShop(0);
        key(-2);
        key(-2);
        key(-5);
        waitUntil("the card form", () -> GameScreen.currentScreen == PopupMenuScreen.getInstance());
        key(-5);
        waitForDialog("Bạn phải nhập số seri.");
        key(-5);
        type("Abc");
        key(-2);
        type("9876");
        key(-5);
        waitForDialog("Thẻ VIETTEL seri Abc chưa được nạp (chưa thanh toán).");
        assertEquals(xu, account().xu);
    }

    @Test
    public void onlineTopUpIsAnsweredUnpaidAndWebEntriesOpenTheBrowser() throws Exception {
        recordPlatform();
        openShop(0);
        key(-2);
        key(-2);
        key(-2);
        key(-5);
        waitForDialog("Giao dịch nạp online (user=shopper) chưa được thanh toán.");
        key(-5);
        key(-2);
        key(-5);
        waitForDialog("Bạn có muốn thoát game để vào mục này không?");
        key(-5);
        String calls = platformCalls();
        assertTrue(calls, calls.startsWith("http://127.0.0.1:") && calls.endsWith("/nap?user=shopper exit"));
        key(-7);
        try {
            PushModule.command(server, "currency xu lượng http://127.0.0.1/shop");
            waitUntil("the Wap key", () -> InventoryScreen.getInstance().leftSoftKey.label.equals("Wap"));
            key(-6);
            assertEquals("http://127.0.0.1/shop?provider=55&clientversion=2.1.6&action=shop&username=shopper exit",
                    platformCalls());
        } finally {
            PushModule.command(server, "currency xu lượng");
        }
    }
}
