import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import standin.Account;

/** Friends, messages and the inbox, player info, rankings and events, as player1 with player2 as a Bot. */
public class SocialTest extends GameTestBase {
    private final FriendListScreen list = FriendListScreen.getInstance();

    @Before
    public void inHub() throws Exception {
        GameScreen.clearPopup();
        GameScreen.popupMenu.active = false;
        if (GameMidlet.currentUser == null) {
            login("player1", "123456");
        }
        GameScreen.statusBar.onEnter();
        waitUntil("the hub", () -> GameScreen.currentScreen == GameScreen.statusBar);
    }

    private static Account account(String name) {
        return server.world.account(name);
    }

    /** Presses "Chọn" on one of the hub's icons. */
    private static void hub(int icon) {
        GameScreen.statusBar.pageIndex = icon;
        MicroEmuHarness.pressKey(midlet, -5);
    }

    /** Opens "Bạn bè" with these friends on the stand-in. */
    private void openFriends(String... names) throws Exception {
        account("player1").friends.clear();
        for (String name : names) {
            account("player1").friends.add(account(name).id);
        }
        hub(2);
        waitUntil("the friends list", () -> GameScreen.currentScreen == list && list.tab == 2 && list.entries.size() == names.length
                && GameScreen.activePopup == null);
    }

    /** Types the text into the open prompt and presses OK. */
    private static void prompt(String text) throws Exception {
        waitUntil("the prompt", () -> GameScreen.activePopup == GameScreen.mapScreen);
        GameScreen.mapScreen.scroller.setText(text);
        MicroEmuHarness.pressKey(midlet, -5);
    }

    private String name(int row) {
        return ((PlayerInfo) list.entries.elementAt(row)).name;
    }

    /** The message dialog shows this text (its last wrapped line ends with a newline). */
    private static boolean says(String text) {
        return dialogText().trim().equals(text);
    }

    private static Vector lines(ChatLog chat) throws Exception {
        Field field = ChatLog.class.getDeclaredField("lines");
        field.setAccessible(true);
        return (Vector) field.get(chat);
    }

    @Test
    public void friendsListShowsNameMoneyAndOnline() throws Exception {
        Bot bot = new Bot(server.port()).login("player2", "123456");
        openFriends("player2", "player3");
        PlayerInfo row = (PlayerInfo) list.entries.elementAt(0);
        assertEquals("player2", row.name);
        assertEquals(200000, row.level);
        assertTrue(row.online);
        assertFalse(((PlayerInfo) list.entries.elementAt(1)).online);
        bot.close();
    }

    @Test
    public void addFriendByName() throws Exception {
        openFriends();
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Thêm bạn");
        prompt("player3");
        waitUntil("the list refreshed", () -> list.entries.size() == 1 && name(0).equals("player3"));
        assertEquals(Arrays.asList(account("player3").id), account("player1").friends);
    }

    @Test
    public void addFriendRefusals() throws Exception {
        openFriends("player2");
        String[][] cases = { { "abc", "Bạn phải nhập ít nhất 4 ký tự" }, { "nobody9", "Không tìm thấy nick bạn vừa nhập" },
                { "player2", "Không thể thêm vì đã có sẵn." } };
        for (String[] c : cases) {
            MicroEmuHarness.pressKey(midlet, -6);
            choose("Thêm bạn");
            prompt(c[0]);
            waitUntil(c[1], () -> says(c[1]));
            GameScreen.clearPopup();
        }
        for (int id = 1; account("player1").friends.size() < 50; id++) {
            account("player1").friends.add(server.world.createAccount("filler" + id, "123456").id);
        }
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Thêm bạn");
        prompt("player4");
        waitUntil("too many friends", () -> says("Bạn đã có quá nhiều bạn."));
    }

    @Test
    public void deleteFriend() throws Exception {
        openFriends("player2", "player3");
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Xóa bạn");
        waitUntil("the list refreshed", () -> list.entries.size() == 1 && name(0).equals("player3"));
        assertEquals(Arrays.asList(account("player3").id), account("player1").friends);
    }

    @Test
    public void playerInfo() throws Exception {
        openFriends("player3");
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Xem thông tin");
        waitUntil("the info", () -> dialogText().startsWith("Tên: player3. Tiền: 300000xu. Level: 3+60%."));
    }

    @Test
    public void messagePlayerThenRateLimit() throws Exception {
        Bot bot = new Bot(server.port()).login("player2", "123456");
        waitUntil("no recent message", () -> GameScreen.vibrateTicks == 0);
        openFriends("player2");
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Nhắn tin");
        prompt("xin chào");
        waitUntil("sent", () -> says("Đã gửi tin nhắn"));
        java.io.DataInputStream in = bot.await(5);
        assertEquals(account("player1").id, in.readInt());
        assertEquals("player1", in.readUTF());
        assertEquals("xin chào", in.readUTF());
        GameScreen.clearPopup();
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Nhắn tin");
        waitUntil("the wait", () -> dialogText().startsWith("Bạn vừa gửi tin. Xin chờ giây lát"));
        bot.close();
    }

