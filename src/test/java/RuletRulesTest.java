import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** What Rulet's client computes from S51 [result][new money × 5]: where the wheel stops and each seat's money change. */
public class RuletRulesTest extends GameTestBase {
    private RouletteScreen screen;

    @Before
    public void fiveSeats() throws Exception {
        if (GameMidlet.currentUser == null) {
            login("player1", "123456");
        }
        screen = new RouletteScreen();
        Vector players = new Vector();
        for (int i = 0; i < 5; i++) {
            PlayerInfo player = new PlayerInfo();
            player.money = i == 0 ? GameMidlet.currentUser.money : i == 3 ? -1 : 2000 + i;
            player.setLevel(1000);
            players.addElement(player);
        }
        BaseScreen.setPlayers(players);
        GameScreen.textEffects.removeAllElements();
    }

    // runs the frames until the wheel stands
    private void spin(int result, int[] money) {
        screen.startSpin((byte) result, money);
        for (int frame = 0; frame < 1000 && screen.rightSoftKey == screen.waitingCommand; frame++) {
            screen.update();
        }
        assertNotSame(screen.waitingCommand, screen.rightSoftKey);
    }

    // the sector under the pointer, which points straight down (270°): number n starts at angle/20 + 36n degrees
    private int numberUnderThePointer() throws Exception {
        java.lang.reflect.Field angle = RouletteScreen.class.getDeclaredField("angle");
        angle.setAccessible(true);
        return Math.floorMod(270 - angle.getInt(screen) / 20, 360) / 36;
    }

    private static String text(int i) throws Exception {
        java.lang.reflect.Field text = FloatingText.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(GameScreen.textEffects.elementAt(i));
    }

    @Test
    public void wheelStopsOnTheNumberTheServerSentFromWhereverItStood() throws Exception {
        for (int i = 0; i < 30; i++) {
            int result = i * 7 % 10;
            spin(result, new int[] { -1, -1, -1, -1, -1 });
            assertEquals(result, numberUnderThePointer());
        }
    }

    @Test
    public void eachSeatShowsTheChangeFromItsMoneyToTheNewMoney() throws Exception {
        spin(4, new int[] { 1500, 800, 1000, -1, 1000 });
        PlayerInfo[] seats = new PlayerInfo[5];
        BaseScreen.players.copyInto(seats);
        assertEquals(1500, seats[0].level);
        assertEquals("1.500", seats[0].levelName);
        assertEquals(1500, GameMidlet.currentUser.level);
        assertEquals(800, seats[1].level);
        assertEquals(1000, seats[2].level);
        assertEquals(1000, seats[3].level);
        assertEquals(2, GameScreen.textEffects.size());
        assertEquals("+500", text(0));
        assertEquals("-200", text(1));
    }
}
