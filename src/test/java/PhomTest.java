import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import standin.PhomGame;

/** Phỏm played by player1 in the MIDlet (owner, first player) and player2 as a Bot at room 1, table 1. */
public class PhomTest extends GameTestBase {
    private static Bot bot;
    private static PhomScreen screen;
    private static byte room;
    private static byte table;
    // the MIDlet holds 5♠ 5♣ 5♦, 7♠ 8♠ 9♠ and loose cards; the Bot has no phỏm; the draws fit nothing but 10♠
    private static final int[] MINE = { c(4, 0), c(4, 1), c(4, 2), c(6, 0), c(7, 0), c(8, 0), c(0, 1), c(2, 1), c(10, 2), c(11, 3) };
    private static final int[] BOTS = { c(0, 0), c(0, 2), c(3, 1), c(5, 2), c(6, 3), c(8, 3), c(11, 1), c(12, 2), c(1, 0) };
    private static final int[] DRAWS = { c(2, 3), c(0, 3), c(5, 3), c(3, 2), c(10, 3), c(9, 3), c(9, 0) };
    // the MIDlet holds K♠ K♣ beside its two phỏm; the Bot discards K♦
    private static final int[] EATER = { c(4, 0), c(4, 1), c(4, 2), c(6, 0), c(7, 0), c(8, 0), c(12, 0), c(12, 1), c(0, 1), c(11, 3) };
    // 10♥ J♥ K♥: with the Bot's Q♥ eaten they make a phỏm of four
    private static final int[] HEARTS = { c(4, 0), c(4, 1), c(4, 2), c(6, 0), c(7, 0), c(8, 0), c(9, 3), c(10, 3), c(12, 3), c(10, 2) };

    /** Card code: rank 0 = A .. 12 = K, suit 0..3. */
    private static int c(int rank, int suit) {
        return rank * 4 + suit;
    }

    /** The deck dealt: 10 cards to the first player (the MIDlet), 9 to the Bot, then the draws, then the other cards. */
    private static byte[] deck(int[] mine, int[] bots, int... draws) {
        int[] first = new int[mine.length + bots.length + draws.length];
        System.arraycopy(mine, 0, first, 0, mine.length);
        System.arraycopy(bots, 0, first, mine.length, bots.length);
        System.arraycopy(draws, 0, first, mine.length + bots.length, draws.length);
        return deck(first);
    }

