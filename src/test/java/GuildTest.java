import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import standin.Account;

/** Guilds on the stand-in's seed: player1 leads Hào Kiệt (guild 1) with player2; player3 leads Thiên Long (guild 2). */
public class GuildTest extends GameTestBase {
    private final FriendListScreen list = FriendListScreen.getInstance();
    private final GuildScreen guild = GuildScreen.getInstance();

    @Before
    public void seed() {
        for (int i = 1; i <= 4; i++) {
            account("player" + i).xu = 100000 * i;
            account("player" + i).guildId = (short) (i < 3 ? 1 : i == 3 ? 2 : 0);
        }
    }

    private static Account account(String name) {
        return server.world.account(name);
    }

    /** Logs the MIDlet in afresh (from the login screen) as this demo account. */
    private static void as(String name) throws Exception {
        GameScreen.clearPopup();
        GameScreen.popupMenu.active = false;
        GameScreen.mainMenu.onEnter();
        login(name, "123456");
    }

    private static void hub(int icon) {
        GameScreen.statusBar.pageIndex = icon;
        MicroEmuHarness.pressKey(midlet, -5);
    }

    private static boolean says(String text) {
        return dialogText().trim().equals(text);
    }

    private static void prompt(String text) throws Exception {
        waitUntil("the prompt", () -> GameScreen.activePopup == GameScreen.mapScreen);
        GameScreen.mapScreen.scroller.setText(text);
        MicroEmuHarness.pressKey(midlet, -5);
    }

    /** Hub "Bang hội" of a member: the guild's page. */
    private void openGuild() throws Exception {
        hub(6);
        waitUntil("the guild page", () -> GameScreen.currentScreen == guild && GameScreen.activePopup == null);
    }

    /** The guild page's Menu "Xem thành viên", with this row selected. */
    private void openMembers(int row) throws Exception {
        openGuild();
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Xem thành viên");
        waitUntil("the members", () -> GameScreen.currentScreen == list && list.tab == 3 && GameScreen.activePopup == null);
        list.selected = row;
    }

