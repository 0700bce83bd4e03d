/*
 * Shows a table screen: the board image, room and table numbers, the bet and the players, with the
 * text and players sliding in horizontally. refresh runs each frame: it counts down the timers,
 * eases the slide toward zero and picks the right soft key. When ownerId equals the current user's
 * money value that key is the start command. Otherwise it is the ready command, labelled from
 * whether the matching player entry is online.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LobbyScreen extends BaseScreen {

    public static LobbyScreen instance;
    /**
     * Horizontal offset for the sliding content; slideOut puts it one screen width left, slideIn
     * two widths right.
     */
    private int slideX;
    private int cooldown = 0;
    // hides the ready key for a moment after it was pressed
    private int timer;

    public final void slideOut() {
        this.slideX = -GameScreen.screenWidth;
    }

    public final void slideIn() {
        this.slideX = GameScreen.screenWidth << 1;
    }

    public final void removeSeat(int now) {
        super.removeSeat(now);

        // After the base removes the seat, a message that the opponent left and the user wins is
        // shown only while the board screen is current.
        if (GameScreen.currentScreen == GomokuBoardScreen.instance) {
            this.showMessage("Đối thủ thoát ngang khỏi bàn. Bạn giành chiến thắng");
        }
    }

    public final void setup(byte mode, byte id, int money, int bet, Vector players) {
        super.setup(mode, id, money, bet, players);
        // Sets the left soft key to the menu command after the base setup has run.
        this.leftSoftKey = this.menuCommand;
    }

    public final void markReady() {
        // Hides the right soft key for 20 refresh calls while the player shows as ready.
        this.timer = 20;
        super.markReady();
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        GameScreen.hud.paintOverlay(g);

        // The board is drawn before the translate, so only the labels, the bet and the players
        // slide.
        g.drawImage(
                GomokuBoardScreen.boardImage,
                GomokuBoardScreen.originX,
                GomokuBoardScreen.originY,
                0);
        g.translate(this.slideX, 0);
        BitmapFont.normalFont.drawText(
                g,
                new StringBuffer("P ")
                .append(BaseScreen.roomId)
                .append(" - B ")
                .append(BaseScreen.tableId)
                .toString(),
                GameScreen.centerX,
                GameScreen.centerY - 30,
                2);

        BitmapFont.yellowFont.drawText(g, new StringBuffer()
                .append(GameScreen.formatNumber(this.betAmount))
                .append("$")
                .toString(),
                GameScreen.centerX,
                GameScreen.centerY - 15,
                2);
        this.paintPlayers(g);

        // Undoes the whole current translation, including slideX and any left by paintPlayers,
        // before the overlay is painted unshifted.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        super.paintOverlay(g);
    }

    public final void onEnter() {
        super.onEnter();
    }

    public final void refresh() {
        if (this.timer > 0) {
            this.timer--;
        }

        if (this.cooldown > 0) {
            this.cooldown--;
        }

        if (this.slideX != 0) {
            // Halves the offset each frame: 240 goes to 120, 60 and on down to 1, and then 1 + (-1
            // >> 1) gives 0. From the left, -2 becomes -1, where 1 >> 1 is 0 and it would stay.
            this.slideX += -this.slideX >> 1;
        }

        // Snaps the stuck value -1 to 0.
        if (this.slideX == -1) {
            this.slideX = 0;
        }

        if (this.ownerId != GameMidlet.currentUser.money) {
            this.rightSoftKey = this.readyCommand;
            this.readyCommand.label = "Sẵn sàng";
            // Reads the first two entries of players, so the list needs at least two.
            for (int i = 0; i < 2; i++) {
                PlayerInfo player =
                        (PlayerInfo) BaseScreen.players.elementAt(i);
                if (player.money == GameMidlet.currentUser.money) {
                    if (!player.online) {
                        this.readyCommand.label = "Sẵn sàng";
                    } else {
                        this.readyCommand.label = "Không s.sàng";
                        if (this.timer > 0) {
                            this.rightSoftKey = null;
                        }
                    }
                }
            }

        } else {
            this.rightSoftKey = this.startCommand;
            this.startCommand.label = "Bắt đầu";
        }

        this.activeCommand = null;
    }
}
