import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Table;

/** Rooms, tables and the shared table flow (BaseScreen) of Tiến lên, player1 against Bot players. */
public class TableTest extends GameTestBase {
    private final List<Bot> bots = new ArrayList<Bot>();

    @Before
    public void toRoomList() throws Exception {
        if (GameScreen.currentScreen == GameScreen.mainMenu) {
            login("player1", "123456");
            GameScreen.statusBar.rightSoftKey.action.run();
            GameScreen.statusBar.rightSoftKey.action.run();
            waitUntil("the room list", () -> GameScreen.currentScreen == RoomListScreen.getInstance() && GameScreen.activePopup == null);
        }
    }

    @After
    public void backToRoomList() throws Exception {
        for (Bot bot : bots) {
            bot.close();
            waitUntil("the bot gone", () -> server.world.online(bot.id) == null);
        }
        GameScreen.clearPopup();
        if (GameScreen.currentScreen instanceof BaseScreen || GameScreen.currentScreen instanceof FriendListScreen) {
            NetworkHandler.table.leftSoftKey.action.run();
            choose("Rời bàn");
            waitUntil("the table list", () -> GameScreen.currentScreen == TableListScreen.getInstance() && GameScreen.activePopup == null);
        }
        if (GameScreen.currentScreen == TableListScreen.getInstance()) {
            TableListScreen.getInstance().activeCommand.action.run();
            waitUntil("the room list", () -> GameScreen.currentScreen == RoomListScreen.getInstance() && GameScreen.activePopup == null);
        }
        if (GameScreen.currentScreen != RoomListScreen.getInstance()) {
            RoomListScreen.getInstance().onEnter();
        }
    }

    private static int bubbles() {
        int n = 0;
        for (int i = 0; i < GameScreen.screenLayers.size(); i++) {
            n += GameScreen.screenLayers.elementAt(i) instanceof SpeechBubble ? 1 : 0;
        }
        return n;
    }

    private Bot bot(String name, int table) throws Exception {
        Bot bot = new Bot(server.port()).login(name, "123456");
        bots.add(bot);
        bot.send(61, (byte) 3);
        bot.await(61);
        if (table > 0) {
            bot.send(8, (byte) 1, (byte) table, "");
            bot.await(8);
        }
        return bot;
    }

    private static void tables() throws Exception {
        RoomListScreen.getInstance().rightSoftKey.action.run();
        waitUntil("the table list", () -> GameScreen.currentScreen == TableListScreen.getInstance() && GameScreen.activePopup == null);
    }

    /** Room 1's table list, then "Vào" on this table. */
    private static void enter(int table) throws Exception {
        tables();
        TableListScreen.getInstance().selected = table - 1;
        TableListScreen.getInstance().rightSoftKey.action.run();
    }

    private static BaseScreen seated(int table) throws Exception {
        waitUntil("table " + table, () -> GameScreen.currentScreen == NetworkHandler.table && BaseScreen.tableId == table
                && GameScreen.activePopup == null);
        return NetworkHandler.table;
    }

    private static void tableMenu(String label) throws Exception {
        NetworkHandler.table.leftSoftKey.action.run();
        choose(label);
    }

    private static String text() {
        return dialogText().trim();
    }

    private static int me() {
        return GameMidlet.currentUser.money;
    }

    /** On Tiến lên's room list: ► shows Phỏm's rooms, then ◄ Tiến lên's again. */
    private static void arrowsSwitchToPhomAndBack() throws Exception {
        MicroEmuHarness.pressKey(midlet, -4);
        waitUntil("Phỏm's rooms", () -> GameMidlet.gameType == 7 && GameScreen.activePopup == null);
        Thread.sleep(1500);
        MicroEmuHarness.pressKey(midlet, -3);
        waitUntil("Tiến lên's rooms", () -> GameMidlet.gameType == 3 && GameScreen.activePopup == null);
    }

