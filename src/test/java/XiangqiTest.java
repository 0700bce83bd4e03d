import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Cờ tướng: the MIDlet (player1, the table's owner, plays red) against a Bot (player2) at one table. */
public class XiangqiTest extends GameTestBase {
    private static Bot bot;

    /** player2 sits down and is ready, player1 starts the game with "Bắt đầu". */
    @Before
    public void startGame() throws Exception {
        if (bot == null) {
            login("player1", "123456");
            sitAtFirstTable(3);
            bot = new Bot(server.port()).login("player2", "123456");
            bot.send(61, (byte) 5);
        }
        CaroTest.startAgainst(bot);
        waitUntil("the board", () -> GameScreen.currentScreen == BattleScreen.instance && board("state").equals(1));
    }

    /** player2 leaves; a game still on ends with player1 winning it. */
    @After
    public void leave() throws Exception {
        bot.send(15, BaseScreen.roomId, BaseScreen.tableId);
        waitUntil("player2 gone", () -> BaseScreen.find(bot.id) == null && GameScreen.currentScreen == ReadyScreen.instance);
    }

    // a square as the wire has it, from col 0..8 and row 0..9 counted from black's side (red at the bottom)
    private static byte square(int col, int row) {
        return (byte) BoardRules.toSquare(col + 3, row + 3);
    }

    private static Object board(String name) throws Exception {
        java.lang.reflect.Field turnTimer = BattleScreen.class.getDeclaredField("turnTimer");
        turnTimer.setAccessible(true);
        java.lang.reflect.Field field = XiangqiBoard.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(turnTimer.get(null));
    }

    private static byte piece(int col, int row) throws Exception {
        return ((BoardRules) board("logic")).squares[square(col, row) & 255];
    }

    // touches the point (col,row); black sees the board turned round
    private static void touch(int col, int row) throws Exception {
        boolean black = XiangqiBoard.flipped;
        tap(7 + (black ? 8 - col : col) * 18 + 9, 5 + (black ? 9 - row : row) * 18 + 9);
        int frame = GameScreen.frameCount;
        waitUntil("a few frames", () -> GameScreen.frameCount > frame + 2 || GameScreen.frameCount < frame);
    }

    /** player1 touches a piece, then its target; the board waits for the echo and then for player2. */
    private static void move(int fromCol, int fromRow, int toCol, int toRow) throws Exception {
        touch(fromCol, fromRow);
        touch(toCol, toRow);
        waitUntil("the move made", () -> !board("state").equals(1) && board("moving").equals(false));
    }

    private static void botMove(int fromCol, int fromRow, int toCol, int toRow) throws Exception {
        bot.send(21, BaseScreen.roomId, BaseScreen.tableId, square(fromCol, fromRow), square(toCol, toRow));
        bot.await(21);
        waitUntil("player2's move shown", () -> board("state").equals(1) && board("moving").equals(false));
    }

    @Test
    public void redMovesFirstOnAnUnturnedBoard() throws Exception {
        assertEquals(GameMidlet.currentUser.money, BattleScreen.instance.turnId);
        assertFalse(XiangqiBoard.flipped);
        assertEquals("Bạn đánh trước.", tableNotice());
        assertEquals(8 + 1, piece(4, 9));
    }

    @Test
    public void moveShowsOnBothBoardsCheckIsToldIllegalMoveRefused() throws Exception {
        move(6, 9, 4, 7);
        DataInputStream echo = bot.await(21);
        echo.skipBytes(2);
        assertEquals(GameMidlet.currentUser.money, echo.readInt());
        assertEquals(square(6, 9), echo.readByte());
        assertEquals(square(4, 7), echo.readByte());
        assertEquals(bot.id, echo.readInt());
        assertEquals(8 + 3, piece(4, 7));
        botMove(7, 2, 7, 9);
        assertEquals(16 + 6, piece(7, 9));
        assertEquals("Chiếu tướng", tableNotice());
        touch(0, 6);
        touch(0, 5);
        waitUntil("the refusal", () -> "Nước này không đi được".equals(tableNotice()));
        assertEquals(8 + 7, piece(0, 6));
        assertNull(board("undoHistory"));
    }

    @Test
    public void mateIsClaimedAndWins() throws Exception {
        int money = GameMidlet.currentUser.level;
        move(1, 7, 1, 4);
        botMove(0, 0, 0, 1);
        move(1, 4, 2, 4);
        botMove(5, 0, 4, 1);
        touch(2, 4);
        touch(2, 0);
        DataInputStream win = bot.await(22);
        win.skipBytes(2);
        assertEquals(GameMidlet.currentUser.money, win.readInt());
        assertEquals(square(2, 4), win.readByte());
        assertEquals(square(2, 0), win.readByte());
        waitUntil("the result list", () -> GameScreen.activePopup == ResultListScreen.getInstance());
        assertEquals("Bạn thắng", tableNotice());
        assertEquals(money + BaseScreen.betOptions[0][0], GameMidlet.currentUser.level);
        assertSame(ReadyScreen.instance, GameScreen.currentScreen);
    }

    @Test
    public void blackSeesTheBoardTurnedRound() throws Exception {
        bot.send(15, BaseScreen.roomId, BaseScreen.tableId);
        waitUntil("player2 gone", () -> GameScreen.activePopup == ResultListScreen.getInstance());
        key(-5);
        bot.send(8, BaseScreen.roomId, BaseScreen.tableId, "");
        waitUntil("player2 at the table", () -> BaseScreen.find(bot.id) != null);
        // player1 leaves and sits again: player2 owns the table now and plays red
        key(-6);
        choose("Rời bàn");
        waitUntil("the table list", () -> GameScreen.currentScreen == TableListScreen.getInstance() && GameScreen.activePopup == null);
        TableListScreen.getInstance().enterTable();
        waitUntil("the table", () -> GameScreen.currentScreen == ReadyScreen.instance && ReadyScreen.instance.ownerId == bot.id);
        key(-5);
        bot.await(16);
        bot.send(20, BaseScreen.roomId, BaseScreen.tableId);
        waitUntil("the board", () -> GameScreen.currentScreen == BattleScreen.instance && board("state").equals(2));
        assertTrue(XiangqiBoard.flipped);
        assertEquals("Đối thủ đánh trước.", tableNotice());
        botMove(7, 7, 4, 7);
        assertEquals(8 + 6, piece(4, 7));
        move(1, 0, 2, 2);
        DataInputStream echo = bot.await(21);
        echo.skipBytes(6);
        assertEquals(square(1, 0), echo.readByte());
        assertEquals(square(2, 2), echo.readByte());
    }

    @Test
    public void chatAtTheBoard() throws Exception {
        key('a');
        String text = ChatDialog.getInstance().chatPanel.getText();
        key(-5);
        DataInputStream chat = bot.await(9);
        chat.skipBytes(2);
        assertEquals(GameMidlet.currentUser.money, chat.readInt());
        assertEquals(text, chat.readUTF());
        bot.send(9, BaseScreen.roomId, BaseScreen.tableId, "chào bạn");
        waitUntil("player2's words", () -> ReadyScreen.instance.messages.contains("player2: chào bạn"));
        assertTrue(BattleScreen.instance.countdown > 0);
    }
}
