import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import standin.Account;

/** "Bản thân": the three tabs, editing the details, and using owned items, as player2 (who owns 2 + 1 items). */
public class ProfileTest extends GameTestBase {
    @Before
    public void inHub() throws Exception {
        GameScreen.clearPopup();
        GameScreen.popupMenu.active = false;
        if (GameMidlet.currentUser == null) {
            account().items.put(1, 2);
            account().items.put(2, 1);
            login("player2", "123456");
        }
        GameScreen.statusBar.onEnter();
        waitUntil("the hub", () -> GameScreen.currentScreen == GameScreen.statusBar);
    }

    private static Account account() {
        return server.world.account("player2");
    }

    private static ProfileScreen profile() {
        return ProfileScreen.getInstance();
    }


    private static void openProfile() throws Exception {
        ProductInfo shown = profile().player;
        GameScreen.statusBar.pageIndex = 3;
        key(-5);
        waitUntil("the profile", () -> GameScreen.currentScreen == profile() && GameScreen.activePopup == null && profile().player != shown);
    }

    /** "Sửa đổi" on the line under the cursor, types the text, "Chọn". */
    private static void edit(String text) throws Exception {
        key(-6);
        type(text);
        key(-5);
    }

    /** The lines the profile paints (wrapped text ends in a newline). */
    private static String[] lines(String name) throws Exception {
        Field field = ProfileScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        String[] lines = (String[]) field.get(profile());
        String[] trimmed = new String[lines == null ? 0 : lines.length];
        for (int i = 0; i < trimmed.length; i++) {
            trimmed[i] = lines[i].trim();
        }
        return trimmed;
    }

    @Test
    public void profileShowsDetailsOwnedItemsAndAchievementsInItsTabs() throws Exception {
        account().city = "Huế";
        openProfile();
        assertEquals("Thành phố: Huế", lines("profileLines")[4]);
        assertEquals("Sửa đổi", profile().leftSoftKey.label);
        key(-3);
        assertNull(profile().leftSoftKey);
        assertTrue(Arrays.asList(lines("textLines")).contains("Cấp 2 + 40%"));
        key(-3);
        int copies = 0;
        for (int count : account().items.values()) {
            copies += count;
        }
        assertEquals(copies, profile().items.size());
        assertEquals("Túi xu nhỏ", ((BetEntry) profile().items.elementAt(0)).nameText);
        assertEquals("Sử dụng", profile().leftSoftKey.label);
        assertEquals("Chọn", profile().rightSoftKey.label);
    }

    /** The connection drops while the item tab is shown: the failure is drawn over it, and its OK leads back to the login. */
    @Test
    public void aDropOnTheItemTabShowsTheFailureOverIt() throws Exception {
        openProfile();
        key(-3);
        key(-3, "the item tab", () -> profile().leftSoftKey != null && profile().leftSoftKey.label.equals("Sử dụng"));
        server.world.online(GameMidlet.currentUser.money).close();
        waitUntil("the failure", () -> dialogText().startsWith("Kết nối thất bại."));
        GameScreen.currentScreen.paint(javax.microedition.lcdui.Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight).getGraphics());
        press("OK");
        login("player2", "123456");
    }

    @Test
    public void editProfileTakesValidYearsAndSavesWhatChanged() throws Exception {
        openProfile();
        key(-2);
        key(-2);
        key(-2);
        edit("2015");
        assertEquals("Năm sinh: (chưa nhập năm sinh)", lines("profileLines")[2]);
        edit("1985");
        key(-7);
        waitUntil("the year alone saved", () -> account().birthYear == 1985);

        openProfile();
        assertEquals("Năm sinh: 1985", lines("profileLines")[2]);
        edit("vui qua");
        key(-2);
        edit("Nguyen Van A");
        key(-2);
        key(-6);
        choose("Nữ");
        key(-2);
        key(-2);
        edit("Le Loi");
        key(-2);
        key(-6);
        choose("Cần Thơ");
        key(-2);
        edit("0123456789");
        key(-7);
        waitUntil("the details saved", () -> account().idCard.equals("0123456789"));
        assertEquals("vui qua", account().status);
        assertEquals("Nguyen Van A", account().fullName);
        assertEquals(2, account().gender);
        assertEquals("Le Loi", account().address);
        assertEquals("Cần Thơ", account().city);

        openProfile();
        assertEquals("vui qua", GameMidlet.currentUser.description);
        assertEquals(Arrays.asList("Họ tên: Nguyen Van A", "Giới tính: Nữ", "Năm sinh: 1985", "Địa chỉ: Le Loi",
                "Thành phố: Cần Thơ", "Số CMND: 0123456789", "Mật khẩu: ***"), Arrays.asList(lines("profileLines")));
    }

    @Test
    public void useItemsAsksFirstThenTakesThemAndPays() throws Exception {
        openProfile();
        key(-4);
        int owned = profile().items.size();
        int xu = GameMidlet.currentUser.level;
        key(-5);
        key(-4);
        key(-5);
        key(-6);
        waitUntil("the question", () -> dialogText().startsWith("Bạn có muốn sử dụng 2 vật phẩm để nhận 20000 xu không?"));
        key(-5);
        waitUntil("the answer", () -> dialogText().startsWith("Bạn đã sử dụng 2 vật phẩm"));
        assertEquals(owned - 2, profile().items.size());
        assertEquals(xu + 20000, GameMidlet.currentUser.level);
        assertEquals(xu + 20000, account().xu);
        assertNull(account().items.get(1));
    }
}
