import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import standin.Dispatcher;

/** What the Mậu Binh screen (CardSelectScreen) computes itself: the sort, the swap, the hand it sends, the results it reads. */
public class BinhRulesTest extends GameTestBase {
    private CardSelectScreen screen;

    @Before
    public void fourSeats() throws Exception {
        if (GameMidlet.currentUser == null) {
            login("player1", "123456");
        }
        GameScreen.clearPopup();
        BaseScreen.roomId = 1;
        BaseScreen.tableId = 2;
        Vector players = new Vector();
        for (int i = 0; i < 4; i++) {
            PlayerInfo player = new PlayerInfo();
            player.money = i == 3 ? -1 : i == 0 ? GameMidlet.currentUser.money : 2000 + i;
            player.setName("p" + i);
            player.setLevel(1000);
            players.addElement(player);
        }
        BaseScreen.setPlayers(players);
        screen = CardSelectScreen.instance;
        screen.reset();
    }

    private Object field(String name) throws Exception {
        Field field = CardSelectScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    private void deal(int... kinds) {
        Vector hand = new Vector();
        for (int kind : kinds) {
            hand.addElement(new Card((byte) kind));
        }
        screen.setupRound((byte) 60, hand, 0);
    }

    private int[] hand() {
        int[] kinds = new int[screen.cards.size()];
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = ((Card) screen.cards.elementAt(i)).kind;
        }
        return kinds;
    }

    private Card card(int index) {
        return (Card) screen.cards.elementAt(index);
    }

    @Test
    public void dealIsSortedByCode() {
        deal(51, 7, 0, 30, 12, 49, 3, 44, 21, 8, 17, 40, 26);
        assertArrayEquals(new int[] { 0, 3, 7, 8, 12, 17, 21, 26, 30, 40, 44, 49, 51 }, hand());
        assertEquals("Xong", screen.activeCommand.label);
    }

    @Test
    public void swapExchangesTheTwoPickedCardsOnly() throws Exception {
        deal(0, 3, 7, 8, 12, 17, 21, 26, 30, 40, 44, 49, 51);
        SwapAction swap = new SwapAction(screen);
        card(1).highlighted = true;
        swap.run();
        assertArrayEquals(new int[] { 0, 3, 7, 8, 12, 17, 21, 26, 30, 40, 44, 49, 51 }, hand());
        card(11).highlighted = true;
        int x1 = card(1).posX, x11 = card(11).posX;
        swap.run();
        assertArrayEquals(new int[] { 0, 49, 7, 8, 12, 17, 21, 26, 30, 40, 44, 3, 51 }, hand());
        assertEquals(x1, card(1).targetX);
        assertEquals(x11, card(11).targetX);
    }

    @Test
    public void doneSendsTheThirteenCardsInChiOrder() throws Exception {
        LinkedBlockingQueue<byte[]> sent = new LinkedBlockingQueue<byte[]>();
        // the stand-in keeps each C21 here instead of playing it
        Dispatcher.on(21, (client, in) -> {
            byte[] payload = new byte[15];
            for (int i = 0; i < 15; i++) {
                payload[i] = in.readByte();
            }
            sent.add(payload);
        });
        deal(0, 3, 7, 8, 12, 17, 21, 26, 30, 40, 44, 49, 51);
        card(0).highlighted = true;
        card(12).highlighted = true;
        new SwapAction(screen).run();
        screen.activeCommand.action.run();
        // [room][table] chi 1 (3), chi 2 (5), chi 3 (5)
        assertArrayEquals(new byte[] { 1, 2, 51, 3, 7, 8, 12, 17, 21, 26, 30, 40, 44, 49, 0 }, sent.poll(5, TimeUnit.SECONDS));
        assertNull(screen.activeCommand);
    }