    private static Object field(String name) throws Exception {
        Field field = PhomScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    private static Card[] slots() throws Exception {
        return (Card[]) field("cards");
    }

    /** The cards in the MIDlet's hand, in slot order. */
    private static List<Integer> hand() throws Exception {
        List<Integer> hand = new ArrayList<Integer>();
        for (Card card : slots()) {
            if (card.kind != -1) {
                hand.add((int) card.kind);
            }
        }
        return hand;
    }

    private static String command() {
        return screen.rightSoftKey == null ? "" : screen.rightSoftKey.label;
    }

    private static void press(int code) throws Exception {
        MicroEmuHarness.pressKey(midlet, code);
        Thread.sleep(120);
    }

    /** Leaves the table the MIDlet sits at (table menu "Rời bàn") and sits at this table of room 1. */
    private static void sitAt(int tableId) throws Exception {
        MicroEmuHarness.pressKey(midlet, -6);
        choose("Rời bàn");
        waitUntil("the tables", () -> GameScreen.currentScreen == TableListScreen.getInstance() && GameScreen.activePopup == null);
        TableListScreen.getInstance().selected = tableId - 1;
        TableListScreen.getInstance().enterTable();
        waitUntil("the table", () -> GameScreen.currentScreen == screen && BaseScreen.tableId == tableId);
    }

    /** From the hub (or another table) to room 1, table 1 with the Bot; the MIDlet owns the table and deals this deck. */
    private static void newHand(byte[] cards) throws Exception {
        if (bot == null) {
            login("player1", "123456");
            sitAtFirstTable(1);
            screen = PhomScreen.instance;
            room = BaseScreen.roomId;
            table = BaseScreen.tableId;
            bot = new Bot(server.port()).login("player2", "123456");
            bot.send(61, (byte) 7);
        } else {
            if (screen.showingResult) {
                screen.rightSoftKey.action.run();
            }
            if (BaseScreen.tableId != table) {
                sitAt(table);
            }
            // the hand of the last test ends when the Bot leaves; sitting down again it leaves the MIDlet the owner
            bot.send(15, room, table);
        }
        bot.send(8, room, table, "");
        bot.await(8);
        PhomGame.nextDeck = cards;
        bot.send(16, room, table, true);
        waitUntil("the Bot ready and Bắt đầu", () -> BaseScreen.find(bot.id) != null && BaseScreen.find(bot.id).online
                && !screen.playing && screen.rightSoftKey == screen.startCommand);
        press(-5);
        waitUntil("the 10th card", () -> hand().size() == 10 && command().equals("Đánh"));
    }

    /** Moves the cursor to the slot with this key (-3 left, -4 right), one tick a step. */
    private static void moveTo(int slot, int key) throws Exception {
        while (screen.cursor != slot) {
            int from = screen.cursor;
            MicroEmuHarness.pressKey(midlet, key);
            waitUntil("the cursor moved", () -> screen.cursor != from);
        }
    }

    /** Moves the cursor to the card with the keys and raises it (up). */
    private static void select(int card) throws Exception {
        int slot = hand().indexOf(card);
        moveTo(slot, -4);
        press(-1);
        waitUntil("the card raised", () -> ((int[]) field("selected"))[slot] == 0);
    }

    /** Raises the card and plays "Đánh" (fire); returns the S21 the Bot got: [i next][i player][b card][b slot]. */
    private static DataInputStream discard(int card) throws Exception {
        select(card);
        press(-5);
        DataInputStream played = bot.await(21);
        played.readShort();
        waitUntil("the card on the table", () -> !hand().contains(card) && !(Boolean) field("moving"));
        return played;
    }

    /** The Bot draws (C63) and discards the card drawn, or the given card; the MIDlet is offered "ăn" and "Rút". */
    private static void botTurn(int... card) throws Exception {
        bot.send(63, room, table);
        DataInputStream drawn = bot.await(63);
        drawn.readShort();
        bot.send(21, room, table, card.length > 0 ? (byte) card[0] : drawn.readByte());
        waitUntil("ăn / Rút", () -> command().equals("ăn") && screen.activeCommand != null && !(Boolean) field("moving"));
    }

    /** "Rút" (right soft key): the card drawn joins the hand. */
    private static void draw() throws Exception {
        int before = hand().size();
        press(-7);
        waitUntil("the card drawn", () -> hand().size() == before + 1 && !(Boolean) field("drawMoving"));
    }

    /** Three rounds of discards: the MIDlet draws and plays its loose cards, the Bot draws and plays what it drew. */
    private static void playThreeRounds() throws Exception {
        discard(c(11, 3));
        botTurn();
        draw();
        discard(c(10, 2));
        botTurn();
        draw();
        discard(c(2, 1));
        botTurn();
    }

    @Test
    public void startDealsNineCardsAndTheFirstPlayersTenth() throws Exception {
        newHand(deck(MINE, BOTS, DRAWS));
        DataInputStream deal = bot.await(20);
        deal.readShort();
        assertEquals(PhomGame.seconds, deal.readByte());
        for (int card : BOTS) {
            assertEquals(card, deal.readByte());
        }
        assertEquals(1001, deal.readInt());
        for (int card : MINE) {
            assertTrue(hand().contains(card));
        }
        DataInputStream turn = bot.await(49);
        turn.readShort();
        assertEquals(1001, turn.readInt());
        assertEquals(1001, screen.turnId);
    }

    @Test
    public void drawAddsTheCardToTheHand() throws Exception {
        newHand(deck(MINE, BOTS, DRAWS));
        discard(c(11, 3));
        botTurn();
        draw();
        assertTrue(hand().contains(c(0, 3)));
        assertEquals("Đánh", command());
    }

    @Test
    public void discardGoesToEveryoneAndTheTurnMoves() throws Exception {
        newHand(deck(MINE, BOTS, DRAWS));
        DataInputStream played = discard(c(11, 3));
        assertEquals(bot.id, played.readInt());
        assertEquals(1001, played.readInt());
        assertEquals(c(11, 3), played.readByte());
        assertEquals(0, played.readByte());
        assertEquals(c(11, 3), ((int[][]) field("discards"))[BaseScreen.myIndex][0]);
        assertEquals(bot.id, screen.turnId);
        assertEquals("", command());
    }

    @Test
    public void eatTakesTheDiscardIntoAPhom() throws Exception {
        newHand(deck(EATER, BOTS));
        discard(c(11, 3));
        botTurn(c(12, 2));
        select(c(12, 0));
        select(c(12, 1));
        press(-5);
        waitUntil("the card eaten", () -> hand().contains(c(12, 2)));
        DataInputStream eaten = bot.await(64);
        eaten.readShort();
        assertEquals(bot.id, eaten.readInt());
        assertTrue(eaten.readBoolean());
        Card[] slots = slots();
        int group = slots[hand().indexOf(c(12, 2))].flipState;
        assertTrue(group != 0 && slots[hand().indexOf(c(12, 0))].flipState == group && slots[hand().indexOf(c(12, 1))].flipState == group);
        assertEquals(c(12, 2), ((int[][]) field("eatenTiles"))[BaseScreen.myIndex][0]);
    }

    @Test
    public void layDownShowsThePhomForAll() throws Exception {
        newHand(deck(MINE, BOTS, DRAWS));
        playThreeRounds();
        draw();
        assertEquals("Hạ phỏm", command());
        press(-5);
        DataInputStream shown = bot.await(65);
        shown.readShort();
        assertEquals(1001, shown.readInt());
        assertTrue(shown.readBoolean());
        assertFalse(shown.readBoolean());
        waitUntil("Đánh", () -> command().equals("Đánh"));
        assertFalse(hand().contains(c(4, 0)) || hand().contains(c(8, 0)));
        int[] laid = ((int[][]) field("meldTiles"))[BaseScreen.myIndex];
        assertEquals(java.util.Arrays.asList(16, 17, 18, -1, 24, 28, 32), java.util.Arrays.asList(laid[0], laid[1], laid[2], laid[3], laid[4], laid[5], laid[6]));
    }

    @Test
    public void aCardDrawnAfterLayingDownIsSentToTheLaidPhom() throws Exception {
        newHand(deck(MINE, BOTS, DRAWS));
        playThreeRounds();
        draw();
        press(-5);
        waitUntil("Đánh", () -> command().equals("Đánh"));
        discard(c(0, 1));
        // the Bot eats A♣ with A♠ A♦, lays it down and plays; the MIDlet has three discards again and draws 10♠
        bot.send(64, room, table, (byte) 0, (byte) 2, (byte) -1, (byte) -1, (byte) -1, (byte) 0);
        bot.send(65, room, table, (byte) 0, (byte) 1, (byte) 2);
        bot.send(21, room, table, (byte) c(3, 1));
        waitUntil("ăn / Rút", () -> command().equals("ăn"));
        draw();
        DataInputStream sent = bot.await(67);
        sent.readShort();
        assertTrue(sent.readBoolean());
        assertEquals(c(9, 0), sent.readByte());
        waitUntil("10♠ laid", () -> ((int[][]) field("meldTiles"))[BaseScreen.myIndex][7] == c(9, 0));
        assertFalse(hand().contains(c(9, 0)));
    }

    @Test
    public void movingACardOutOfAnEatenPhomAsksTheServer() throws Exception {
        newHand(deck(HEARTS, new int[] { c(0, 0), c(0, 2), c(3, 1), c(5, 2), c(6, 3), c(8, 3), c(11, 3), c(12, 2), c(1, 0) }));
        discard(c(10, 2));
        botTurn(c(11, 3));
        select(c(9, 3));
        select(c(10, 3));
        select(c(12, 3));
        press(-5);
        waitUntil("the card eaten", () -> hand().contains(c(11, 3)));
        // K♥ picked up (down twice) and carried to the first slot: 10♥ J♥ Q♥ stay a phỏm, the server agrees (S68 0)
        moveTo(hand().indexOf(c(12, 3)), -4);
        press(-2);
        press(-2);
        moveTo(0, -3);
        press(-1);
        waitUntil("K♥ out of the phỏm", () -> hand().indexOf(c(12, 3)) == 0 && !(Boolean) field("awaiting"));
        assertEquals(0, slots()[0].flipState);
        assertTrue(slots()[hand().indexOf(c(9, 3))].flipState != 0);
    }

    @Test
    public void theRoundEndsAfterTheFourthDiscardsWithResultsAndMoney() throws Exception {
        newHand(deck(MINE, BOTS, DRAWS));
        int money = GameMidlet.currentUser.level;
        playThreeRounds();
        draw();
        press(-5);
        waitUntil("Đánh", () -> command().equals("Đánh"));
        discard(c(0, 1));
        // the Bot draws, lays down no phỏm (móm) and plays its fourth card
        bot.send(63, room, table);
        bot.send(65, room, table);
        bot.send(21, room, table, (byte) c(9, 0));
        waitUntil("the results", () -> screen.showingResult);
        int[] scores = (int[]) field("playerScores");
        assertEquals(1 + 4 + 10, scores[BaseScreen.myIndex]);
        assertEquals(-2, scores[BaseScreen.indexOfPlayer(bot.id)]);
        assertEquals("Tiếp tục", command());
        waitUntil("the money", () -> GameMidlet.currentUser.level == money + 4 * screen.betAmount);
    }

    @Test
    public void uWhenThreePhomHoldTheWholeHand() throws Exception {
        newHand(deck(EATER, BOTS));
        int money = GameMidlet.currentUser.level;
        discard(c(11, 3));
        botTurn(c(12, 2));
        select(c(12, 0));
        select(c(12, 1));
        press(-5);
        waitUntil("Hạ phỏm", () -> command().equals("Hạ phỏm") && hand().contains(c(12, 2)));
        press(-5);
        DataInputStream won = bot.await(69);
        won.readShort();
        assertEquals(1001, won.readInt());
        waitUntil("Ù shown", () -> screen.showingResult && (Boolean) field("showingActions"));
        assertEquals(BaseScreen.myIndex, field("focusSeat"));
        waitUntil("the money", () -> GameMidlet.currentUser.level == money + 5 * screen.betAmount);
    }

    @Test
    public void timeOutPlaysTheHighestLooseCardOnce() throws Exception {
        PhomGame.seconds = 3;
        try {
            newHand(deck(EATER, BOTS));
        } finally {
            PhomGame.seconds = 30;
        }
        // while the server has not answered, the MIDlet waits instead of sending the card again every frame
        synchronized (server.world.table(7, room, table).game) {
            waitUntil("the card sent", () -> screen.rightSoftKey == screen.waitingCommand);
        }
        DataInputStream played = bot.await(21);
        played.readShort();
        played.readInt();
        played.readInt();
        assertEquals(c(12, 1), played.readByte());
    }

    @Test
    public void sittingDownDuringAHandRestoresTheTable() throws Exception {
        newHand(deck(MINE, BOTS, DRAWS));
        Bot owner = new Bot(server.port()).login("player3", "123456");
        Bot other = new Bot(server.port()).login("player4", "123456");
        try {
            for (Bot player : new Bot[] { owner, other }) {
                player.send(61, (byte) 7);
                player.send(8, room, (byte) 2, "");
                player.await(8);
            }
            other.send(16, room, (byte) 2, true);
            owner.await(16);
            owner.send(20, room, (byte) 2);
            DataInputStream tenth = owner.await(63);
            tenth.readShort();
            byte card = tenth.readByte();
            owner.send(21, room, (byte) 2, card);
            owner.await(21);
            sitAt(2);
            waitUntil("the hand restored", () -> screen.watching && screen.playing);
            assertEquals(card, ((int[][]) field("discards"))[BaseScreen.indexOfPlayer(owner.id)][0]);
            assertEquals(other.id, screen.turnId);
            assertEquals("", command());
        } finally {
            owner.close();
            other.close();
        }
    }

    @Test
    public void cardsMoveInTheHandByKeysAndByTouch() throws Exception {
        newHand(deck(MINE, BOTS, DRAWS));
        // down twice picks up A♣ (slot 0), right carries it two slots, up puts it down: 5♠ 5♣ A♣ 5♦ ...
        press(-2);
        press(-2);
        press(-4);
        press(-4);
        press(-1);
        waitUntil("A♣ moved", () -> hand().indexOf(c(0, 1)) == 2);
        assertEquals(0, slots()[0].flipState);
        // a tap moves the cursor to a card, a second tap raises it
        int card = hand().get(6);
        tapSlot(6);
        waitUntil("the cursor on slot 6", () -> screen.cursor == 6);
        tapSlot(6);
        waitUntil("slot 6 raised", () -> ((int[]) field("selected"))[6] == 0);
        // more taps lower it and pick it up, a tap further right carries it one slot, a tap on it puts it down
        for (int i = 0; i < 3; i++) {
            tapSlot(6);
            Thread.sleep(120);
        }
        waitUntil("the card picked up", () -> ((Card) field("heldCard")).kind == card);
        tapSlot(8);
        waitUntil("the cursor on slot 7", () -> screen.cursor == 7);
        tapSlot(7);
        waitUntil("the card put down on slot 7", () -> hand().indexOf(card) == 7);
    }

    private static void tapSlot(int slot) throws Exception {
        tap((Integer) field("handX") - BaseScreen.cardWidth / 2 + slot * (Integer) field("slotWidth") + 2, ((MovingPoint) field("handPos")).posY - 30);
    }
}
