/*
 * Soft-key screen that paints a list of PlayerState rows and closes its overlay on OK. Each row
 * has a label on the left and, on the right, a signed score with a percent mark and a signed slot
 * with the currency suffix. The hud index marker and the rows both shift with selectedIndex.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RankingScreen extends SoftKeyScreen
{

	private int rowHeight;

	public RankingScreen() {
		super();

		centerButton = new MenuItem("OK", new CloseOverlayAction());
		rowHeight = 15;

		// Rows are 20 pixels high on screens 128 wide or narrower, and 15 otherwise.
		if (GameScreen.screenWidth <= 128)
			rowHeight += 5;
	}

	private int rowY;
	private int selectedIndex = 0;
	public Vector rows = new Vector();

	public final void paint(Graphics g) {
		GameScreen.hud.paintIndex(g, selectedIndex * rowHeight + 10);

		// The first row starts 43 pixels above the bottom and moves up one row height per selected
		// index; e.g. height 320 with index 2 and row height 15 gives 247.
		rowY = GameScreen.screenHeight - selectedIndex * rowHeight - 43;

		for (int i = 0; i < rows.size(); i++) {
			PlayerState state = (PlayerState) rows.elementAt(i);

			String strName = state.label;
			BitmapFont.normalFont.drawText(g, strName,
					GameScreen.screenWidth > 128 ? 20 : 10, rowY + 3, 0);

			// Builds text like "+5% -20" plus the currency: non-negative values get an explicit
			// plus, negatives keep Java's minus. The "Cấp:" prefix appears only on screens wider
			// than 176.
			String levelText = "";
			if (GameScreen.screenWidth > 176)
				levelText = "Cấp:";

			// Score
			if (state.score >= 0)
				levelText += "+" + state.score;
			else
				levelText += state.score;

			levelText += (GameScreen.screenWidth > 128) ? "% " : "% ";

			// Slot
			if (state.slot >= 0)
				levelText += "+" + state.slot;
			else
				levelText += state.slot;

			levelText += GameStrings.currency;

			BitmapFont.normalFont.drawText(g, levelText, GameScreen.screenWidth - 20,
					rowY + 3, 1);

			rowY += rowHeight;
		}

		super.paint(g);
	}

	public final void handleInput() {
		super.handleInput();
	}
}
