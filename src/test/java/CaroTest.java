import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.BoardGame;

/** Caro: the MIDlet (player1, the table's owner, moves first) against a Bot (player2) at one table. */
public class CaroTest extends GameTestBase {
    private static Bot bot;
    private DataInputStream start;

    /** player2 sits down and is ready, player1 starts the game with "Bắt đầu". */
    @Before
    public void startGame() throws Exception {
        if (bot == null) {
            login("player1", "123456");
            sitAtFirstTable(2);
            bot = new Bot(server.port()).login("player2", "123456");
            bot.send(61, (byte) 1);
        }
        start = startAgainst(bot);
        waitUntil("the board", () -> GameScreen.currentScreen == GomokuBoardScreen.instance);
    }

    /** player2 leaves; a game still on ends with player1 winning it. */
    @After
    public void leave() throws Exception {
        bot.send(15, BaseScreen.roomId, BaseScreen.tableId);
        waitUntil("player2 gone", () -> BaseScreen.find(bot.id) == null && GameScreen.currentScreen == LobbyScreen.instance);
    }

    /** The bot sits at the MIDlet's table and gets ready, the MIDlet's owner starts; returns the bot's S20. */
    static DataInputStream startAgainst(Bot bot) throws Exception {
        if (GameScreen.activePopup == ResultListScreen.getInstance()) {
            key(-5);
        }
        bot.send(8, BaseScreen.roomId, BaseScreen.tableId, "");
        waitUntil("player2 at the table", () -> BaseScreen.find(bot.id) != null && GameScreen.activePopup == null);
        bot.send(16, BaseScreen.roomId, BaseScreen.tableId, true);
        waitUntil("player2 ready", () -> BaseScreen.find(bot.id).online);
        key(-5);
        return bot.await(20);
    }

    private static int stone(int col, int row) throws Exception {
        java.lang.reflect.Field board = GomokuBoardScreen.class.getDeclaredField("board");
        board.setAccessible(true);
        return ((int[][]) board.get(GomokuBoardScreen.instance))[col][row];
    }

    private static void botMove(int col, int row) throws Exception {
        bot.send(21, BaseScreen.roomId, BaseScreen.tableId, (byte) col, (byte) row);
        waitUntil("player2's stone", () -> stone(col, row) == bot.id && GomokuBoardScreen.instance.turnId == GameMidlet.currentUser.money);
    }

    @Test
    public void startTellsWhoMovesFirst() throws Exception {
        start.skipBytes(2);
        assertEquals(BoardGame.turnSeconds, start.readByte());
        assertEquals(GameMidlet.currentUser.money, start.readInt());
        assertEquals(GameMidlet.currentUser.money, GomokuBoardScreen.instance.turnId);
        assertEquals(BoardGame.turnSeconds, BaseScreen.turnSeconds);
        assertEquals("Bạn đánh trước.", tableNotice());
    }

    @Test
    public void placeStoneByKeysAndTurnPasses() throws Exception {
        key(-4);
        key(-5);
        DataInputStream move = bot.await(21);
        move.skipBytes(2);
        assertEquals(GameMidlet.currentUser.money, move.readInt());
        assertEquals(11, move.readByte());
        assertEquals(10, move.readByte());
        assertEquals(bot.id, move.readInt());
        waitUntil("player2's turn", () -> GomokuBoardScreen.instance.turnId == bot.id);
        assertEquals(GameMidlet.currentUser.money, stone(11, 10));
        botMove(12, 11);
    }

    @Test
    public void exactlyFiveWinsAndPaysTheBet() throws Exception {
        int money = GameMidlet.currentUser.level;
        int points = GameMidlet.currentUser.getPoints();
        for (int col = 10; col < 14; col++) {
            key(-5);
            botMove(col, 11);
            key(-1);
            key(-4);
        }
        key(-5);
        DataInputStream win = bot.await(22);
        win.skipBytes(2);
        assertEquals(GameMidlet.currentUser.money, win.readInt());
        assertEquals(14, win.readByte());
        DataInputStream result = bot.await(27);
        result.skipBytes(2);
        assertEquals(bot.id, result.readInt());
        waitUntil("the result list", () -> GameScreen.activePopup == ResultListScreen.getInstance());
        assertEquals("Bạn thắng", tableNotice());
        assertEquals(money + BaseScreen.betOptions[0][0], GameMidlet.currentUser.level);
        assertTrue(GameMidlet.currentUser.getPoints() > points);
        assertEquals(2, ResultListScreen.getInstance().results.size());
        assertSame(LobbyScreen.instance, GameScreen.currentScreen);
    }

    @Test
    public void timeOutEndsTheGame() throws Exception {
        int money = GameMidlet.currentUser.level;
        BoardGame.turnSeconds = 1;
        try {
            key(-5);
            bot.await(23);
        } finally {
            BoardGame.turnSeconds = 30;
        }
        waitUntil("the result list", () -> GameScreen.activePopup == ResultListScreen.getInstance());
        assertEquals("Bạn thắng do đối phương hết giờ mà ko đánh.", tableNotice());
        assertEquals(money + BaseScreen.betOptions[0][0], GameMidlet.currentUser.level);
    }

    @Test
    public void drawOfferRefusedThenAccepted() throws Exception {
        bot.send(24, BaseScreen.roomId, BaseScreen.tableId, true);
        waitUntil("the offer", () -> dialogText().startsWith("Đối thủ xin hòa"));
        key(-7);
        bot.await(26);
        assertSame(GomokuBoardScreen.instance, GameScreen.currentScreen);
        bot.send(24, BaseScreen.roomId, BaseScreen.tableId, true);
        waitUntil("the offer", () -> dialogText().startsWith("Đối thủ xin hòa"));
        key(-6);
        bot.await(25);
        waitUntil("the table", () -> GameScreen.currentScreen == LobbyScreen.instance);
        assertEquals("Ván hòa.", tableNotice());
    }

    @Test
    public void chatAtTheBoard() throws Exception {
        key(50);
        String text = ChatDialog.getInstance().chatPanel.getText();
        key(-5);
        DataInputStream chat = bot.await(9);
        chat.skipBytes(2);
        assertEquals(GameMidlet.currentUser.money, chat.readInt());
        assertEquals(text, chat.readUTF());
        int layers = GameScreen.screenLayers.size();
        bot.send(9, BaseScreen.roomId, BaseScreen.tableId, "chào bạn");
        waitUntil("player2's words", () -> GameScreen.screenLayers.size() > layers
                && GameScreen.screenLayers.lastElement() instanceof SpeechBubble);
    }
}
