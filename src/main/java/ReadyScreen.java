import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ReadyScreen extends BaseScreen {

	public static ReadyScreen instance;
	private int slideOffset;
	Vector messages = new Vector();
	private int cooldown = 0;
	private static String pendingText = null;

	public final void slideOut() {
		this.slideOffset = -GameScreen.screenWidth;
	}

	public final void slideIn() {
		this.slideOffset = GameScreen.screenWidth << 1;
	}

	public final void onTick(int tick) {
		super.onTick(tick);
		if (GameScreen.currentScreen == BattleScreen.instance) {
			showMessage("Đối thủ thoát ngang khỏi bàn. Bạn giành chiến thắng");
		}
	}

	public final void setup(byte first, byte second, int third, int fourth, Vector items) {
		super.setup(first, second, third, fourth, items);
		this.leftSoftKey = okCommand;
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		GameScreen.hud.drawScene(g);
		g.translate(this.slideOffset, 0);
		BitmapFont.normalFont.drawText(g, "P " + playerScore + " - B " + botScore, GameScreen.centerX, GameScreen.centerY - 30,
				2);
		BitmapFont.yellowFont.drawText(g, GameScreen.formatNumber(this.betMoney) + "$", GameScreen.centerX,
				GameScreen.centerY - 15, 2);
		this.drawContent(g);
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		int y = GameScreen.screenHeight - 65;

		for (int i = this.messages.size() - 1; i >= 0; --i) {
			BitmapFont.normalFont.drawText(g, (String) this.messages.elementAt(i), 10, y, 0);
			y -= lineHeight;
		}

		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		super.paintOverlays(g);
	}

	public final void onPause() {
		super.onPause();
	}

	public final void reset() {
		this.messages.removeAllElements();
		super.reset();
	}

	public final void updateStatus() {
		if (pendingTicks > 0) {
			--pendingTicks;
		}

		if (cooldown > 0) {
			--cooldown;
		}

		if (this.slideOffset != 0) {
			this.slideOffset += -this.slideOffset >> 1;
		}

		if (this.slideOffset == -1) {
			this.slideOffset = 0;
		}

		if (this.turnUserId != GameMidlet.currentUser.money) {
			this.rightSoftKey = readyItem;
			readyItem.label = "Sẵn sàng";

			for (int i = 0; i < 2; ++i) {
				PlayerInfo player;
				if ((player = (PlayerInfo) players.elementAt(i)).money == GameMidlet.currentUser.money)
					if (!player.online) {
						if (GameScreen.frameCount % 10 > 5) {
							readyItem.label = "Sẵn sàng";
						}
					} else {
						readyItem.label = "Không s.sàng";
						if (pendingTicks > 0) {
							this.rightSoftKey = null;
						}
					}
			}
		} else {
			this.rightSoftKey = startItem;
			startItem.label = "Bắt đầu";
		}

		this.activeCommand = null;
	}
}
