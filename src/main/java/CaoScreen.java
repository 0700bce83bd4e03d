import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Cào table: the server deals and compares; each seat's 3 cards are shown with the hand's type and value.
public final class CaoScreen extends BaseScreen {

    public static CaoScreen instance;

    Vector[] boards;
    byte[] types;
    int[] values;

    public final void reset() {
        super.reset();
        this.boards = null;
    }

    // S51: the hands of the 4 seats (an empty Vector for an empty seat)
    public final void setBoards(Vector[] boards, byte[] types, int[] values) {
        this.boards = boards;
        this.types = types;
        this.values = values;
        for (int i = 0; i < boards.length && i < players.size(); i++) {
            MovingPoint point = handPosition(i);
            for (int j = 0; j < boards[i].size(); j++) {
                Card card = (Card) boards[i].elementAt(j);
                card.setPosition(GameScreen.centerX, -50);
                card.setTarget(point.posX + (j - 1) * this.cardSpacing, point.posY);
            }
        }
        this.playing = false;
        clearRound();
        this.showingResult = true;
        this.activeCommand = null;
        this.rightSoftKey = this.resultCommand;
    }

    // halfway between the middle of the table and the player
    private MovingPoint handPosition(int index) {
        MovingPoint avatar = playerPositions[seatPositions[index]];
        return new MovingPoint((GameScreen.centerX + avatar.posX) / 2, (GameScreen.centerY + avatar.posY) / 2);
    }

    public final void update() {
        if (this.boards == null) {
            return;
        }
        for (int i = 0; i < this.boards.length; i++) {
            for (int j = 0; j < this.boards[i].size(); j++) {
                ((Card) this.boards[i].elementAt(j)).move();
            }
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        paintPlayers(g);
        if (this.boards != null) {
            for (int i = 0; i < this.boards.length && i < players.size(); i++) {
                if (this.boards[i].size() == 0) {
                    continue;
                }
                for (int j = 0; j < this.boards[i].size(); j++) {
                    Card card = (Card) this.boards[i].elementAt(j);
                    if (GameScreen.screenWidth > 200) {
                        card.drawSpread(g);
                    } else {
                        card.drawSmall(g);
                    }
                }
                MovingPoint point = handPosition(i);
                String text = this.types[i] != 0 ? "Ba tiên" : this.values[i] + " điểm";
                BitmapFont.normalFont.drawText(g, text, point.posX, point.posY + 38, 2);
            }
        }
        paintOverlay(g);
    }
}
