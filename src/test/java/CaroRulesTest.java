import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

/** Caro's win rule as the client checks it before it claims a win (GomokuBoardScreen.checkWin). */
public class CaroRulesTest extends GameTestBase {
    private static final int ME = 1001;
    private static final int OTHER = 1002;
    private GomokuBoardScreen screen;

    @Before
    public void emptyBoard() throws Exception {
        if (GameMidlet.currentUser == null) {
            login("player1", "123456");
        }
        screen = new GomokuBoardScreen();
        screen.startRound(ME, (byte) 30);
    }

    // n stones of a player from (col,row) on in the direction (dCol,dRow), as the moves S21 brings
    private void stones(int id, int col, int row, int dCol, int dRow, int n) {
        for (int i = 0; i < n; i++) {
            screen.applyResult(id, (byte) (col + i * dCol), (byte) (row + i * dRow), ME);
        }
    }

    private boolean wins(int col, int row) throws Exception {
        Method checkWin = GomokuBoardScreen.class.getDeclaredMethod("checkWin", int.class, int.class);
        checkWin.setAccessible(true);
        return (Boolean) checkWin.invoke(screen, col, row);
    }

    // the win line sent in C22: its first stone and the step to the others
    private int[] line() throws Exception {
        int[] line = new int[4];
        String[] names = { "winStartCol", "winStartRow", "winDeltaCol", "winDeltaRow" };
        for (int i = 0; i < 4; i++) {
            java.lang.reflect.Field field = GomokuBoardScreen.class.getDeclaredField(names[i]);
            field.setAccessible(true);
            line[i] = field.getInt(screen);
        }
        return line;
    }

    @Test
    public void exactlyFiveWinsInEachDirection() throws Exception {
        stones(ME, 2, 2, 1, 0, 4);
        assertFalse(wins(5, 2));
        stones(ME, 6, 2, 1, 0, 1);
        assertTrue(wins(4, 2));
        assertArrayEquals(new int[] { 2, 2, 1, 0 }, line());
        stones(ME, 15, 5, 0, 1, 5);
        assertTrue(wins(15, 7));
        assertArrayEquals(new int[] { 15, 5, 0, 1 }, line());
        stones(ME, 3, 8, 1, 1, 5);
        assertTrue(wins(5, 10));
        assertArrayEquals(new int[] { 7, 12, -1, -1 }, line());
        stones(ME, 10, 18, 1, -1, 5);
        assertTrue(wins(12, 16));
        assertArrayEquals(new int[] { 14, 14, -1, 1 }, line());
    }

    @Test
    public void overlineDoesNotWin() throws Exception {
        stones(ME, 5, 5, 1, 0, 6);
        assertFalse(wins(7, 5));
        assertEquals("6 quân không thắng", tableNotice());
        stones(ME, 5, 8, 1, 1, 6);
        assertFalse(wins(10, 13));
    }

    @Test
    public void fiveBlockedAtBothEndsDoesNotWin() throws Exception {
        stones(OTHER, 4, 5, 6, 0, 2);
        stones(ME, 5, 5, 1, 0, 5);
        assertFalse(wins(7, 5));
        assertEquals("Chặn 2 đầu không thắng", tableNotice());
        stones(OTHER, 3, 7, 0, 1, 1);
        stones(ME, 4, 7, 1, 0, 5);
        assertTrue(wins(8, 7));
    }

    @Test
    public void boardEdgeCountsAsAnOpenEnd() throws Exception {
        stones(OTHER, 5, 0, 1, 0, 1);
        stones(ME, 0, 0, 1, 0, 5);
        assertTrue(wins(0, 0));
        stones(OTHER, 14, 14, 1, 1, 1);
        stones(ME, 15, 15, 1, 1, 5);
        assertTrue(wins(19, 19));
        assertArrayEquals(new int[] { 19, 19, -1, -1 }, line());
    }
}
