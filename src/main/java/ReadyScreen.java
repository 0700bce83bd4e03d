/*
 * Pre-game table screen that draws room, table and bet over the HUD, lists players and the last
 * four chat lines, and slides horizontally into place. Each refresh tick counts down timers, eases
 * the slide offset toward zero and picks the right soft key: the start command when ownerId equals
 * the current user's money value, otherwise a ready key whose label and visibility follow the
 * matching seat entry.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ReadyScreen extends BaseScreen {

	public static ReadyScreen instance;
	private int slideOffset;
	Vector messages = new Vector();
	private int cooldown = 0;
	// hides the ready key for a moment after it was pressed
	private int pendingTicks;
	private static String pendingText = null;

	public final void slideOut() {
		// Starts one screen width to the left; refresh then halves the offset back toward zero.
		this.slideOffset = -GameScreen.screenWidth;
	}

	public final void slideIn() {
		// Starts two screen widths to the right, since shifting left by one doubles the width.
		this.slideOffset = GameScreen.screenWidth << 1;
	}

	public final void removeSeat(int tick) {
		super.removeSeat(tick);
		if (GameScreen.currentScreen == BattleScreen.instance) {
			showMessage("Đối thủ thoát ngang khỏi bàn. Bạn giành chiến thắng");
		}
	}

	public final void setup(byte first, byte second, int third, int fourth, Vector items) {
		super.setup(first, second, third, fourth, items);
		this.leftSoftKey = menuCommand;
	}

	public final void markReady() {
		// Number of refresh ticks during which an online player's ready key stays hidden.
		this.pendingTicks = 20;
		super.markReady();
	}

	public final void addChat(int id, String text) {
		PlayerInfo player = find(id);
		this.messages.addElement(player == null ? text : player.name + ": " + text);
		// Keeps only the four newest lines; the oldest drops from the front.
		if (this.messages.size() > 4) {
			this.messages.removeElementAt(0);
		}
		BattleScreen.instance.countdown = 100;
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		GameScreen.hud.paintOverlay(g);
		g.translate(this.slideOffset, 0);
		BitmapFont.normalFont.drawText(g, "P " + roomId + " - B " + tableId, GameScreen.centerX, GameScreen.centerY - 30,
				2);
		BitmapFont.yellowFont.drawText(g, GameScreen.formatNumber(this.betAmount) + "$", GameScreen.centerX,
				GameScreen.centerY - 15, 2);
		this.paintPlayers(g);
		// Undoes the slide translation so chat lines sit at fixed screen positions.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		int y = GameScreen.screenHeight - 65;

		// Newest line is drawn lowest, 65 pixels above the bottom, with earlier ones stacked
		// upward by lineHeight.
		for (int i = this.messages.size() - 1; i >= 0; --i) {
			BitmapFont.normalFont.drawText(g, (String) this.messages.elementAt(i), 10, y, 0);
			y -= lineHeight;
		}

		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		super.paintOverlay(g);
	}

	public final void onEnter() {
		super.onEnter();
	}

	public final void reset() {
		this.messages.removeAllElements();
		super.reset();
	}

	public final void refresh() {
		if (pendingTicks > 0) {
			--pendingTicks;
		}

		if (cooldown > 0) {
			--cooldown;
		}

		if (this.slideOffset != 0) {
			// Closes half the gap each tick, rounding toward negative: 240 goes 120, 60, 30, 15,
			// 7, 3, 1, 0, but -240 goes -120 down to -2, -1 and then stalls because 1 >> 1 is 0.
			this.slideOffset += -this.slideOffset >> 1;
		}

		// Snaps that stalled -1 to zero so a slide from the left can finish.
		if (this.slideOffset == -1) {
			this.slideOffset = 0;
		}

		if (this.ownerId != GameMidlet.currentUser.money) {
			this.rightSoftKey = readyCommand;
			readyCommand.label = "Sẵn sàng";

			// Looks only at the first two seats, so players must hold at least two entries.
			for (int i = 0; i < 2; ++i) {
				PlayerInfo player;
				if ((player = (PlayerInfo) players.elementAt(i)).money == GameMidlet.currentUser.money)
					if (!player.online) {
						// Blinks the label: blank on frames whose count mod 10 is 6 to 9.
						if (GameScreen.frameCount % 10 > 5) {
							readyCommand.label = "";
						}
					} else {
						readyCommand.label = "Không s.sàng";
						// Hides the key while the countdown started by markReady is still running.
						if (pendingTicks > 0) {
							this.rightSoftKey = null;
						}
					}
			}
		} else {
			this.rightSoftKey = startCommand;
			startCommand.label = "Bắt đầu";
		}

		this.activeCommand = null;
	}
}
