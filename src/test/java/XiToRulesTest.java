import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Account;

/** What PokerTable computes: when a raise is offered, the amount to call, all-in when short, the raise amounts. */
public class XiToRulesTest extends GameTestBase {
    private Account account;
    private int xu;

    /** The labels of the open popup menu. */
    private static List<String> menu() throws Exception {
        waitUntil("the menu", () -> GameScreen.popupMenu.active);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < GameScreen.popupMenu.items.size(); i++) {
            labels.add(((MenuItem) GameScreen.popupMenu.items.elementAt(i)).label);
        }
        return labels;
    }

    /** The stand-in deals from this balance of the account (restored after the test). */
    private void setXu(String name, int value) {
        account = server.world.account(name);
        xu = account.xu;
        account.xu = value;
    }

    @Before
    public void setUp() throws Exception {
        XiToTest.sitDown();
    }

    @After
    public void tearDown() throws Exception {
        XiToTest.endHand();
        if (account != null) {
            account.xu = xu;
        }
    }

    @Test
    public void callingWhenNoOpponentCanBetAnyMoreSendsTheCallWithoutOfferingARaise() throws Exception {
        setXu("player2", 600);
        XiToTest.deal(XiToTest.HANDS);
        XiToTest.key(-7, "Không tố");
        XiToTest.bots[0].await(21);
        XiToTest.bet(XiToTest.bots[0], 500);
        XiToTest.assertMove(XiToTest.bots[0].await(21), XiToTest.bots[1].id, 0, 500, 500);
        XiToTest.bots[1].send(49, BaseScreen.roomId, BaseScreen.tableId);
        XiToTest.bots[0].await(21);
        XiToTest.key(-5, "Theo");
        XiToTest.assertMove(XiToTest.bots[0].await(21), -1, XiToTest.stacks[0] - 500, 500, 500);
        waitUntil("the cards come without bets", () -> XiToTest.screen.showingResult);
    }

    @Test
    public void callingWithLessThanIsOwedGoesAllIn() throws Exception {
        setXu("player1", 1100);
        XiToTest.deal(XiToTest.HANDS);
        XiToTest.key(-7, "Không tố");
        XiToTest.bots[0].await(21);
        XiToTest.bet(XiToTest.bots[0], 5000);
        XiToTest.bots[0].await(21);
        XiToTest.bet(XiToTest.bots[1], 5000);
        XiToTest.key(-5, "Theo");
        XiToTest.bots[0].await(21);
        XiToTest.assertMove(XiToTest.bots[0].await(21), -1, 0, 1000, 5000);
    }

    @Test
    public void raiseAmountsAreTheStackLeftAfterCallingItsHalfAndItsQuarter() throws Exception {
        XiToTest.deal(XiToTest.HANDS);
        int stack = XiToTest.stacks[0];
        XiToTest.key(-5, "Tố");
        assertEquals(Arrays.asList("" + stack, "" + stack / 2, "" + stack / 4, "Số khác"), menu());
        choose("" + stack / 4);
        XiToTest.assertMove(XiToTest.bots[0].await(21), XiToTest.bots[0].id, stack - stack / 4, stack / 4, stack / 4);
        XiToTest.bet(XiToTest.bots[0], stack / 4 + 20000);
        XiToTest.bots[0].await(21);
        XiToTest.bet(XiToTest.bots[1], stack / 4 + 20000);
        XiToTest.bots[0].await(21);
        XiToTest.key(-5, "Theo");
        XiToTest.key(-5, "Tố thêm");
        int left = stack - stack / 4 - 20000;
        assertEquals(Arrays.asList("" + left, "" + left / 2, "" + left / 4, "Số khác"), menu());
        choose("" + left / 2);
        int total = stack / 4 + 20000 + left / 2;
        XiToTest.assertMove(XiToTest.bots[0].await(21), XiToTest.bots[0].id, stack - total, total, total);
    }

    @Test
    public void smallStackOffersNoRaiseOfFiveOrLessAndOtherAmountMustBeCovered() throws Exception {
        setXu("player1", 115);
        XiToTest.deal(XiToTest.HANDS);
        XiToTest.key(-5, "Tố");
        assertEquals(Arrays.asList("15", "7", "Số khác"), menu());
        choose("Số khác");
        GameScreen.mapScreen.scroller.setText("16");
        GameScreen.mapScreen.centerButton.action.run();
        assertEquals("Bạn không đủ tiền", dialogText().trim());
        press("OK");
        XiToTest.key(-5, "Tố");
        choose("Số khác");
        GameScreen.mapScreen.scroller.setText("9");
        GameScreen.mapScreen.centerButton.action.run();
        XiToTest.assertMove(XiToTest.bots[0].await(21), XiToTest.bots[0].id, 6, 9, 9);
    }
}
