import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.XiToGame;

/** Xì tố: the MIDlet (player1, owner, seat 0) and two Bots (player2 seat 1, player3 seat 2) at the first table. */
public class XiToTest extends GameTestBase {
    static final Bot[] bots = new Bot[2];
    static PokerTable screen;
    // the stacks after the table bet, as the last S20 gave them
    static final int[] stacks = new int[5];
    // seat 0 (me): hidden A♥, then K♠ Q♠ J♠ 10♠ (Sảnh); seat 1: 7♣, 9♦ 8♣ 7♦ 9♣ (Thú); seat 2: 8♠, 10♥ J♦ 8♥ Q♣ (Đôi)
    static final byte[][] HANDS = { { c(11, 3), c(10, 0), c(9, 0), c(8, 0), c(7, 0) },
            { c(4, 1), c(6, 2), c(5, 1), c(4, 2), c(6, 1) }, { c(5, 0), c(7, 3), c(8, 2), c(5, 3), c(9, 1) } };

    /** Card code: rank 4 = 7 .. 11 = A, suit 0..3 (♠ ♣ ♦ ♥). */
    static byte c(int rank, int suit) {
        return (byte) (rank * 4 + suit);
    }

    /** From the hub to the first Xì tố table, with both Bots seated. */
    static void sitDown() throws Exception {
        if (bots[0] == null) {
            login("player1", "123456");
            sitAtFirstTable(7);
            screen = PokerTable.instance;
            for (int i = 0; i < 2; i++) {
                bots[i] = new Bot(server.port()).login("player" + (i + 2), "123456");
                bots[i].send(61, (byte) 6);
            }
        }
        for (Bot bot : bots) {
            if (BaseScreen.find(bot.id) == null) {
                bot.send(8, BaseScreen.roomId, BaseScreen.tableId, "");
                waitUntil("seated", () -> BaseScreen.find(bot.id) != null);
            }
        }
        waitUntil("the table", () -> GameScreen.currentScreen == screen && GameScreen.activePopup == null);
    }

    /** Ends a hand left on (the Bots leave), closes the result and sets the turn time back. */
    static void endHand() throws Exception {
        XiToGame.seconds = 20;
        if (screen.playing && !screen.showingResult) {
            for (Bot bot : bots) {
                bot.send(15, BaseScreen.roomId, BaseScreen.tableId);
                waitUntil("gone", () -> BaseScreen.find(bot.id) == null);
            }
            waitUntil("the hand ends", () -> screen.showingResult);
        }
        if (screen.showingResult) {
            screen.resultCommand.action.run();
        }
    }

    /** The next deal gives these hands by seat (hidden card first); the Bots get ready and the owner starts. */
    static void deal(byte[][] hands) throws Exception {
        List<Byte> deck = new ArrayList<Byte>();
        for (byte[] hand : hands) {
            for (byte card : hand) {
                deck.add(card);
            }
        }
        for (int card = 16; card < 48; card++) {
            if (!deck.contains((byte) card)) {
                deck.add((byte) card);
            }
        }
        XiToGame.nextDeck = new byte[32];
        for (int i = 0; i < 32; i++) {
            XiToGame.nextDeck[i] = deck.get(i);
        }
        for (Bot bot : bots) {
            bot.send(16, BaseScreen.roomId, BaseScreen.tableId, true);
            waitUntil("ready", () -> BaseScreen.find(bot.id).online);
        }
        waitUntil("Bắt đầu", () -> screen.rightSoftKey == screen.startCommand);
        MicroEmuHarness.pressKey(midlet, -5);
        for (Bot bot : bots) {
            DataInputStream in = bot.await(20);
            in.skipBytes(13);
            for (int i = 0; i < 5; i++) {
                stacks[i] = in.readInt();
            }
        }
        waitUntil("the cards dealt", () -> screen.started && (Boolean) field("swapped") && card(1, 0).kind == -1 && card(2, 0).kind == -1);
    }

