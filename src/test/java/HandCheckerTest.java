import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** "Tới trắng": the dealt hands of 13 that win at once (card id: rank id/4, 0 = "3" ... 11 = A, 12 = "2"). */
public class HandCheckerTest extends GameTestBase {

    private static boolean check(int... ids) {
        Vector hand = new Vector();
        for (int id : ids) {
            hand.addElement(new Card((byte) id));
        }
        return HandChecker.check(hand, 0);
    }

    @Test
    public void fourTwos() {
        assertTrue(check(48, 49, 50, 51, 0, 5, 10, 15, 20, 28, 33, 38, 43));
    }

    @Test
    public void dragonStraightThreeToAce() {
        assertTrue(check(0, 5, 10, 15, 16, 21, 26, 31, 32, 37, 42, 47, 1));
    }

    @Test
    public void fiveConsecutivePairs() {
        assertTrue(check(8, 9, 12, 13, 16, 17, 20, 21, 24, 25, 0, 33, 50));
    }

    @Test
    public void sixPairs() {
        assertTrue(check(0, 1, 8, 9, 16, 17, 24, 25, 32, 33, 48, 49, 40));
    }

    @Test
    public void handsThatAreNotOne() {
        assertFalse("five pairs, three singles", check(0, 1, 8, 9, 16, 17, 24, 25, 32, 33, 40, 45, 50));
        assertFalse("pairs J Q K A 2: a 2 ends a run", check(32, 33, 36, 37, 40, 41, 44, 45, 48, 49, 0, 8, 16));
        assertFalse("3 to K and a 2: no ace", check(0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 48, 1));
    }
}