    @Test
    public void chooseGameListsRoomsAndArrowsSwitchGame() throws Exception {
        assertEquals(3, GameMidlet.gameType);
        assertEquals(8, RoomListScreen.getInstance().items.size());
        assertEquals("Phòng sơ cấp", RoomListScreen.getInstance().roomTypes[0]);
        arrowsSwitchToPhomAndBack();
        assertSame(RoomListScreen.getInstance(), GameScreen.currentScreen);
    }

    @Test
    public void refreshShowsPlayersInRoom() throws Exception {
        StatusBytes room1 = (StatusBytes) RoomListScreen.getInstance().items.elementAt(1);
        assertEquals(0, room1.level);
        bot("player2", 6);
        RoomListScreen.getInstance().leftSoftKey.action.run();
        choose("Cập nhật danh sách");
        waitUntil("room 1 with a player", () -> ((StatusBytes) RoomListScreen.getInstance().items.elementAt(1)).level == 1);
    }

    @Test
    public void tableListShowsPlayersLockPlayingAndBetAndRefreshes() throws Exception {
        tables();
        Bot owner = bot("player2", 2);
        owner.send(18, (byte) 1, (byte) 2, "abc");
        owner.send(19, (byte) 1, (byte) 2, 5000);
        owner.await(19);
        Bot dealer = bot("player3", 3);
        bot("player4", 3);
        dealer.send(20, (byte) 1, (byte) 3);
        dealer.await(20);
        TableListScreen.getInstance().leftSoftKey.action.run();
        choose("Cập nhật danh sách");
        waitUntil("the new list", () -> ((TableEntry) TableListScreen.getInstance().tables.elementAt(1)).playerCount == 1);
        TableEntry locked = (TableEntry) TableListScreen.getInstance().tables.elementAt(1);
        TableEntry playing = (TableEntry) TableListScreen.getInstance().tables.elementAt(2);
        assertEquals(2, locked.number);
        assertEquals(1, locked.playerCount);
        assertEquals(4, locked.seatCount);
        assertTrue(locked.locked);
        assertEquals(5000, locked.minMoney);
        assertEquals(2, playing.playerCount);
        assertTrue(playing.playing);
        assertFalse(playing.locked);
    }

    @Test
    public void aTapPicksTheTableUnderItAndASecondTapSitsThere() throws Exception {
        tables();
        TableListScreen.getInstance().selected = 0;
        // just inside the left edge of the second table of the first row
        int x = (GameScreen.screenWidth - GameScreen.screenWidth / 55 * 55) / 2 + 55 + 2;
        int y = BaseScreen2.lineHeight + 5 + 20 - BaseScreen2.shakeTarget;
        tap(x, y);
        waitUntil("table 2 picked", () -> TableListScreen.getInstance().selected == 1);
        tap(x, y);
        seated(2);
    }

    @Test
    public void joinShowsPlayersAndOthersGetS12() throws Exception {
        Bot owner = bot("player2", 1);
        enter(1);
        BaseScreen table = seated(1);
        assertSame(GameFlow.instance, table);
        assertEquals(owner.id, table.ownerId);
        assertEquals("player2", BaseScreen.find(owner.id).name);
        assertEquals(me(), ((PlayerInfo) BaseScreen.players.elementAt(BaseScreen.myIndex)).money);
        DataInputStream joined = owner.await(12);
        assertEquals(1, joined.readByte());
        assertEquals(me(), joined.readInt());
    }

    @Test
    public void readyGoesToAllAndFlipsTheKey() throws Exception {
        Bot owner = bot("player2", 1);
        enter(1);
        BaseScreen table = seated(1);
        assertSame(table.readyCommand, table.rightSoftKey);
        MicroEmuHarness.pressKey(midlet, -5);
        DataInputStream ready = owner.await(16);
        assertEquals(me(), ready.readInt());
        assertTrue(ready.readBoolean());
        waitUntil("Không s.sàng", () -> table.rightSoftKey == table.readyCommand && table.readyCommand.label.equals("Không s.sàng"));
        MicroEmuHarness.pressKey(midlet, -5);
        ready = owner.await(16);
        ready.readInt();
        assertFalse(ready.readBoolean());
    }