    static Object field(String name) throws Exception {
        Field field = PokerTable.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    static Card card(int seat, int index) throws Exception {
        return ((Card[][]) field("cardSlots"))[seat][index];
    }

    static String label(MenuItem item) {
        return item == null ? "" : item.label;
    }

    static int me() {
        return GameMidlet.currentUser.money;
    }

    static Bot bot(int id) {
        return bots[0].id == id ? bots[0] : bots[1];
    }

    static int cardCount() throws Exception {
        return (Integer) field("cardCount");
    }

    /** A Bot's bet: C21 [R,T][i total of this round]. */
    static void bet(Bot bot, int total) throws Exception {
        bot.send(21, BaseScreen.roomId, BaseScreen.tableId, total);
    }

    /** Presses a soft key (-5 centre, -7 right) once it shows this label. */
    static void key(int code, String label) throws Exception {
        waitUntil(label, () -> label(code == -5 ? screen.rightSoftKey : screen.activeCommand).equals(label));
        MicroEmuHarness.pressKey(midlet, code);
    }

    /** S21 as a Bot reads it: [R,T] i next, i mover's stack, i mover's bet, i bet to match, b n, n × i pot. */
    static void assertMove(DataInputStream in, int next, int stack, int bet, int toMatch) throws Exception {
        in.skipBytes(2);
        assertEquals(next, in.readInt());
        assertEquals(stack, in.readInt());
        assertEquals(bet, in.readInt());
        assertEquals(toMatch, in.readInt());
    }

    /** Whoever has the turn checks (the MIDlet with "Không tố") until the hand has this many cards or ends. */
    static void checkUntil(int cards) throws Exception {
        while (cardCount() < cards && !screen.showingResult) {
            int turn = screen.turnId;
            int count = cardCount();
            if (turn == me()) {
                key(-7, "Không tố");
            } else {
                bet(bot(turn), 0);
            }
            waitUntil("the next turn", () -> screen.turnId != turn || cardCount() != count || screen.showingResult);
        }
    }

    @Before
    public void setUp() throws Exception {
        sitDown();
    }

    @After
    public void tearDown() throws Exception {
        endHand();
    }

    @Test
    public void startDealsAHiddenAndAnOpenCardEachWithStacksAndThePot() throws Exception {
        int myMoney = GameMidlet.currentUser.level;
        deal(HANDS);
        assertEquals(c(11, 3), card(0, 0).kind);
        assertEquals(c(10, 0), card(0, 1).kind);
        assertEquals(-1, card(1, 0).kind);
        assertEquals(c(6, 2), card(1, 1).kind);
        assertEquals(c(7, 3), card(2, 1).kind);
        assertEquals(myMoney - 100, ((int[]) field("stacks"))[0]);
        assertEquals(stacks[1], ((int[]) field("stacks"))[1]);
        assertEquals(300, ((int[]) field("scores"))[0]);
        assertEquals(me(), screen.turnId);
        waitUntil("Tố and Không tố", () -> label(screen.rightSoftKey).equals("Tố") && label(screen.activeCommand).equals("Không tố"));
    }

    @Test
    public void betsAreRelayedAndTheOptionsFollowWhatIsOwed() throws Exception {
        deal(HANDS);
        key(-5, "Tố");
        choose("" + stacks[0] / 2);
        assertMove(bots[0].await(21), bots[0].id, stacks[0] - stacks[0] / 2, stacks[0] / 2, stacks[0] / 2);
        bet(bots[0], 60000);
        assertMove(bots[0].await(21), bots[1].id, stacks[1] - 60000, 60000, 60000);
        bet(bots[1], 60000);
        assertMove(bots[0].await(21), me(), stacks[2] - 60000, 60000, 60000);
        waitUntil("Theo", () -> label(screen.rightSoftKey).equals("Theo"));
        assertEquals("Bỏ", label(screen.activeCommand));
        MicroEmuHarness.pressKey(midlet, -5);
        waitUntil("Không", () -> label(screen.activeCommand).equals("Không"));
        assertEquals("Tố thêm", label(screen.rightSoftKey));
        MicroEmuHarness.pressKey(midlet, -7);
        assertMove(bots[0].await(21), -1, stacks[0] - 60000, 60000, 60000);
        waitUntil("the next card", () -> cardCount() == 3);
        assertEquals(180300, ((int[]) field("scores"))[0]);
    }

    @Test
    public void foldSendsC49AndTheFoldedSeatShows() throws Exception {
        deal(HANDS);
        key(-7, "Không tố");
        bots[0].await(21);
        bots[0].send(49, BaseScreen.roomId, BaseScreen.tableId);
        waitUntil("player2 folded", () -> ((boolean[]) field("folded"))[1]);
        bet(bots[1], 1000);
        key(-7, "Bỏ");
        bots[1].await(49);
        DataInputStream folded = bots[1].await(49);
        folded.skipBytes(2);
        assertEquals(me(), folded.readInt());
        waitUntil("player3 wins", () -> screen.showingResult && (Integer) field("resultSeat") == bots[1].id);
        assertTrue(((boolean[]) field("folded"))[0]);
    }

    @Test
    public void eachRoundDealsTheNextOpenCardUpToFive() throws Exception {
        deal(HANDS);
        checkUntil(3);
        assertEquals(c(9, 0), card(0, 2).kind);
        assertEquals(c(5, 1), card(1, 2).kind);
        assertEquals(c(8, 2), card(2, 2).kind);
        assertEquals(me(), screen.turnId);
        waitUntil("Tố", () -> label(screen.rightSoftKey).equals("Tố"));
        checkUntil(5);
        assertEquals(c(6, 1), card(1, 4).kind);
        assertEquals(bots[0].id, screen.turnId);
    }

    @Test
    public void finishShowsTheHandsAndTheBestHandTakesThePot() throws Exception {
        int myMoney = GameMidlet.currentUser.level;
        deal(HANDS);
        checkUntil(6);
        waitUntil("my win", () -> GameMidlet.currentUser.level == myMoney + 200);
        assertEquals(me(), field("resultSeat"));
        assertEquals(c(4, 1), card(1, 0).kind);
        assertEquals(c(5, 0), card(2, 0).kind);
        assertEquals(myMoney + 200, ((int[]) field("stacks"))[0]);
        assertEquals(stacks[1], ((int[]) field("stacks"))[1]);
        key(-5, "Tiếp tục");
        waitUntil("the owner may start again", () -> screen.rightSoftKey == screen.startCommand);
    }

    @Test
    public void timeOutRunsTheRightCommandEachTurn() throws Exception {
        XiToGame.seconds = 1;
        deal(HANDS);
        assertMove(bots[0].await(21), bots[0].id, stacks[0], 0, 0);
        Thread.sleep(1200);
        bet(bots[0], 1000);
        assertMove(bots[0].await(21), bots[1].id, stacks[1] - 1000, 1000, 1000);
        bet(bots[1], 1000);
        assertMove(bots[0].await(21), me(), stacks[2] - 1000, 1000, 1000);
        long turn = System.currentTimeMillis();
        bots[0].await(49);
        assertTrue(System.currentTimeMillis() - turn > 700);
    }

    @Test
    public void joiningDuringAHandRestoresTheTable() throws Exception {
        deal(HANDS);
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Rời bàn");
        waitUntil("the tables", () -> GameScreen.currentScreen == TableListScreen.getInstance() && GameScreen.activePopup == null);
        assertMove(bots[1].await(21), bots[0].id, stacks[0], 0, 0);
        bet(bots[0], 1000);
        assertMove(bots[1].await(21), bots[1].id, stacks[1] - 1000, 1000, 1000);
        TableListScreen.getInstance().enterTable();
        waitUntil("watching", () -> GameScreen.currentScreen == screen && screen.watching && card(1, 1) != null);
        assertEquals(bots[1].id, screen.turnId);
        assertEquals(-1, card(1, 0).kind);
        assertEquals(c(6, 2), card(1, 1).kind);
        assertEquals(c(7, 3), card(2, 1).kind);
        assertNull(card(0, 0));
        assertEquals(1000, ((int[]) field("bets"))[1]);
        assertEquals(stacks[1] - 1000, ((int[]) field("stacks"))[1]);
        assertEquals(1300, ((int[]) field("scores"))[0]);
        waitUntil("no commands while watching", () -> screen.rightSoftKey == null && screen.activeCommand == null);
    }
}