    private static List<String> menu() throws Exception {
        MicroEmuHarness.pressKey(midlet, -6);
        waitUntil("the menu", () -> GameScreen.popupMenu.active);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < GameScreen.popupMenu.items.size(); i++) {
            labels.add(((MenuItem) GameScreen.popupMenu.items.elementAt(i)).label);
        }
        GameScreen.popupMenu.active = false;
        return labels;
    }

    private String name(int row) {
        return ((PlayerInfo) list.entries.elementAt(row)).name;
    }

    @Test
    public void noGuildOffersDetailsOrTopGuilds() throws Exception {
        as("player4");
        hub(6);
        waitUntil("the offer", () -> says("Bạn chưa vào bang hội, bạn muốn xem chi tiết không?"));
        MicroEmuHarness.pressKey(midlet, -6);
        waitUntil("the guild page", () -> GameScreen.currentScreen == SearchScreen.getInstance() && GameScreen.activePopup == null);
        MicroEmuHarness.pressKey(midlet, -7);
        waitUntil("the hub", () -> GameScreen.currentScreen == GameScreen.statusBar);
        hub(6);
        waitUntil("the offer", () -> GameScreen.activePopup == GameScreen.dialog);
        MicroEmuHarness.pressKey(midlet, -7);
        waitUntil("top guilds", () -> GameScreen.currentScreen == list && list.tab == 4);
    }

    @Test
    public void guildInfo() throws Exception {
        as("player1");
        openGuild();
        RankEntry info = GuildScreen.guildInfo;
        assertEquals("Hào Kiệt", info.name);
        assertEquals("player1", info.leaderName);
        assertEquals(2, info.memberCount);
        assertEquals(5000000, info.money);
        assertEquals(3, info.levelInfo.level);
        assertEquals("12/05/2011", info.foundedDate);
        MicroEmuHarness.pressKey(midlet, -7);
        waitUntil("the hub", () -> GameScreen.currentScreen == GameScreen.statusBar);
    }

    @Test
    public void membersWithTheLeaderMarked() throws Exception {
        as("player2");
        openMembers(0);
        assertEquals(2, list.entries.size());
        assertEquals("player1", name(0));
        assertTrue(((PlayerInfo) list.entries.elementAt(0)).vip);
        assertFalse(((PlayerInfo) list.entries.elementAt(1)).vip);
    }

    @Test
    public void topGuildsAndTheirMembers() throws Exception {
        as("player1");
        openGuild();
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Top bang hội");
        waitUntil("top guilds", () -> GameScreen.currentScreen == list && list.tab == 4);
        assertEquals("Hào Kiệt", ((RankEntry) list.entries.elementAt(0)).name);
        assertEquals("Thiên Long", ((RankEntry) list.entries.elementAt(1)).name);
        list.selected = 1;
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Xem thành viên");
        waitUntil("its members", () -> list.tab == 3 && list.entries.size() == 1 && name(0).equals("player3"));
    }

    @Test
    public void leaderInvitesFromMembersList() throws Exception {
        as("player1");
        Bot invitee = new Bot(server.port()).login("player4", "123456");
        openMembers(0);
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Mời vào bang hội");
        prompt("player4");
        waitUntil("the question", () -> says("Bạn có chắc muốn thêm player4 vào bang hội không ?"));
        MicroEmuHarness.pressKey(midlet, -6);
        DataInputStream in = invitee.await(78);
        in.readUTF();
        short guildId = in.readShort();
        invitee.send(79, true, guildId, in.readInt());
        waitUntil("the answer", () -> says("player4 đã gia nhập bang."));
        assertEquals(1, account("player4").guildId);
        invitee.close();
    }

    @Test
    public void acceptingAnInvitationJoinsTheGuild() throws Exception {
        as("player4");
        Bot leader = new Bot(server.port()).login("player1", "123456");
        leader.send(78, "player4");
        waitUntil("the invitation", () -> says("player1 mời bạn vào bang Hào Kiệt. Bạn có đồng ý không?"));
        MicroEmuHarness.pressKey(midlet, -6);
        waitUntil("joined", () -> account("player4").guildId == 1);
        assertEquals(1, GameMidlet.currentUser.statusBar.frameIndex);
        GameScreen.clearPopup();
        openGuild();
        assertEquals("Hào Kiệt", GuildScreen.guildInfo.name);
        leader.close();
    }

    @Test
    public void decliningAnInvitationTellsTheLeader() throws Exception {
        as("player4");
        Bot leader = new Bot(server.port()).login("player1", "123456");
        leader.send(78, "player4");
        waitUntil("the invitation", () -> GameScreen.activePopup == GameScreen.dialog && dialogText().startsWith("player1 mời bạn"));
        assertEquals("Đã gửi lời mời đến player4.", leader.await(79).readUTF());
        MicroEmuHarness.pressKey(midlet, -7);
        assertEquals("player4 đã từ chối lời mời vào bang.", leader.await(79).readUTF());
        assertEquals(0, account("player4").guildId);
        assertEquals(0, GameMidlet.currentUser.statusBar.frameIndex);
        leader.close();
    }

    @Test
    public void leaderKicksMember() throws Exception {
        as("player1");
        Bot member = new Bot(server.port()).login("player2", "123456");
        openMembers(1);
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Mời khỏi bang");
        waitUntil("the question", () -> says("Bạn có chắc muốn mời player2 ra khỏi bang hội không?"));
        MicroEmuHarness.pressKey(midlet, -6);
        waitUntil("the row gone", () -> list.entries.size() == 1 && GameScreen.activePopup == null);
        assertEquals("Bạn đã bị mời khỏi bang Hào Kiệt.", member.await(80).readUTF());
        assertEquals(0, account("player2").guildId);
        member.close();
    }

    @Test
    public void memberLeavesAndLosesTheBadge() throws Exception {
        as("player2");
        openGuild();
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Rời bang hội");
        waitUntil("the question", () -> dialogText().startsWith("Rời bang hội bạn có thể bị phạt"));
        MicroEmuHarness.pressKey(midlet, -6);
        waitUntil("left", () -> says("Bạn đã rời bang Hào Kiệt."));
        assertEquals(-1, GameMidlet.currentUser.statusBar.frameIndex);
        assertEquals(0, account("player2").guildId);
    }

    @Test
    public void messageToTheWholeGuild() throws Exception {
        as("player1");
        Bot member = new Bot(server.port()).login("player2", "123456");
        Bot outsider = new Bot(server.port()).login("player3", "123456");
        waitUntil("no recent message", () -> GameScreen.vibrateTicks == 0);
        openMembers(0);
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Gửi tin nhắn toàn bang");
        prompt("họp bang tối nay");
        DataInputStream in = member.await(5);
        assertEquals(account("player1").id, in.readInt());
        assertEquals("player1", in.readUTF());
        assertEquals("[Hào Kiệt] họp bang tối nay", in.readUTF());
        member.send(5, account("player3").id, "ping");
        assertEquals("player2", readSender(outsider.await(5)));
        member.close();
        outsider.close();
    }

    private static String readSender(DataInputStream in) throws Exception {
        in.readInt();
        return in.readUTF();
    }

    @Test
    public void transferMoneyToMember() throws Exception {
        as("player1");
        Bot member = new Bot(server.port()).login("player2", "123456");
        openMembers(1);
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Chuyển tiền");
        prompt("1000");
        waitUntil("my new balance", () -> GameMidlet.currentUser.level == 99000);
        assertEquals(201000, member.await(17).readInt());
        assertEquals(201000, account("player2").xu);
        member.close();
    }

    @Test
    public void transferMoreThanYouHaveIsRefused() throws Exception {
        as("player1");
        openMembers(1);
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Chuyển tiền");
        waitUntil("the prompt", () -> GameScreen.activePopup == GameScreen.mapScreen);
        press("OK");
        assertSame(GameScreen.mapScreen, GameScreen.activePopup);
        prompt("100001");
        waitUntil("the refusal", () -> says("Bạn không đủ tiền."));
        assertEquals(100000, account("player1").xu);
        assertEquals(200000, account("player2").xu);
    }

    @Test
    public void menusOfferOnlyWhatTheRoleAllows() throws Exception {
        as("player2");
        openMembers(0);
        List<String> leaderRow = menu();
        assertTrue(leaderRow.contains("Chuyển tiền"));
        assertFalse(leaderRow.contains("Mời khỏi bang"));
        assertFalse(leaderRow.contains("Mời vào bang hội"));
        list.selected = 1;
        assertFalse(menu().contains("Chuyển tiền"));
        list.activeCommand.action.run();
        waitUntil("the guild page", () -> GameScreen.currentScreen == guild);
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Top bang hội");
        waitUntil("top guilds", () -> GameScreen.currentScreen == list && list.tab == 4);
        list.selected = 1;
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Thông tin bang hội");
        waitUntil("Thiên Long", () -> GameScreen.currentScreen == guild && GuildScreen.guildInfo.name.equals("Thiên Long"));
        assertFalse(menu().contains("Rời bang hội"));
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Xem thành viên");
        waitUntil("its members", () -> list.tab == 3 && name(0).equals("player3") && GameScreen.activePopup == null);
        List<String> otherGuild = menu();
        assertFalse(otherGuild.contains("Gửi tin nhắn toàn bang"));
        assertFalse(otherGuild.contains("Chuyển tiền"));
    }
}
