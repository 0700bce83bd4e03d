import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.Test;

import standin.CaoGame;

/** Cào at room 1, table 1: the MIDlet (player1, owner, seat 0) and Bots player2 (seat 1) and player3 (seat 2). */
public class CaoTest extends GameTestBase {

    private static int[] kinds(int seat) {
        int[] kinds = new int[CaoScreen.instance.boards[seat].size()];
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = ((Card) CaoScreen.instance.boards[seat].elementAt(i)).kind;
        }
        return kinds;
    }

    @Test
    public void ownerStartsAndEveryHandShowsWithItsTypeAndTheMoney() throws Exception {
        login("player1", "123456");
        sitAtFirstTable(5);
        CaoScreen screen = CaoScreen.instance;
        Bot[] bots = new Bot[2];
        for (int i = 0; i < 2; i++) {
            Bot bot = bots[i] = new Bot(server.port()).login("player" + (i + 2), "123456");
            bot.send(61, (byte) 9);
            bot.send(8, BaseScreen.roomId, BaseScreen.tableId, "");
            waitUntil("seated", () -> BaseScreen.find(bot.id) != null);
            bot.send(16, BaseScreen.roomId, BaseScreen.tableId, true);
            waitUntil("ready", () -> BaseScreen.find(bot.id).online);
        }
        // me J Q K = ba tiên, player2 2 5 K = 7 points, player3 A 2 10 = 3 points
        String dealt = new String(new char[] { 40, 44, 48, 4, 16, 49, 0, 5, 36 });
        for (char card = 0; card < 52; card++) {
            dealt += dealt.indexOf(card) == -1 ? String.valueOf(card) : "";
        }
        CaoGame.nextDeck = new byte[52];
        for (int i = 0; i < 52; i++) {
            CaoGame.nextDeck[i] = (byte) dealt.charAt(i);
        }
        int mine = GameMidlet.currentUser.level;
        int player3 = BaseScreen.find(bots[1].id).level;
        waitUntil("Bắt đầu", () -> screen.rightSoftKey == screen.startCommand);
        MicroEmuHarness.pressKey(midlet, -5);
        waitUntil("the hands", () -> screen.showingResult);
        assertArrayEquals(new int[] { 40, 44, 48 }, kinds(0));
        assertArrayEquals(new int[] { 4, 16, 49 }, kinds(1));
        assertArrayEquals(new int[] { 0, 5, 36 }, kinds(2));
        assertEquals(0, screen.boards[3].size());
        assertEquals(1, screen.types[0]);
        assertEquals(0, screen.types[1]);
        assertEquals(7, screen.values[1]);
        assertEquals(3, screen.values[2]);
        waitUntil("the money", () -> GameMidlet.currentUser.level == mine + 200 && BaseScreen.find(bots[1].id).level == player3 - 200);
        DataInputStream in = bots[0].await(51);
        in.skipBytes(2);
        assertEquals(40, in.readByte());
        assertEquals("Tiếp tục", screen.rightSoftKey.label);
        assertFalse(BaseScreen.find(bots[0].id).online);
        MicroEmuHarness.pressKey(midlet, -5);
        waitUntil("the table again", () -> screen.boards == null && screen.rightSoftKey == screen.startCommand);
    }
}
