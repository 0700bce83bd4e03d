import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

/** The Phỏm rules the client checks itself (PhomScreen): phỏm, auto-grouping, eating, discarding, the balance. */
public class PhomRulesTest extends GameTestBase {
    private PhomScreen screen;

    @Before
    public void emptyHand() throws Exception {
        if (GameMidlet.currentUser == null) {
            login("player1", "123456");
        }
        GameScreen.clearPopup();
        screen = new PhomScreen();
        screen.playing = true;
    }

    /** Card code: rank 0 = A .. 12 = K, suit 0..3. */
    private static int c(int rank, int suit) {
        return rank * 4 + suit;
    }

    private Object field(String name) throws Exception {
        Field field = PhomScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    private Object call(String name, Object... args) throws Exception {
        for (Method method : PhomScreen.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(screen, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private boolean isPhom(int... cards) throws Exception {
        int[] tiles = { -1, -1, -1, -1, -1, -1 };
        System.arraycopy(cards, 0, tiles, 0, cards.length);
        boolean sequence = (Boolean) call("isSequence", (Object) tiles.clone());
        return sequence || (Boolean) call("isSameValueGroup", (Object) tiles);
    }

    /** The hand in slot order; group marks (flipState) as given, 0 = loose. */
    private void hand(int[] cards, int[] groups) throws Exception {
        Card[] slots = (Card[]) field("cards");
        for (int i = 0; i < 10; i++) {
            slots[i] = new Card((byte) (i < cards.length ? cards[i] : -1), true);
            slots[i].flipState = (byte) (groups != null && i < groups.length ? groups[i] : 0);
        }
    }

    private int[] groups() throws Exception {
        int[] groups = new int[10];
        for (int i = 0; i < 10; i++) {
            groups[i] = ((Card[]) field("cards"))[i].flipState;
        }
        return groups;
    }

    private static String message() {
        return dialogText().trim();
    }

    /** Raises these slots, as "up" on each of them does. */
    private void raise(int... slots) throws Exception {
        for (int slot : slots) {
            ((int[]) field("selected"))[slot] = 0;
        }
    }

    @Test
    public void phomIsThreeRunningCardsOfASuitOrThreeOfARank() throws Exception {
        assertTrue(isPhom(c(0, 1), c(1, 1), c(2, 1)));
        assertTrue(isPhom(c(9, 3), c(10, 3), c(11, 3), c(12, 3)));
        assertFalse(isPhom(c(11, 0), c(12, 0), c(0, 0)));
        assertFalse(isPhom(c(4, 0), c(5, 1), c(6, 0)));
        assertFalse(isPhom(c(4, 0), c(6, 0), c(7, 0)));
        assertTrue(isPhom(c(4, 0), c(4, 1), c(4, 3)));
        assertTrue(isPhom(c(4, 0), c(4, 1), c(4, 2), c(4, 3)));
        assertFalse(isPhom(c(4, 0), c(4, 1)));
        assertFalse(isPhom(c(4, 0), c(4, 0), c(4, 1)));
    }

    @Test
    public void evaluateHandGroupsRunsOfThreeAndAttachesACardThatExtendsOne() throws Exception {
        hand(new int[] { c(0, 1), c(4, 0), c(4, 1), c(4, 2), c(4, 3), c(6, 0), c(7, 0), c(8, 0), c(12, 0), c(12, 1) }, null);
        call("evaluateHand");
        assertArrayEquals(new int[] { 0, 4, 4, 4, 4, 5, 5, 5, 0, 0 }, groups());
        assertSame(null, screen.rightSoftKey);
        // a third phỏm offers "Hạ phỏm"
        hand(new int[] { c(4, 0), c(4, 1), c(4, 2), c(6, 0), c(7, 0), c(8, 0), c(12, 0), c(12, 1), c(12, 3), c(0, 1) }, null);
        call("evaluateHand");
        assertArrayEquals(new int[] { 4, 4, 4, 5, 5, 5, 6, 6, 6, 0 }, groups());
        assertEquals("Hạ phỏm", screen.rightSoftKey.label);
    }

    @Test
    public void eatNeedsTwoOrMoreCardsThatMakeAPhomWithTheDiscard() throws Exception {
        hand(new int[] { c(0, 1), c(4, 0), c(4, 1), c(12, 0), c(12, 1) }, null);
        Field discarded = PhomScreen.class.getDeclaredField("discardedCard");
        discarded.setAccessible(true);
        discarded.setInt(screen, c(12, 2));
        raise(3);
        PhomScreen.submitSelectedSet(screen);
        assertEquals("Năng ít nhất 2 lá để ăn.", message());
        raise(0);
        PhomScreen.submitSelectedSet(screen);
        assertEquals("Không phải là phỏm.", message());
        GameScreen.clearPopup();
        ((int[]) field("selected"))[0] = -1;
        raise(4);
        PhomScreen.submitSelectedSet(screen);
        assertEquals("", message());
        assertSame(screen.waitingCommand, screen.rightSoftKey);
    }

    @Test
    public void discardIsOneCardThatBreaksNoEatenPhom() throws Exception {
        // K♠ K♣ with the eaten K♦ (group 1), 10♥ J♥ Q♥ with the eaten K♥ (group 2)
        int[] cards = { c(0, 1), c(12, 0), c(12, 1), c(12, 2), c(9, 3), c(10, 3), c(11, 3), c(12, 3) };
        hand(cards, new int[] { 0, 1, 1, 1, 2, 2, 2, 2 });
        Card[] eaten = (Card[]) field("eatenCards");
        eaten[0] = ((Card[]) field("cards"))[3];
        eaten[1] = ((Card[]) field("cards"))[7];
        screen.advance();
        assertEquals("Bạn chưa chọn bài.", message());
        raise(0, 1);
        screen.advance();
        assertEquals("Bạn chỉ được đánh một lá.", message());
        ((int[]) field("selected"))[0] = -1;
        screen.advance();
        assertEquals("Nếu đánh lá này bạn sẽ phá phỏm", message());
        GameScreen.clearPopup();
        ((int[]) field("selected"))[1] = -1;
        raise(4);
        screen.advance();
        assertEquals("", message());
        assertSame(screen.waitingCommand, screen.rightSoftKey);
    }

    @Test
    public void readyAndStartNeedFiveTimesTheBet() throws Exception {
        screen.betAmount = 1000;
        GameMidlet.currentUser.setLevel(4999);
        screen.markReady();
        assertEquals("Tiền của bạn phải gấp 5 lần tiền cược.", message());
        GameScreen.clearPopup();
        screen.retry();
        assertEquals("Tiền của bạn phải gấp 5 lần tiền cược.", message());
        GameScreen.clearPopup();
        GameMidlet.currentUser.setLevel(5000);
        screen.retry();
        assertEquals("Đối thủ chưa sẵn sàng", message());
    }
}
