/*
 * Lazily created singleton that lists each player's result over the HUD: avatar image, name with
 * draw, loss or win, and signed level-percent and money changes, then base soft-key painting. Its
 * OK center button runs a ClearAction, and clearInstance drops the singleton so the next
 * getInstance builds a new one.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResultListScreen extends SoftKeyScreen {
	private static ResultListScreen instance;

	public static ResultListScreen getInstance() {
		if (instance == null) {
			instance = new ResultListScreen();
		}
		return instance;
	}

	public Vector results;

	public ResultListScreen() {
		centerButton = new MenuItem("OK", new ClearAction(this));
	}

	public final void paint(Graphics g) {
		GameScreen.hud.paintIndex(g, 80);
		int startY = GameScreen.screenHeight - 110;
		for (int i = 0; i < results.size(); i++) {
			PlayerState stat = (PlayerState) results.elementAt(i);
			stat.stats.cellX = 1;
			Image img;
			if ((img = ImageCache.getInstance().getImage(
					((PlayerState) results.elementAt(i)).stats)) != null) {
				g.drawImage(img, 12, startY, 0);
			}
			// player name followed by the outcome
			String win = stat.label;
			// Kinds 0, -1 and 1 add draw, loss and win; any other value leaves just the name.
			if (stat.kind == 0) {
				win += ": Hòa";
			} else if (stat.kind == -1) {
				win += ": Thua";
			} else if (stat.kind == 1) {
				win += ": Thắng";
			}
			BitmapFont.normalFont.drawText(g, win, 12 + 28, startY + 3, 0);
			// level and money changes
			String format = "Cấp:";
			// Non-negative values get an explicit plus; score 5 with slot -200 gives Cấp:+5%
			// Tiền:-200 followed by the currency and a period.
			if (stat.score >= 0) {
				format += "+" + stat.score;
			} else {
				format += stat.score;
			}
			format += "%   Tiền:";
			if (stat.slot >= 0) {
				format += "+" + stat.slot;
			} else {
				format += stat.slot;
			}
			format += GameStrings.currency + ".";
			// When neither value changes, the whole line is replaced by a no-change message.
			if (stat.score == 0 && stat.slot == 0) {
				format = "Tiền, cấp không đổi";
			}
			BitmapFont.normalFont.drawText(g, format, 12 + 28, startY + 20, 0);
			// Each entry takes 40 pixels, starting 110 above the bottom edge.
			startY += 40;
		}
		super.paint(g);
	}

	public final void handleInput() {
		super.handleInput();
	}

	static void clearInstance(ResultListScreen screen) {
		instance = null;
	}
}
