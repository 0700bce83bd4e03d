/*
 * Builds ten popup entries for indices 0 to 9; choosing one opens the BoardMenuAction stake list
 * for that index.
 */
import java.util.Vector;

final class AmountMenuAction implements Action {

	private RouletteScreen board;

	AmountMenuAction(RouletteScreen screen) {
		this.board = screen;
	}

	public final void run() {
		Vector items = new Vector();
		for (int i = 0; i < 10; i++) {
			items.addElement(new MenuItem("S\u1ED1 " + i,
					new BoardMenuAction(board, i)));
		}
		GameScreen.popupMenu.layout(items, 2);
	}
}
