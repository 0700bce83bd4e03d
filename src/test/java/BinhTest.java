import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.BinhGame;

/** Mậu Binh: the MIDlet (player1, the owner) and a Bot (player2) at the first table of the first room. */
public class BinhTest extends GameTestBase {
    // sorted as dealt: chi 1 2♠ 3♣ 5♦ (Rác), chi 2 a pair of 6 (Dzách), chi 3 three J (Xám chi)
    private static final byte[] MINE = { 49, 0, 5, 14, 16, 17, 22, 27, 28, 37, 38, 39, 44 };
    // the Bot's arrangement: a pair in chi 1 above a chi 2 of nothing, so lủng
    private static final byte[] BOTS = { 8, 9, 32, 20, 24, 33, 42, 47, 40, 41, 48, 50, 4 };
    private static Bot bot;
    private static CardSelectScreen screen;

    @Before
    public void sitDown() throws Exception {
        if (bot == null) {
            login("player1", "123456");
            sitAtFirstTable(6);
            screen = CardSelectScreen.instance;
            bot = new Bot(server.port()).login("player2", "123456");
            bot.send(61, (byte) 2);
        }
        if (BaseScreen.find(bot.id) == null) {
            bot.send(8, BaseScreen.roomId, BaseScreen.tableId, "");
            waitUntil("seated", () -> BaseScreen.find(bot.id) != null);
        }
        waitUntil("the table", () -> GameScreen.currentScreen == screen && GameScreen.activePopup == null);
    }

    @After
    public void endHand() throws Exception {
        BinhGame.seconds = 60;
        GameScreen.clearPopup();
        if (screen.playing && !screen.showingResult) {
            if (screen.activeCommand != null) {
                screen.activeCommand.action.run();
            }
            bot.send(15, BaseScreen.roomId, BaseScreen.tableId);
            waitUntil("the results", () -> screen.showingResult);
        }
        for (int i = 0; i < 20 && screen.showingResult; i++) {
            MicroEmuHarness.pressKey(midlet, -5);
            Thread.sleep(150);
        }
    }

    /** The Bot gets ready, the owner starts; I get MINE, the Bot BOTS (dealt in seat order). */
    private static void deal() throws Exception {
        boolean first = BaseScreen.myIndex < BaseScreen.indexOfPlayer(bot.id);
        int[] cards = new int[26];
        for (int i = 0; i < 13; i++) {
            cards[first ? i : 13 + i] = MINE[i];
            cards[first ? 13 + i : i] = BOTS[i];
        }
        BinhGame.nextDeck = deck(cards);
        bot.send(16, BaseScreen.roomId, BaseScreen.tableId, true);
        waitUntil("ready", () -> BaseScreen.find(bot.id).online);
        waitUntil("Bắt đầu", () -> screen.rightSoftKey == screen.startCommand);
        MicroEmuHarness.pressKey(midlet, -5);
        bot.await(20);
        waitUntil("my hand", () -> screen.cards.size() == 13 && screen.playing);
        waitUntil("the cards in place", () -> card(12).posY == card(12).targetY);
    }

