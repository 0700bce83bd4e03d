/*
 * Base for screen layers: show appends a layer to GameScreen.screenLayers, and clearOverlays
 * removes every layer except ScrollingNotice ones.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Popup {
	public abstract void render(Graphics g);

	public void update() {
	}

	public void show() {
		GameScreen.screenLayers.addElement(this);
	}

	public static void clearOverlays() {
		// Walks backwards so a removal never shifts entries still to be visited.
		for (int i = GameScreen.screenLayers.size() - 1; i >= 0; i--) {
			Popup t;
			if (!((t = ((Popup) GameScreen.screenLayers.elementAt(i))) instanceof ScrollingNotice)) {
				GameScreen.screenLayers.removeElement(t);
			}
		}
	}
}
