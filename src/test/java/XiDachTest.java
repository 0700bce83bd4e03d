import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.XiDachGame;

/** Xì dách at room 1, table 1: the MIDlet (player1, seat 0) and Bots player2 (seat 1) and player3 (seat 2); the owner is the banker. */
public class XiDachTest extends GameTestBase {
    private static final Bot[] bots = new Bot[3];
    private static BoardScreen screen;

    @Before
    public void sitDown() throws Exception {
        if (bots[0] == null) {
            login("player1", "123456");
            sitAtFirstTable(4);
            screen = BoardScreen.instance;
            for (int i = 0; i < 3; i++) {
                bots[i] = new Bot(server.port()).login("player" + (i + 2), "123456");
                bots[i].send(61, (byte) 10);
            }
            for (int i = 0; i < 2; i++) {
                join(bots[i]);
            }
        }
    }

    @After
    public void endHand() throws Exception {
        XiDachGame.seconds = 20;
        finishHand();
        if (BaseScreen.find(bots[2].id) != null) {
            bots[2].send(15, BaseScreen.roomId, BaseScreen.tableId);
            waitUntil("player4 gone", () -> BaseScreen.find(bots[2].id) == null);
        }
    }

    /** Each player in turn stands; the banker's stand checks everyone left; then "Tiếp tục". */
    private static void finishHand() throws Exception {
        while (screen.playing && !screen.showingResult) {
            int turn = screen.turnId;
            Bot bot = bot(turn);
            if (bot != null) {
                bot.send(49, BaseScreen.roomId, BaseScreen.tableId);
            } else {
                GameController.instance.sendAction(BaseScreen.roomId, BaseScreen.tableId);
            }
            waitUntil("the turn moves on", () -> screen.turnId != turn || screen.showingResult);
        }
        if (screen.showingResult) {
            screen.resultCommand.action.run();
        }
    }

    private static void join(Bot bot) throws Exception {
        bot.send(8, BaseScreen.roomId, BaseScreen.tableId, "");
        waitUntil("seated", () -> BaseScreen.find(bot.id) != null);
    }

    private static Bot bot(int id) {
        for (Bot bot : bots) {
            if (bot.id == id) {
                return bot;
            }
        }
        return null;
    }

    private static int me() {
        return GameMidlet.currentUser.money;
    }

    /** Makes the MIDlet or player2 the owner (banker): the owner leaves and comes back to the seat it had. */
    private static void banker(boolean me) throws Exception {
        if (me == (screen.ownerId == me())) {
            return;
        }
        if (me) {
            bots[0].send(15, BaseScreen.roomId, BaseScreen.tableId);
            waitUntil("I own the table", () -> screen.ownerId == me());
            join(bots[0]);
            return;
        }
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Rời bàn");
        waitUntil("the table list", () -> GameScreen.currentScreen == TableListScreen.getInstance() && TableListScreen.getInstance().tables.size() > 0);
        TableListScreen.getInstance().enterTable();
        waitUntil("back at the table", () -> GameScreen.currentScreen == screen && BaseScreen.find(me()) != null && screen.ownerId == bots[0].id);
    }

    /** The others get ready and the owner starts; the deal gives seat 0, 1, 2 two cards each from these, then the draws. */
    private static void deal(int... cards) throws Exception {
        XiDachGame.nextDeck = deck(cards);
        for (Bot bot : bots) {
            if (BaseScreen.find(bot.id) != null && bot.id != screen.ownerId) {
                bot.send(16, BaseScreen.roomId, BaseScreen.tableId, true);
                waitUntil("ready", () -> BaseScreen.find(bot.id).online);
            }
        }
        for (Bot bot : bots) {
            bot.clear();
        }
        if (screen.ownerId == me()) {
            waitUntil("Bắt đầu", () -> screen.rightSoftKey == screen.startCommand);
            MicroEmuHarness.pressKey(midlet, -5);
        } else {
            waitUntil("Sẵn sàng", () -> screen.rightSoftKey == screen.readyCommand);
            MicroEmuHarness.pressKey(midlet, -5);
            waitUntil("I am ready", () -> BaseScreen.find(me()).online);
            bot(screen.ownerId).send(20, BaseScreen.roomId, BaseScreen.tableId);
        }
        waitUntil("the deal", () -> screen.playing && BoardScreen.getSeats(screen)[0][1] != null && BoardScreen.getSeats(screen)[0][1].kind == cards[1]);
    }

    private static int[] kinds(int seat) {
        Card[] hand = BoardScreen.getSeats(screen)[seat];
        int n = 0;
        while (n < 5 && hand[n] != null) {
            n++;
        }
        int[] kinds = new int[n];
        for (int i = 0; i < n; i++) {
            kinds[i] = hand[i].kind;
        }
        return kinds;
    }