    @Test
    public void ownerStartKeepsTheKeyBlankUntilTheDeal() throws Exception {
        enter(1);
        BaseScreen table = seated(1);
        Bot other = bot("player2", 1);
        waitUntil("the other seated", () -> BaseScreen.find(other.id) != null);
        table.rightSoftKey.action.run();
        assertEquals("Đối thủ chưa sẵn sàng", text());
        GameScreen.clearPopup();
        other.send(16, (byte) 1, (byte) 1, true);
        waitUntil("the other ready", () -> BaseScreen.find(other.id).online);
        assertSame(table.startCommand, table.rightSoftKey);
        table.rightSoftKey.action.run();
        table.refresh();
        assertNotSame(table.startCommand, table.rightSoftKey);
        other.await(20);
        waitUntil("the deal", () -> table.playing);
    }

    @Test
    public void chatLineGoesToTheTableInABubble() throws Exception {
        Bot other = bot("player2", 1);
        enter(1);
        seated(1);
        MicroEmuHarness.pressKey(midlet, 'h');
        MicroEmuHarness.pressKey(midlet, 'i');
        waitUntil("the chat line", () -> ChatDialog.getInstance().visible && ChatDialog.getInstance().chatPanel.getText().equals("hi"));
        MicroEmuHarness.pressKey(midlet, -5);
        DataInputStream chat = other.await(9);
        chat.readShort();
        assertEquals(me(), chat.readInt());
        assertEquals("hi", chat.readUTF());
        GameScreen.screenLayers.removeAllElements();
        other.send(9, (byte) 1, (byte) 1, "chao");
        waitUntil("a bubble", () -> bubbles() == 1);
    }

    @Test
    public void emoticonIsSentAsChat() throws Exception {
        Bot other = bot("player2", 1);
        enter(1);
        BaseScreen table = seated(1);
        tableMenu("Biểu tượng");
        waitUntil("the emoticons", () -> GameScreen.currentScreen == EmoticonPanel.getInstance());
        MicroEmuHarness.pressKey(midlet, -4);
        MicroEmuHarness.pressKey(midlet, -5);
        DataInputStream chat = other.await(9);
        chat.readShort();
        chat.readInt();
        assertEquals(GameStrings.emoticons[1], chat.readUTF());
        waitUntil("the table", () -> GameScreen.currentScreen == table);
    }

    @Test
    public void ownerSetsBetPlayerCountAndPassword() throws Exception {
        enter(2);
        BaseScreen table = seated(2);
        Bot other = bot("player2", 2);
        tableMenu("Cài đặt bàn");
        choose("Đặt tiền cược");
        choose(GameScreen.formatNumber(200) + GameStrings.currency);
        DataInputStream bet = other.await(19);
        bet.readShort();
        assertEquals(200, bet.readInt());
        waitUntil("the new bet", () -> table.betAmount == 200);
        tableMenu("Cài đặt bàn");
        choose("Đặt số người");
        choose(GameStrings.playerCounts[0]);
        DataInputStream count = other.await(74);
        count.readShort();
        count.readInt();
        assertEquals(2, count.readByte());
        tableMenu("Cài đặt bàn");
        choose("Đặt mật khẩu");
        GameScreen.mapScreen.scroller.setText("abc");
        GameScreen.mapScreen.centerButton.action.run();
        waitUntil("the password set", () -> text().equals("Đã đặt mật khẩu bàn."));
    }