    private static int[] hand() {
        int[] kinds = new int[screen.cards.size()];
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = ((Card) screen.cards.elementAt(i)).kind;
        }
        return kinds;
    }

    private static Object field(String name) throws Exception {
        Field field = CardSelectScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }


    /** Moves the cursor to this card with left/right and raises it (up). */
    private static void pick(int index) throws Exception {
        while ((Integer) field("selectedIndex") != index) {
            int from = (Integer) field("selectedIndex");
            key(index < from ? -3 : -4, "the cursor moved", () -> (Integer) field("selectedIndex") != from);
        }
        key(-1, "card " + index + " picked", () -> card(index).highlighted);
    }

    private static Card card(int index) {
        return (Card) screen.cards.elementAt(index);
    }

    /** Sends a Bot's arranged hand (C21). */
    private static void done(Bot who, byte[] cards) throws Exception {
        Object[] values = new Object[15];
        values[0] = BaseScreen.roomId;
        values[1] = BaseScreen.tableId;
        for (int i = 0; i < 13; i++) {
            values[2 + i] = cards[i];
        }
        who.send(21, values);
    }

    /** S49 or the like as a Bot reads it: [R,T] i id. */
    private static int idIn(DataInputStream in) throws Exception {
        in.skipBytes(2);
        return in.readInt();
    }

    @Test
    public void dealShowsThirteenSortedCards() throws Exception {
        deal();
        assertArrayEquals(new int[] { 0, 5, 14, 16, 17, 22, 27, 28, 37, 38, 39, 44, 49 }, hand());
        assertEquals("Xong", screen.activeCommand.label);
        assertEquals(60, BaseScreen.turnTimeLimit);
    }

    @Test
    public void twoPickedCardsSwapBetweenChi() throws Exception {
        deal();
        pick(0);
        pick(12);
        assertEquals("Đổi", screen.rightSoftKey.label);
        key(-5, "swapped", () -> card(0).kind == 49 && card(12).kind == 0);
        waitUntil("both cards in place", () -> !card(0).highlighted && !card(12).highlighted);
        assertNull(screen.rightSoftKey);
    }

    @Test
    public void aThirdCardIsRefused() throws Exception {
        deal();
        pick(0);
        pick(1);
        key(-4, "cursor on 5♦", () -> (Integer) field("selectedIndex") == 2);
        key(-1, "refused", () -> dialogText().trim().equals("chỉ có thể chọn được 2 lá."));
        assertFalse(card(2).highlighted);
    }

    @Test
    public void touchPicksTheCardUnderThePointerAcrossTheChiGaps() throws Exception {
        deal();
        int y = BaseScreen.playerPositions[2].posY + 2 * (Integer) field("cardSpacing") - BaseScreen2.lineHeight / 2;
        // the left edge of each card, and the gaps after chi 1 and chi 2 where the last card of the chi shows whole
        int[] xs = { card(0).posX - 12, card(3).posX - 12, card(3).posX - 15, card(8).posX - 15, card(12).posX - 12 };
        int[] picked = { 0, 3, 2, 7, 12 };
        for (int i = 0; i < xs.length; i++) {
            int at = i;
            tap(xs[i], y);
            waitUntil("card " + picked[i], () -> (Integer) field("selectedIndex") == picked[at]);
        }
        tap(xs[4], y);
        waitUntil("A♣ picked", () -> card(12).highlighted);
    }

    @Test
    public void doneIsSeenByTheOthers() throws Exception {
        deal();
        done(bot, BOTS);
        waitUntil("player2 done", () -> ((boolean[]) field("revealed"))[BaseScreen.indexOfPlayer(bot.id)]);
        assertTrue(screen.playing);
        key(-7, "Xong sent", () -> screen.activeCommand == null);
        assertEquals(GameMidlet.currentUser.money, idIn(bot.await(49)));
    }

    @Test
    public void timeOutSendsTheHandAsItIs() throws Exception {
        BinhGame.seconds = 1;
        deal();
        assertEquals(GameMidlet.currentUser.money, idIn(bot.await(49)));
        assertNull(screen.activeCommand);
    }

    @Test
    public void resultsAreRevealedChiByChiAndMoneyMoves() throws Exception {
        deal();
        int myMoney = GameMidlet.currentUser.level;
        pick(0);
        pick(12);
        key(-5, "swapped", () -> card(0).kind == 49);
        done(bot, BOTS);
        key(-7, "the results", () -> screen.showingResult);
        // the Bot reads my hand as I arranged it, chi 1 first
        DataInputStream in = bot.await(51);
        in.skipBytes(3 + 13 * BaseScreen.myIndex);
        byte[] mine = new byte[13];
        in.readFully(mine);
        assertArrayEquals(new byte[] { 49, 5, 14, 16, 17, 22, 27, 28, 37, 38, 39, 44, 0 }, mine);
        String[][] labels = (String[][]) field("labels");
        assertEquals("Xám chi", labels[BaseScreen.myIndex][2]);
        assertTrue(((boolean[]) field("busted"))[BaseScreen.indexOfPlayer(bot.id)]);
        assertEquals(myMoney + 300, GameMidlet.currentUser.level);
        assertEquals("Tiếp", screen.rightSoftKey.label);
        key(-5, "chi 2", () -> (Integer) field("phase") == 1);
        assertEquals("Dzách", labels[BaseScreen.myIndex][1]);
        key(-5, "chi 1", () -> (Integer) field("phase") == 0);
        assertEquals("Tiếp tục", screen.rightSoftKey.label);
        key(-5, "the table", () -> !screen.showingResult && screen.rightSoftKey == screen.startCommand);
    }

    @Test
    public void joiningDuringAHandWatchesItToTheResults() throws Exception {
        byte room = BaseScreen.roomId, table = BaseScreen.tableId;
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Rời bàn");
        waitUntil("the tables", () -> GameScreen.currentScreen == TableListScreen.getInstance() && GameScreen.activePopup == null);
        bot.await(14);
        Bot other = new Bot(server.port()).login("player3", "123456");
        other.send(61, (byte) 2);
        other.send(8, room, table, "");
        other.await(8);
        other.send(16, room, table, true);
        bot.await(16);
        bot.send(20, room, table);
        DataInputStream dealt = bot.await(20);
        dealt.skipBytes(3);
        byte[] cards = new byte[13];
        dealt.readFully(cards);
        done(bot, cards);
        TableListScreen.getInstance().enterTable();
        waitUntil("watching", () -> GameScreen.currentScreen == screen && screen.watching && screen.playing);
        assertTrue(BaseScreen.turnTimeLimit > 50);
        waitUntil("player2 done", () -> ((boolean[]) field("revealed"))[BaseScreen.indexOfPlayer(bot.id)]);
        dealt = other.await(20);
        dealt.skipBytes(3);
        dealt.readFully(cards);
        done(other, cards);
        waitUntil("the results", () -> screen.showingResult);
        assertEquals(0, screen.cards.size());
        assertEquals(-1, ((byte[][]) field("cardValues"))[BaseScreen.myIndex][0]);
        other.send(15, room, table);
        bot.send(15, room, table);
        waitUntil("my table again", () -> screen.ownerId == GameMidlet.currentUser.money);
        other.close();
    }
}
