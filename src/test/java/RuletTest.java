import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.RuletGame;

/** Rulet at room 1, table 1: the MIDlet (player1, seat 0) and a Bot (player2, seat 1). */
public class RuletTest extends GameTestBase {
    private static Bot bot;
    private static final RouletteScreen screen = RouletteScreen.instance;

    @Before
    public void sitDown() throws Exception {
        RuletGame.seconds = 2;
        if (bot == null) {
            login("player1", "123456");
            sitAtFirstTable(8);
            bot = new Bot(server.port()).login("player2", "123456");
            bot.send(61, (byte) 11);
            bot.send(8, BaseScreen.roomId, BaseScreen.tableId, "");
            waitUntil("player2 seated", () -> BaseScreen.find(bot.id) != null);
        }
    }

    /** A round that got bets ends with the wheel standing on its number (the spin lasts some 220 frames, ~11 s). */
    @After
    public void endRound() throws Exception {
        long end = System.currentTimeMillis() + 40000;
        while (!(Boolean) field("showResult") && total(0) + total(1) + total(2) + total(3) + total(4) + total(5) + total(6)
                + total(7) + total(8) + total(9) > 0) {
            assertTrue("the wheel stops", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static Object field(String name) throws Exception {
        java.lang.reflect.Field field = RouletteScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    /** The stake this player shows on this number. */
    private static int stake(int id, int number) throws Exception {
        int seat = BaseScreen.indexOfPlayer(id);
        Vector bets = seat == -1 ? null : ((Vector[]) field("seatBets"))[seat];
        for (int i = 0; bets != null && i < bets.size(); i++) {
            if (((BetEntry) bets.elementAt(i)).number == number) {
                return ((BetEntry) bets.elementAt(i)).amount;
            }
        }
        return 0;
    }

    /** The table's stake shown on the wheel at this number. */
    private static int total(int number) throws Exception {
        return ((int[]) field("seatTotals"))[number];
    }

    private static int me() {
        return GameMidlet.currentUser.money;
    }

    /** "Chọn số" → the number → an amount of the menu. */
    private static void bet(int number, String amount) throws Exception {
        waitUntil("Chọn số", () -> screen.rightSoftKey != null && "Chọn số".equals(screen.rightSoftKey.label));
        MicroEmuHarness.pressKey(midlet, -5);
        choose("Số " + number);
        choose(amount);
    }

    @Test
    public void betShowsEachPlayersStakeOnTheNumber() throws Exception {
        RuletGame.seconds = 4;
        bet(3, "500xu");
        waitUntil("my stake", () -> stake(me(), 3) == 500);
        bet(3, "Số khác");
        GameScreen.mapScreen.scroller.setText("700");
        press("OK");
        waitUntil("my stakes on 3 add up", () -> stake(me(), 3) == 1200);
        bot.clear();
        bot.send(49, BaseScreen.roomId, BaseScreen.tableId, (byte) 3, 300);
        waitUntil("player2's stake", () -> stake(bot.id, 3) == 300);
        assertEquals(1200, stake(me(), 3));
        assertEquals(1500, total(3));
        DataInputStream in = bot.await(49);
        assertEquals(bot.id, in.readInt());
        assertEquals(3, in.readByte());
        assertEquals(300, in.readInt());
        assertEquals(1500, in.readInt());
    }

    @Test
    public void otherAmountMustBeBetweenZeroAndMyMoney() throws Exception {
        bet(4, "Số khác");
        GameScreen.mapScreen.scroller.setText("-1");
        press("OK");
        assertSame(GameScreen.mapScreen, GameScreen.activePopup);
        GameScreen.mapScreen.scroller.setText(String.valueOf(GameMidlet.currentUser.level + 1));
        press("OK");
        waitUntil("the refusal", () -> dialogText().startsWith("Bạn chỉ có " + GameMidlet.currentUser.levelName + "."));
        press("OK");
        assertEquals(0, stake(me(), 4));
    }

    @Test
    public void spinStopsOnTheDrawnNumberAndPaysTheWinningStakeNineTimes() throws Exception {
        RuletGame.nextResult = 3;
        int mine = GameMidlet.currentUser.level;
        int theirs = BaseScreen.find(bot.id).level;
        bot.send(49, BaseScreen.roomId, BaseScreen.tableId, (byte) 5, 200);
        bet(3, "500xu");
        waitUntil("both stakes", () -> stake(me(), 3) == 500 && stake(bot.id, 5) == 200);
        waitUntil("the wheel turns", () -> screen.rightSoftKey == screen.waitingCommand);
        endRound();
        assertEquals(3, field("result"));
        assertEquals(mine + 4500, BaseScreen.find(me()).level);
        assertEquals(mine + 4500, GameMidlet.currentUser.level);
        assertEquals(theirs - 200, BaseScreen.find(bot.id).level);
        assertEquals("Chọn số", screen.rightSoftKey.label);
    }

    @Test
    public void nextRoundsBetClearsTheBoard() throws Exception {
        bet(1, "100xu");
        waitUntil("the wheel turns", () -> screen.rightSoftKey == screen.waitingCommand);
        endRound();
        assertEquals(100, stake(me(), 1));
        bet(2, "100xu");
        waitUntil("the new stake", () -> stake(me(), 2) == 100);
        assertEquals(0, stake(me(), 1));
        assertEquals(0, total(1));
        assertFalse((Boolean) field("showResult"));
    }

    @Test
    public void joiningMidRoundShowsTheStakes() throws Exception {
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Rời bàn");
        waitUntil("the table list", () -> GameScreen.currentScreen == TableListScreen.getInstance() && TableListScreen.getInstance().tables.size() > 0);
        RuletGame.seconds = 4;
        bot.clear();
        bot.send(49, BaseScreen.roomId, BaseScreen.tableId, (byte) 7, 300);
        bot.await(49);
        TableListScreen.getInstance().enterTable();
        waitUntil("player2's stake", () -> GameScreen.currentScreen == screen && stake(bot.id, 7) == 300);
        assertEquals(300, total(7));
        assertTrue(BaseScreen.turnTimeLimit - BaseScreen.elapsed > 0 && BaseScreen.turnTimeLimit <= 4);
    }
}
