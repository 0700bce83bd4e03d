import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.TienLenGame;

/** Tiến lên: the MIDlet (player1, owner, seat 0) and two Bots (player2 seat 1, player3 seat 2) at the first table. */
public class TienLenTest extends GameTestBase {
    // my hand: 3♠ (card 0) leads; no instant win; the bots get the rest in order
    private static final byte[] MINE = { 51, 0, 1, 8, 13, 17, 22, 27, 33, 38, 41, 46, 50 };
    private static final Bot[] bots = new Bot[2];
    // each bot's 13 cards from its S20
    private final byte[][] hands = new byte[2][13];

    @Before
    public void sitDown() throws Exception {
        if (bots[0] == null) {
            login("player1", "123456");
            sitAtFirstTable(0);
            for (int i = 0; i < 2; i++) {
                bots[i] = new Bot(server.port()).login("player" + (i + 2), "123456");
                bots[i].send(61, (byte) 3);
            }
        }
        for (Bot bot : bots) {
            if (BaseScreen.find(bot.id) == null) {
                bot.send(8, BaseScreen.roomId, BaseScreen.tableId, "");
                waitUntil("seated", () -> BaseScreen.find(bot.id) != null);
            }
        }
        waitUntil("the table", () -> GameScreen.currentScreen == GameFlow.instance && GameScreen.activePopup == null);
    }

    @After
    public void endHand() throws Exception {
        TienLenGame.seconds = 20;
        if (GameFlow.instance.playing) {
            for (Bot bot : bots) {
                if (BaseScreen.find(bot.id) != null) {
                    bot.send(15, BaseScreen.roomId, BaseScreen.tableId);
                    waitUntil("gone", () -> BaseScreen.find(bot.id) == null);
                }
            }
            waitUntil("the hand ends", () -> !GameFlow.instance.playing);
        }
        if (GameFlow.instance.showingResult) {
            GameFlow.instance.resultCommand.action.run();
        }
    }

    /** The bots get ready, the owner starts; I get this hand, the bots the rest of the deck in order. */
    private void deal(byte[] mine) throws Exception {
        int[] first = new int[13];
        for (int i = 0; i < 13; i++) {
            first[i] = mine[i];
        }
        TienLenGame.nextDeck = deck(first);
        for (Bot bot : bots) {
            bot.send(16, BaseScreen.roomId, BaseScreen.tableId, true);
            waitUntil("ready", () -> BaseScreen.find(bot.id).online);
        }
        waitUntil("Bắt đầu", () -> GameFlow.instance.rightSoftKey == GameFlow.instance.startCommand);
        MicroEmuHarness.pressKey(midlet, -5);
        for (int i = 0; i < 2; i++) {
            DataInputStream in = bots[i].await(20);
            in.skipBytes(3);
            in.readFully(hands[i]);
        }
        waitUntil("my hand", () -> GameFlow.instance.cards.size() == 13 && GameFlow.instance.playing);
    }


    private static Card card(int index) {
        return (Card) GameFlow.instance.cards.elementAt(index);
    }

    /** S21 as a bot reads it: [R,T] i player, b n, n cards, i next. */
    private static void assertPlay(DataInputStream in, int player, int next, int... cards) throws Exception {
        in.skipBytes(2);
        assertEquals(player, in.readInt());
        assertEquals(cards.length, in.readByte());
        for (int card : cards) {
            assertEquals(card, in.readByte());
        }
        assertEquals(next, in.readInt());
    }

    /** S49 as a bot reads it: [R,T] i next, i seconds, z new round. */
    private static void assertTurn(DataInputStream in, int next, boolean newRound) throws Exception {
        in.skipBytes(2);
        assertEquals(next, in.readInt());
        in.readInt();
        assertEquals(newRound, in.readBoolean());
    }

    private static void play(Bot bot, byte... cards) throws Exception {
        Object[] values = new Object[cards.length + 3];
        values[0] = BaseScreen.roomId;
        values[1] = BaseScreen.tableId;
        values[2] = (byte) cards.length;
        for (int i = 0; i < cards.length; i++) {
            values[3 + i] = cards[i];
        }
        bot.send(21, values);
    }

    private static void pass(Bot bot) throws Exception {
        bot.send(49, BaseScreen.roomId, BaseScreen.tableId);
    }

    private static int me() {
        return GameMidlet.currentUser.money;
    }

    @Test
    public void dealShowsMyHandTheOthersCountsAndTheTurn() throws Exception {
        deal(MINE);
        for (int i = 1; i < 13; i++) {
            assertTrue(card(i - 1).kind < card(i).kind);
        }
        assertEquals(0, card(0).kind);
        assertEquals(51, card(12).kind);
        assertArrayEquals(new int[] { 13, 13, 13, 0 }, GameFlow.instance.cardCounts);
        assertEquals(me(), GameFlow.instance.turnId);
        assertEquals("Đánh", GameFlow.instance.rightSoftKey.label);
    }

    @Test
    public void playSelectedCardsMovesThemToTheMiddle() throws Exception {
        deal(MINE);
        key(-1, "3♠ picked", () -> card(0).highlighted);
        key(-4, "cursor on 3♣", () -> GameFlow.instance.selection == 1);
        key(-1, "3♣ picked", () -> card(1).highlighted);
        MicroEmuHarness.pressKey(midlet, -5);
        for (Bot bot : bots) {
            assertPlay(bot.await(21), me(), bots[0].id, 0, 1);
        }
        waitUntil("the turn moves on", () -> GameFlow.instance.turnId == bots[0].id);
        assertEquals(11, GameFlow.instance.cards.size());
        assertEquals(8, card(0).kind);
        assertEquals(2, GameFlow.instance.middle.size());
        assertEquals(11, GameFlow.instance.cardCounts[0]);
        assertNull(GameFlow.instance.rightSoftKey);
    }