    @Test
    public void incomingMessageCountsAndOpensInInbox() throws Exception {
        Bot bot = new Bot(server.port()).login("player3", "123456");
        bot.send(5, account("player1").id, "chào bạn");
        waitUntil("the badge", () -> GameScreen.screenLayers.contains(CounterOverlay.getInstance()));
        assertEquals(1, CounterOverlay.getInstance().count);
        hub(5);
        ChatScreen inbox = ChatScreen.getInstance();
        waitUntil("the inbox", () -> GameScreen.currentScreen == inbox);
        assertEquals("player3", inbox.chatAt(inbox.tabIndex).title);
        assertEquals("player3: chào bạn", ((String) lines(inbox.chatAt(inbox.tabIndex)).lastElement()).trim());
        assertFalse(GameScreen.screenLayers.contains(CounterOverlay.getInstance()));
        Field chats = ChatScreen.class.getDeclaredField("chats");
        chats.setAccessible(true);
        int tabs = ((Vector) chats.get(inbox)).size();
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Đóng tab");
        assertEquals(tabs - 1, ((Vector) chats.get(inbox)).size());
        assertNotEquals("player3", inbox.chatAt(inbox.tabIndex).title);
        MicroEmuHarness.pressKey(midlet, -7);
        waitUntil("back to the hub", () -> GameScreen.currentScreen == GameScreen.statusBar);
        bot.close();
    }

    @Test
    public void chatWithFriend() throws Exception {
        Bot bot = new Bot(server.port()).login("player2", "123456");
        openFriends("player2");
        MicroEmuHarness.pressKey(midlet, -5);
        ChatScreen chat = ChatScreen.getInstance();
        waitUntil("the chat", () -> GameScreen.currentScreen == chat && chat.chatAt(chat.tabIndex).title.equals("player2"));
        MicroEmuHarness.pressKey(midlet, -5);
        prompt("hẹn gặp");
        java.io.DataInputStream in = bot.await(5);
        assertEquals(account("player1").id, in.readInt());
        in.readUTF();
        assertEquals("hẹn gặp", in.readUTF());
        waitUntil("my line", () -> "player1: hẹn gặp".equals(((String) lines(chat.chatAt(chat.tabIndex)).lastElement()).trim()));
        MicroEmuHarness.pressKey(midlet, -7);
        waitUntil("back to the list", () -> GameScreen.currentScreen == list);
        bot.close();
    }

    @Test
    public void rankingsByMoneyAndPointsWithPaging() throws Exception {
        for (int i = 1; server.world.accounts().size() < 12; i++) {
            server.world.createAccount("ranked" + i, "123456");
        }
        hub(4);
        choose("Top đại gia");
        waitUntil("top rich", () -> GameScreen.currentScreen == list && list.tab == 0 && list.groupId == 0);
        assertEquals(10, list.entries.size());
        assertEquals("player4", name(0));
        assertEquals("player3", name(1));
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Xem thêm");
        waitUntil("page 2", () -> list.groupId == 1 && GameScreen.activePopup == null);
        assertEquals(Math.min(10, server.world.accounts().size() - 10), list.entries.size());
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Cập nhật");
        waitUntil("page 2 again", () -> list.groupId == 1 && GameScreen.activePopup == null);
        list.activeCommand.action.run();
        hub(4);
        choose("Top cao thủ");
        waitUntil("top players", () -> GameScreen.currentScreen == list && list.tab == 1);
        assertEquals("player4", name(0));
        assertEquals(4, ((PlayerInfo) list.entries.elementAt(0)).progress.level);
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Xem thêm");
        waitUntil("players page 2", () -> list.tab == 1 && list.groupId == 1);
        list.activeCommand.action.run();
        hub(4);
        choose("Top bang hội");
        waitUntil("top guilds", () -> GameScreen.currentScreen == list && list.tab == 4 && list.entries.size() > 0);
        assertEquals("Hào Kiệt", ((RankEntry) list.entries.elementAt(0)).name);
    }

    @Test
    public void pagingPastTheLastPageWrapsToTheFirst() throws Exception {
        hub(4);
        choose("Top đại gia");
        waitUntil("top rich", () -> GameScreen.currentScreen == list && list.tab == 0);
        list.groupId = (server.world.accounts().size() - 1) / 10;
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Xem thêm");
        waitUntil("page 1 again", () -> list.groupId == 0 && GameScreen.activePopup == null);
        assertEquals("player4", name(0));
    }

    @Test
    public void eventsPage() throws Exception {
        hub(7);
        SearchScreen page = SearchScreen.getInstance();
        waitUntil("the events", () -> GameScreen.currentScreen == page && GameScreen.activePopup == null);
        Field caption = SearchScreen.class.getDeclaredField("caption");
        caption.setAccessible(true);
        assertEquals("Sự kiện trong tuần", caption.get(page));
        MicroEmuHarness.pressKey(midlet, -7);
        waitUntil("back to the hub", () -> GameScreen.currentScreen == GameScreen.statusBar);
    }
}