    private static String label(MenuItem item) {
        return item == null ? null : item.label;
    }

    private static void stand(Bot bot) throws Exception {
        bot.send(49, BaseScreen.roomId, BaseScreen.tableId);
        waitUntil("the turn moves on", () -> screen.turnId != bot.id);
    }

    @Test
    public void startGivesEachPlayerTwoCardsAndTheOthersSeeBacks() throws Exception {
        banker(false);
        deal(4, 8, 48, 44, 16, 24);
        assertArrayEquals(new int[] { 4, 8 }, kinds(0));
        assertArrayEquals(new int[] { -1, -1 }, kinds(1));
        assertArrayEquals(new int[] { -1, -1 }, kinds(2));
        assertNull(BoardScreen.getSeats(screen)[3][0]);
        assertEquals(bots[1].id, screen.turnId);
        assertNull(screen.rightSoftKey);
        DataInputStream in = bots[0].await(20);
        in.skipBytes(3);
        assertEquals(48, in.readByte());
        assertEquals(44, in.readByte());
        assertEquals(bots[1].id, in.readInt());
    }

    @Test
    public void drawAddsCardsUpToFiveThenOnlyStandIsLeft() throws Exception {
        banker(false);
        deal(4, 8, 48, 44, 16, 24, 12, 1, 5, 9);
        bots[1].send(21, BaseScreen.roomId, BaseScreen.tableId);
        waitUntil("player3's third card, face down", () -> BoardScreen.getSeatCounts(screen)[2] == 3);
        assertArrayEquals(new int[] { -1, -1, -1 }, kinds(2));
        bots[0].await(21);
        stand(bots[1]);
        waitUntil("my turn", () -> "Rút".equals(label(screen.rightSoftKey)) && "Dằng".equals(label(screen.activeCommand)));
        for (int n = 3; n <= 5; n++) {
            int count = n;
            MicroEmuHarness.pressKey(midlet, -5);
            waitUntil("card " + n, () -> BoardScreen.getSeatCounts(screen)[0] == count && screen.rightSoftKey != null);
            DataInputStream in = bots[0].await(21);
            in.skipBytes(2);
            assertEquals(-1, in.readByte());
            assertEquals(me(), in.readInt());
        }
        assertArrayEquals(new int[] { 4, 8, 1, 5, 9 }, kinds(0));
        MicroEmuHarness.pressKey(midlet, -5);
        waitUntil("no more cards", () -> screen.rightSoftKey == null && "Dằng".equals(label(screen.activeCommand)));
        assertEquals(5, BoardScreen.getSeatCounts(screen)[0]);
    }

    @Test
    public void standPassesTheTurnToTheBanker() throws Exception {
        banker(false);
        deal(4, 8, 48, 44, 16, 24);
        stand(bots[1]);
        waitUntil("my turn", () -> screen.turnId == me() && screen.activeCommand != null);
        MicroEmuHarness.pressKey(midlet, -7);
        bots[0].await(49);
        DataInputStream in = bots[0].await(49);
        in.skipBytes(2);
        assertEquals(bots[0].id, in.readInt());
        waitUntil("the banker's turn", () -> screen.turnId == bots[0].id);
        assertNull(screen.rightSoftKey);
        assertNull(screen.activeCommand);
    }

    @Test
    public void timeOutStands() throws Exception {
        banker(false);
        XiDachGame.seconds = 1;
        deal(4, 8, 48, 44, 16, 24);
        stand(bots[1]);
        bots[0].await(49);
        DataInputStream in = bots[0].await(49);
        in.skipBytes(2);
        assertEquals(bots[0].id, in.readInt());
    }

    @Test
    public void bankerChecksAPlayerAndTheMoneyMovesByThePoints() throws Exception {
        banker(true);
        // me K Q = 20, player2 A K = xì dách, player3 5 7 = 12
        deal(48, 44, 0, 49, 16, 24);
        stand(bots[0]);
        stand(bots[1]);
        waitUntil("my turn", () -> "Rút".equals(label(screen.rightSoftKey)) && "Xét bài".equals(label(screen.activeCommand)));
        MicroEmuHarness.pressKey(midlet, -7);
        choose("player2");
        waitUntil("player2's hand shows", () -> kinds(1)[0] == 0);
        assertArrayEquals(new int[] { 0, 49 }, kinds(1));
        bots[0].await(67);
        DataInputStream in = bots[0].await(67);
        in.skipBytes(5);
        assertEquals(bots[0].id, in.readInt());
        assertEquals(200, in.readInt());
        assertEquals("Xì dách - Thắng", in.readUTF());
        waitUntil("my commands are back", () -> "Xét bài".equals(label(screen.activeCommand)) && screen.rightSoftKey != null);
        assertArrayEquals(new int[] { -1, -1 }, kinds(2));
    }