    @Test
    public void passMovesTheTurnAndWhenAllOthersPassANewRoundStarts() throws Exception {
        deal(MINE);
        key(-1, "3♠ picked", () -> card(0).highlighted);
        key(-5, "player2's turn", () -> GameFlow.instance.turnId == bots[0].id);
        play(bots[0], hands[0][0]);
        waitUntil("player3's turn", () -> GameFlow.instance.turnId == bots[1].id);
        play(bots[1], hands[1][0]);
        waitUntil("my turn", () -> GameFlow.instance.turnId == me());
        assertEquals("Bỏ lượt", GameFlow.instance.activeCommand.label);
        MicroEmuHarness.pressKey(midlet, -7);
        assertTurn(bots[0].await(49), bots[0].id, false);
        waitUntil("I am out of this round", () -> GameFlow.instance.turnId == bots[0].id && GameFlow.instance.rightSoftKey == null);
        assertEquals(-1, GameFlow.instance.phase);
        pass(bots[0]);
        assertTurn(bots[0].await(49), bots[1].id, true);
        waitUntil("player3 leads a new round", () -> GameFlow.instance.middle.isEmpty() && GameFlow.instance.turnId == bots[1].id);
        assertFalse(GameFlow.instance.cardsPlayed);
        assertEquals(0, GameFlow.instance.phase);
    }

    @Test
    public void deselectDropsThePickedCards() throws Exception {
        deal(MINE);
        key(-1, "3♠ picked", () -> card(0).highlighted);
        key(-3, "cursor wraps to the last card", () -> GameFlow.instance.selection == 12);
        key(-1, "2♥ picked", () -> card(12).highlighted);
        assertEquals("Bỏ chọn", GameFlow.instance.activeCommand.label);
        key(-7, "nothing picked", () -> !card(0).highlighted && !card(12).highlighted);
        assertEquals(0, GameFlow.instance.selection);
        key(-5, "nothing to play", () -> dialogText().trim().equals("Bạn chưa chọn bài."));
        key(-5, "OK", () -> GameScreen.activePopup == null);
        assertEquals(13, GameFlow.instance.cards.size());
        assertEquals(me(), GameFlow.instance.turnId);
    }

    @Test
    public void firstPlayerOutOfCardsEndsTheHandAndMoneyMoves() throws Exception {
        deal(MINE);
        int myMoney = GameMidlet.currentUser.level;
        int player2Money = BaseScreen.find(bots[0].id).level;
        key(-1, "3♠ picked", () -> card(0).highlighted);
        key(-5, "player2's turn", () -> GameFlow.instance.turnId == bots[0].id);
        play(bots[0], hands[0]);
        waitUntil("the money", () -> GameMidlet.currentUser.level == myMoney - 12 * 100);
        assertTrue(GameFlow.instance.showingResult);
        assertFalse(GameFlow.instance.playing);
        assertEquals(12, GameFlow.instance.shownHands[0].length);
        assertEquals(13, GameFlow.instance.shownHands[2].length);
        waitUntil("player2 wins", () -> BaseScreen.find(bots[0].id).level == player2Money + 25 * 100);
        assertEquals("Tiếp tục", GameFlow.instance.rightSoftKey.label);
        MicroEmuHarness.pressKey(midlet, -5);
        waitUntil("the owner may start again", () -> GameFlow.instance.rightSoftKey == GameFlow.instance.startCommand);
    }

    @Test
    public void dealtInstantWinIsClaimedAndShown() throws Exception {
        deal(new byte[] { 0, 1, 4, 5, 9, 10, 12, 14, 17, 18, 33, 34, 51 });
        for (Bot bot : bots) {
            DataInputStream in = bot.await(53);
            in.skipBytes(2);
            assertEquals(me(), in.readInt());
            assertEquals(0, in.readByte());
        }
        waitUntil("Tới trắng", () -> GameFlow.instance.showingResult && BaseScreen.find(me()).rank == 4);
        assertEquals(3, BaseScreen.find(bots[0].id).rank);
        assertEquals(13, GameFlow.instance.shownHands[0].length);
    }

    @Test
    public void timeOutPlaysTheLowestCardThenPasses() throws Exception {
        TienLenGame.seconds = 1;
        deal(MINE);
        assertPlay(bots[0].await(21), me(), bots[0].id, 0);
        play(bots[0], hands[0][0]);
        waitUntil("player3's turn", () -> GameFlow.instance.turnId == bots[1].id);
        pass(bots[1]);
        assertTurn(bots[0].await(49), me(), false);
        assertTurn(bots[0].await(49), bots[0].id, true);
    }

    @Test
    public void noticeShowsWhenAPlayerLeavesDuringTheHand() throws Exception {
        deal(MINE);
        bots[1].send(15, BaseScreen.roomId, BaseScreen.tableId);
        Field notice = BaseScreen.class.getDeclaredField("notice");
        notice.setAccessible(true);
        waitUntil("the notice", () -> "player3 đã rời bàn.".equals(notice.get(null)));
        assertTrue(GameFlow.instance.playing);
    }
}