    @Test
    public void inviteListsFreePlayersAndSendsTheInvitation() throws Exception {
        Bot friend = bot("player2", 0);
        enter(1);
        BaseScreen table = seated(1);
        tableMenu("Mời chơi");
        FriendListScreen list = FriendListScreen.getInstance();
        waitUntil("the waiting room", () -> GameScreen.currentScreen == list && list.tab == 5);
        assertEquals(friend.id, ((PlayerInfo) list.entries.elementAt(0)).money);
        list.rightSoftKey.action.run();
        DataInputStream invitation = friend.await(87);
        assertFalse(invitation.readBoolean());
        invitation.readUTF();
        friend.send(8, invitation.readByte(), invitation.readByte(), "");
        waitUntil("the friend seated", () -> BaseScreen.find(friend.id) != null);
        list.activeCommand.action.run();
        assertSame(table, GameScreen.currentScreen);
    }

    /** player2 locks table 4 and invites me; I accept and sit there. */
    private Bot acceptInvitationToLockedTable4() throws Exception {
        Bot host = bot("player2", 4);
        host.send(18, (byte) 1, (byte) 4, "abc");
        host.send(87, false, me());
        waitUntil("the invitation", () -> text().startsWith("player2 mời bạn"));
        MicroEmuHarness.pressKey(midlet, -5);
        seated(4);
        return host;
    }

    @Test
    public void invitationAcceptedSeatsAtTheInvitersTable() throws Exception {
        Bot host = acceptInvitationToLockedTable4();
        assertEquals(host.id, NetworkHandler.table.ownerId);
    }

    /** An invitation taken on the hub's icons, then out to the room list: ► and ◄ still switch the game. */
    @Test
    public void afterAnInvitationTakenOnTheHubTheRoomListSwitchesGames() throws Exception {
        press("Đóng");
        waitUntil("the game list", () -> GameScreen.currentScreen == GameScreen.statusBar);
        press("Đóng");
        acceptInvitationToLockedTable4();
        tableMenu("Rời bàn");
        waitUntil("the table list", () -> GameScreen.currentScreen == TableListScreen.getInstance() && GameScreen.activePopup == null);
        TableListScreen.getInstance().activeCommand.action.run();
        waitUntil("the room list", () -> GameScreen.currentScreen == RoomListScreen.getInstance() && GameScreen.activePopup == null);
        arrowsSwitchToPhomAndBack();
    }

    @Test
    public void ownerKicksAPlayer() throws Exception {
        enter(1);
        BaseScreen table = seated(1);
        Bot other = bot("player2", 1);
        waitUntil("the other seated", () -> BaseScreen.find(other.id) != null);
        tableMenu("Đuổi người chơi");
        choose("player2");
        DataInputStream kick = other.await(11);
        kick.readShort();
        assertEquals(other.id, kick.readInt());
        waitUntil("the seat freed", () -> BaseScreen.find(other.id) == null);
        assertSame(table, GameScreen.currentScreen);
    }

    @Test
    public void kickedPlayerIsToldAndReturnsToTheTableList() throws Exception {
        Bot owner = bot("player2", 1);
        enter(1);
        seated(1);
        owner.send(11, (byte) 1, (byte) 1, me());
        waitUntil("the kick", () -> text().equals("Bạn đã bị kick"));
        MicroEmuHarness.pressKey(midlet, -5);
        waitUntil("the table list", () -> GameScreen.currentScreen == TableListScreen.getInstance() && GameScreen.activePopup == null);
    }

    @Test
    public void leavingPassesTheTableToTheNextOwner() throws Exception {
        Bot owner = bot("player2", 1);
        enter(1);
        BaseScreen table = seated(1);
        owner.send(15, (byte) 1, (byte) 1);
        waitUntil("me as owner", () -> table.ownerId == me() && table.rightSoftKey == table.startCommand);
        assertEquals(null, BaseScreen.find(owner.id));
        tableMenu("Rời bàn");
        waitUntil("the table list", () -> GameScreen.currentScreen == TableListScreen.getInstance() && GameScreen.activePopup == null);
    }