    @Test
    public void aHandOrMoneyShownForSomeoneNotAtTheTableIsPassedOver() throws Exception {
        banker(true);
        deal(48, 44, 0, 49, 16, 24);
        // player4 does not sit at this table
        screen.applyMove(new byte[] { 20, 28, -1, -1, -1 }, bots[2].id, 100, "Thua");
        screen.showScoreChange(bots[2].id, 100);
        assertArrayEquals(new int[] { -1, -1 }, kinds(1));
        assertArrayEquals(new int[] { -1, -1 }, kinds(2));
    }

    @Test
    public void checkAllFinishesWithEachResultAndTheNewMoney() throws Exception {
        banker(true);
        deal(48, 44, 0, 49, 16, 24);
        int mine = BaseScreen.find(me()).level;
        int player2 = BaseScreen.find(bots[0].id).level;
        int player3 = BaseScreen.find(bots[1].id).level;
        stand(bots[0]);
        stand(bots[1]);
        waitUntil("my turn", () -> "Xét bài".equals(label(screen.activeCommand)));
        MicroEmuHarness.pressKey(midlet, -7);
        choose("Xét hết");
        waitUntil("the result", () -> screen.showingResult);
        assertArrayEquals(new int[] { 16, 24 }, kinds(2));
        assertEquals(mine - 100, BaseScreen.find(me()).level);
        assertEquals(mine - 100, GameMidlet.currentUser.level);
        assertEquals(player2 + 200, BaseScreen.find(bots[0].id).level);
        assertEquals(player3 - 100, BaseScreen.find(bots[1].id).level);
        assertEquals("Tiếp tục", label(screen.rightSoftKey));
        MicroEmuHarness.pressKey(midlet, -5);
        waitUntil("the owner may start again", () -> screen.rightSoftKey == screen.startCommand);
    }

    @Test
    public void checkListOffersOnlyHiddenHandsOfPlayersInTheHand() throws Exception {
        banker(true);
        join(bots[2]);
        deal(48, 44, 0, 49, 16, 24, 20, 28);
        finishHand();
        bots[2].send(15, BaseScreen.roomId, BaseScreen.tableId);
        waitUntil("player4 gone", () -> BaseScreen.find(bots[2].id) == null);
        deal(48, 44, 0, 49, 16, 24);
        // player4 sits down during the hand where it held cards in the last one
        join(bots[2]);
        stand(bots[0]);
        stand(bots[1]);
        waitUntil("my turn", () -> "Xét bài".equals(label(screen.activeCommand)));
        MicroEmuHarness.pressKey(midlet, -7);
        choose("player2");
        waitUntil("player2's hand shows", () -> kinds(1)[0] == 0 && screen.activeCommand != null);
        MicroEmuHarness.pressKey(midlet, -7);
        waitUntil("the check list", () -> GameScreen.popupMenu.active);
        assertEquals(2, GameScreen.popupMenu.items.size());
        assertEquals("player3", ((MenuItem) GameScreen.popupMenu.items.elementAt(0)).label);
        assertEquals("Xét hết", ((MenuItem) GameScreen.popupMenu.items.elementAt(1)).label);
        GameScreen.popupMenu.active = false;
    }

    @Test
    public void joiningMidHandShowsTheHandsInPlay() throws Exception {
        banker(false);
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Rời bàn");
        waitUntil("the table list", () -> GameScreen.currentScreen == TableListScreen.getInstance() && TableListScreen.getInstance().tables.size() > 0);
        XiDachGame.nextDeck = null;
        for (Bot bot : bots) {
            bot.clear();
        }
        bots[1].send(16, BaseScreen.roomId, BaseScreen.tableId, true);
        bots[1].await(16);
        bots[0].send(20, BaseScreen.roomId, BaseScreen.tableId);
        bots[1].await(20);
        TableListScreen.getInstance().enterTable();
        waitUntil("the hand in play", () -> GameScreen.currentScreen == screen && screen.watching);
        assertArrayEquals(new int[] { -1, -1 }, kinds(1));
        assertArrayEquals(new int[] { -1, -1 }, kinds(2));
        assertEquals(0, kinds(0).length);
        assertEquals(bots[1].id, screen.turnId);
        bots[1].send(21, BaseScreen.roomId, BaseScreen.tableId);
        waitUntil("player3 draws", () -> kinds(2).length == 3);
        assertEquals(3, BoardScreen.getSeatCounts(screen)[2]);
    }
}