    /** S51 as FormScreen reads it, for 3 seated players (seat 3 empty). */
    private void results(boolean isFinal, int[][] cards, int[][] signs, boolean[] lung, int[][] ids, int[][] money, int[] deltas) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeByte(2);
        out.writeBoolean(isFinal);
        for (int[] hand : cards) {
            for (int card : hand) {
                out.writeByte(card);
            }
        }
        for (int[] seat : signs) {
            for (int sign : seat) {
                out.writeByte(sign);
            }
        }
        for (boolean b : lung) {
            out.writeBoolean(b);
        }
        for (int[] seat : ids) {
            for (int id : seat) {
                out.writeByte(id);
            }
        }
        for (int[] seat : money) {
            for (int m : seat) {
                out.writeInt(m);
            }
        }
        for (int delta : deltas) {
            out.writeInt(delta);
        }
        FormScreen.instance.handle(new PacketBuffer((byte) 51, bytes.toByteArray()));
    }

    private static final int[] NONE = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    private static final int[] MINE = { 0, 5, 14, 16, 17, 22, 27, 28, 37, 38, 39, 44, 49 };
    private static final int[] SECOND = { 1, 6, 15, 18, 19, 23, 24, 29, 45, 46, 47, 50, 51 };
    private static final int[] THIRD = { 8, 9, 32, 20, 25, 33, 42, 43, 40, 41, 48, 2, 4 };

    private int[] shown(int seat) throws Exception {
        Vector cards = ((Vector[]) field("seatCards"))[seat];
        int[] kinds = new int[cards.size()];
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = ((Card) cards.elementAt(i)).kind;
        }
        return kinds;
    }

    @Test
    public void resultsAreShownChiByChiFromTheLast() throws Exception {
        deal(MINE);
        results(false, new int[][] { MINE, SECOND, THIRD, NONE }, new int[][] { { 0, -1, 1 }, { 1, 1, 1 }, { -1, -1, -1 }, { 0, 0, 0 } },
                new boolean[] { false, false, true, false }, new int[][] { { 1, 2, 4 }, { 1, 2, 7 }, { 2, 1, 3 }, { 0, 0, 0 } },
                new int[][] { { 0, -100, 100 }, { 200, 200, 200 }, { -200, -100, -300 }, { 0, 0, 0 } }, new int[] { 0, 600, -600, 0 });
        assertTrue(screen.showingResult);
        assertEquals(1600, BaseScreen.find(2001).level);
        assertEquals(400, BaseScreen.find(2002).level);
        String[][] labels = (String[][]) field("labels");
        assertArrayEquals(new String[] { "Rác", "Dzách", "Xám chi" }, labels[0]);
        assertArrayEquals(new String[] { "Rác", "Dzách", "Cù lủ" }, labels[1]);
        assertArrayEquals(new int[] { 37, 38, 39, 44, 49 }, shown(0));
        assertArrayEquals(new int[] { 45, 46, 47, 50, 51 }, shown(1));
        assertArrayEquals(new int[] { 40, 41, 48, 2, 4 }, shown(2));
        assertEquals(0, shown(3).length);
        assertSame(field("dealCommand"), screen.rightSoftKey);
        screen.nextRound();
        assertEquals(1, field("phase"));
        assertArrayEquals(new int[] { 16, 17, 22, 27, 28 }, shown(0));
        screen.nextRound();
        assertEquals(0, field("phase"));
        assertArrayEquals(new int[] { 8, 9, 32 }, shown(2));
        assertTrue(((boolean[]) field("busted"))[2]);
        assertSame(screen.resultCommand, screen.rightSoftKey);
    }

    @Test
    public void specialHandShowsEveryCardAtOnceWithItsName() throws Exception {
        deal(MINE);
        results(true, new int[][] { MINE, SECOND, THIRD, NONE }, new int[][] { { -1, -1, -1 }, { 1, 1, 1 }, { -1, -1, -1 }, { 0, 0, 0 } },
                new boolean[4], new int[][] { { 0, 0, 0 }, { 7, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } },
                new int[][] { { -600, 0, 0 }, { 1200, 0, 0 }, { -600, 0, 0 }, { 0, 0, 0 } }, new int[] { -600, 1200, -600, 0 });
        assertEquals("6 đôi", ((String[][]) field("labels"))[1][0]);
        assertNull(((String[][]) field("labels"))[0][0]);
        assertArrayEquals(SECOND, shown(1));
        assertEquals(13, shown(0).length);
        assertSame(screen.resultCommand, screen.rightSoftKey);
        assertEquals(2200, BaseScreen.find(2001).level);
    }
}