    @Test
    public void moneyAtTheEndOfAGame() throws Exception {
        Bot other = bot("player2", 1);
        enter(1);
        seated(1);
        waitUntil("the other seated", () -> BaseScreen.find(other.id) != null);
        int money = GameMidlet.currentUser.level;
        int theirs = BaseScreen.find(other.id).level;
        Table table = server.world.table(3, 1, 1);
        int[] deltas = new int[4];
        deltas[table.seatOf(me())] = 300;
        deltas[table.seatOf(other.id)] = -300;
        table.finish(deltas, null);
        waitUntil("the win", () -> GameMidlet.currentUser.level == money + 300);
        waitUntil("the loss", () -> BaseScreen.find(other.id).level == theirs - 300);
    }

    @Test
    public void quickFindSeatsAtAFreeTable() throws Exception {
        RoomListScreen.getInstance().leftSoftKey.action.run();
        choose("Tự tìm bàn chơi");
        waitUntil("a table", () -> GameScreen.currentScreen == NetworkHandler.table && GameScreen.activePopup == null);
        assertEquals(me(), ((PlayerInfo) BaseScreen.players.elementAt(BaseScreen.myIndex)).money);
    }

    @Test
    public void goToTableByNumber() throws Exception {
        tables();
        TableListScreen.getInstance().leftSoftKey.action.run();
        choose("Đến bàn số..");
        GameScreen.mapScreen.scroller.setText("5");
        GameScreen.mapScreen.centerButton.action.run();
        assertSame(GameScreen.mapScreen, GameScreen.activePopup);
        GameScreen.mapScreen.centerButton.action.run();
        seated(5);
    }

    @Test
    public void lockedTableAsksForItsPassword() throws Exception {
        Bot owner = bot("player2", 3);
        owner.send(18, (byte) 1, (byte) 3, "abc");
        enter(3);
        assertSame(GameScreen.mapScreen, GameScreen.activePopup);
        GameScreen.mapScreen.scroller.setText("xyz");
        GameScreen.mapScreen.centerButton.action.run();
        waitUntil("the refusal", () -> text().equals("Sai mật khẩu bàn."));
        assertSame(TableListScreen.getInstance(), GameScreen.currentScreen);
        GameScreen.clearPopup();
        TableListScreen.getInstance().rightSoftKey.action.run();
        GameScreen.mapScreen.scroller.setText("abc");
        GameScreen.mapScreen.centerButton.action.run();
        seated(3);
    }

    @Test
    public void betAboveMyMoneyOffersNap() throws Exception {
        Bot owner = bot("player2", 2);
        owner.send(19, (byte) 1, (byte) 2, 150000);
        owner.await(19);
        enter(2);
        assertTrue(text().contains("không đủ tiền"));
        assertEquals("Nạp", GameScreen.dialog.leftButton.label);
        GameScreen.dialog.leftButton.action.run();
        waitUntil("the shop", () -> GameScreen.currentScreen == InventoryScreen.getInstance());
    }

    @Test
    public void fullTableSaysSo() throws Exception {
        for (String name : new String[] { "player2", "player3", "player4", "botfour" }) {
            bot(name, 6);
        }
        enter(6);
        assertEquals("Không thể vào bàn này", text());
    }

    @Test
    public void packetForAnotherTableIsIgnored() throws Exception {
        Bot other = bot("player2", 1);
        enter(1);
        int bet = seated(1).betAmount;
        GameScreen.screenLayers.removeAllElements();
        standin.Client client = server.world.online(me());
        client.send(server.world.table(3, 1, 2).out(9).writeInt(me()).writeUTF("lạc bàn"));
        client.send(server.world.table(3, 1, 2).out(19).writeInt(7000));
        client.send(server.world.table(3, 1, 1).out(9).writeInt(other.id).writeUTF("đúng bàn"));
        waitUntil("the chat of my table", () -> bubbles() > 0);
        assertEquals(1, bubbles());
        assertEquals(bet, NetworkHandler.table.betAmount);
    }
}
