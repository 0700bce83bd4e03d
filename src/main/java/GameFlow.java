import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Tiến lên table: my 13 cards, the cards played last in the middle, how many cards the others hold and whose turn it is.
// A card is 0..51: rank id/4 (0 = "3" ... 11 = A, 12 = "2"), suit id%4.
public final class GameFlow extends BaseScreen {

    public static GameFlow instance;

    // seat index of the player who leads the hand
    public int turnIndex;
    // cursor in my hand; -1 drops the picked cards
    public int selection;
    // a set lies in the middle and must be beaten (else the turn leads a new round)
    public boolean cardsPlayed;
    // "Đánh" was sent, waiting for the server
    public boolean submitting;
    // the cards just played are still moving to the middle
    public boolean pendingMove;
    // it is my turn and my commands are up
    public boolean pendingAction;
    // -1 once I passed, until a new round starts
    int phase;
    Vector middle = new Vector();
    int[] cardCounts = new int[4];
    // the cards each seat still held when the hand ended (S50, S53); kept until the next deal
    byte[][] shownHands = new byte[5][];
    private int handY;
    private int slotWidth = cardWidth / 2;
    private MenuItem playCommand;
    private MenuItem passCommand;
    private MenuItem deselectCommand;

    public GameFlow() {
        this.playCommand = new MenuItem("Đánh", new GameAdvanceAction(this));
        this.passCommand = new MenuItem("Bỏ lượt", new SubmitResultAction(this));
        this.deselectCommand = new MenuItem("Bỏ chọn", new ResetSelectionAction(this));
        this.handY = GameScreen.screenWidth > 128 ? GameScreen.screenHeight - 25 : GameScreen.screenHeight;
    }

    static void setPhase(GameFlow flow, int phase) {
        flow.phase = phase;
    }

    public final void reset() {
        // the hands shown at the end stay through each player's S50 and "Tiếp tục"
        if (!this.showingResult) {
            this.shownHands = new byte[5][];
        }
        super.reset();
        this.cards.removeAllElements();
        this.middle.removeAllElements();
        this.cardsPlayed = false;
        this.submitting = false;
        this.pendingMove = false;
        this.pendingAction = false;
        this.phase = 0;
        this.selection = 0;
        this.turnId = -1;
    }

    // S20: my 13 cards; the player at seat "first" leads
    public final void deal(int seconds, byte first, Vector hand) {
        reset();
        this.shownHands = new byte[5][];
        for (int i = 0; i < hand.size(); i++) {
            for (int j = i + 1; j < hand.size(); j++) {
                Card a = (Card) hand.elementAt(i);
                Card b = (Card) hand.elementAt(j);
                if (b.kind < a.kind) {
                    hand.setElementAt(b, i);
                    hand.setElementAt(a, j);
                }
            }
        }
        this.cards = hand;
        this.cardCounts = new int[players.size()];
        for (int i = 0; i < players.size(); i++) {
            this.cardCounts[i] = ((PlayerInfo) players.elementAt(i)).money == -1 ? 0 : 13;
        }
        this.turnIndex = first;
        this.turnId = first >= 0 && first < players.size() ? ((PlayerInfo) players.elementAt(first)).money : -1;
        turnTimeLimit = seconds;
        resetTimer();
        this.playing = true;
        this.started = true;
        showTurnCommands();
    }

    // S21: a player played these cards; "next" moves
    public final void playCards(int player, byte[] played, int next) {
        int index = indexOfPlayer(player);
        MovingPoint from = index == -1 ? new MovingPoint(GameScreen.centerX, -50) : playerPositions[seatPositions[index]];
        this.middle.removeAllElements();
        for (int i = 0; i < played.length; i++) {
            Card card = new Card(played[i]);
            card.setPosition(from.posX, from.posY);
            card.setTarget(GameScreen.centerX - (played.length - 1) * this.cardSpacing / 2 + i * this.cardSpacing, GameScreen.centerY - 10);
            this.middle.addElement(card);
        }
        if (index != -1 && index < this.cardCounts.length) {
            this.cardCounts[index] = Math.max(0, this.cardCounts[index] - played.length);
        }
        if (player == GameMidlet.currentUser.money) {
            for (int i = 0; i < played.length; i++) {
                for (int j = 0; j < this.cards.size(); j++) {
                    if (((Card) this.cards.elementAt(j)).kind == played[i]) {
                        this.cards.removeElementAt(j);
                        break;
                    }
                }
            }
            this.submitting = false;
            if (this.selection >= this.cards.size()) {
                this.selection = this.cards.size() - 1;
            }
        }
        this.pendingMove = true;
        this.turnId = next;
        resetTimer();
        showTurnCommands();
    }

    // S49: the turn goes to "player"; a new round clears the middle
    public final void updateTurn(int player, int seconds, boolean newRound) {
        if (newRound) {
            this.cardsPlayed = false;
            this.middle.removeAllElements();
            this.phase = 0;
        }
        this.submitting = false;
        this.turnId = player;
        turnTimeLimit = seconds;
        resetTimer();
        showTurnCommands();
    }

    // S51: a player has no cards left and finishes at "place"; "next" moves
    public final void updatePlayer(int player, byte place, int next, int seconds) {
        int index = indexOfPlayer(player);
        if (index != -1 && index < this.cardCounts.length) {
            this.cardCounts[index] = 0;
        }
        showResult(player, place == 1 ? "Nhất" : place == 2 ? "Nhì" : place == 3 ? "Ba" : "Bét");
        updateTurn(next, seconds, false);
    }

    // a player's cards shown face up at the end of the hand
    public final void showResult(int player, byte[] shown) {
        int index = indexOfPlayer(player);
        if (index != -1) {
            this.shownHands[index] = shown;
        }
        this.playing = false;
        this.showingResult = true;
        this.activeCommand = null;
        this.rightSoftKey = this.resultCommand;
    }

    private void showTurnCommands() {
        if (this.turnId == GameMidlet.currentUser.money && this.phase != -1 && !this.watching) {
            this.pendingAction = true;
            this.rightSoftKey = this.submitting ? this.waitingCommand : this.playCommand;
            this.activeCommand = this.cardsPlayed ? this.passCommand : this.deselectCommand;
        } else {
            this.pendingAction = false;
            this.rightSoftKey = null;
            this.activeCommand = this.deselectCommand;
        }
    }

    // "Đánh": send the picked cards
    public final void advance() {
        int count = 0;
        for (int i = 0; i < this.cards.size(); i++) {
            if (((Card) this.cards.elementAt(i)).highlighted) {
                count++;
            }
        }
        if (count == 0) {
            GameScreen.showMessage("Bạn chưa chọn bài.");
            return;
        }
        byte[] chosen = new byte[count];
        count = 0;
        for (int i = 0; i < this.cards.size(); i++) {
            Card card = (Card) this.cards.elementAt(i);
            if (card.highlighted) {
                chosen[count++] = card.kind;
            }
        }
        this.submitting = true;
        setWaiting();
        ByteMessageSender.instance.sendBytes(roomId, tableId, chosen);
    }

    public final void update() {
        if (!this.playing) {
            return;
        }
        if (this.phase == -1 && this.pendingAction) {
            showTurnCommands();
        }
        boolean moving = false;
        for (int i = 0; i < this.middle.size(); i++) {
            if (((Card) this.middle.elementAt(i)).move() != -1) {
                moving = true;
            }
        }
        this.pendingMove = moving;
        // out of time: pass, or lead with the lowest card
        if (this.pendingAction && !this.submitting && turnTimeLimit - elapsed < 0L) {
            if (this.cardsPlayed) {
                this.passCommand.action.run();
            } else if (this.cards.size() > 0) {
                for (int i = 0; i < this.cards.size(); i++) {
                    ((Card) this.cards.elementAt(i)).highlighted = i == 0;
                }
                advance();
            }
        }
        int count = this.cards.size();
        this.slotWidth = count < 2 ? cardWidth / 2 : Math.min(cardWidth / 2, (GameScreen.screenWidth - cardWidth) / (count - 1));
    }

    public final void handleInput() {
        if (!this.playing || this.watching || this.cards.size() == 0) {
            return;
        }
        int count = this.cards.size();
        int left = GameScreen.centerX - (count - 1) * this.slotWidth / 2 - cardWidth / 2;
        if (GameScreen.pointerReleased && GameScreen.isPointerInside(left, this.handY - cardHeight / 2 - 20, (count - 1) * this.slotWidth + cardWidth, cardHeight - 28)) {
            int tapped = Math.min(count - 1, (GameScreen.pointerX - left) / this.slotWidth);
            this.selection = tapped;
            Card card = (Card) this.cards.elementAt(tapped);
            card.highlighted = !card.highlighted;
        }
        if (this.selection == -1) {
            for (int i = 0; i < count; i++) {
                ((Card) this.cards.elementAt(i)).highlighted = false;
            }
        }
        if (this.selection < 0 || this.selection >= count) {
            this.selection = 0;
        }
        if (GameScreen.keyPressed[4]) {
            GameScreen.keyPressed[4] = false;
            this.selection = this.selection > 0 ? this.selection - 1 : count - 1;
        } else if (GameScreen.keyPressed[6]) {
            GameScreen.keyPressed[6] = false;
            this.selection = this.selection < count - 1 ? this.selection + 1 : 0;
        } else if (GameScreen.keyPressed[2]) {
            GameScreen.keyPressed[2] = false;
            ((Card) this.cards.elementAt(this.selection)).highlighted = true;
        } else if (GameScreen.keyPressed[8]) {
            GameScreen.keyPressed[8] = false;
            ((Card) this.cards.elementAt(this.selection)).highlighted = false;
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        paintPlayers(g);
        for (int i = 0; i < this.middle.size(); i++) {
            drawCard(g, (Card) this.middle.elementAt(i), true);
        }
        if (this.playing) {
            int turn = indexOfPlayer(this.turnId);
            long remaining = turnTimeLimit - elapsed;
            if (turn != -1 && remaining > 0L) {
                MovingPoint point = playerPositions[seatPositions[turn]];
                BitmapFont.bigFont.drawText(g, remaining + "", (GameScreen.centerX + point.posX) / 2, (GameScreen.centerY + point.posY) / 2 - 20, 2);
            }
            int count = this.cards.size();
            int x = GameScreen.centerX - (count - 1) * this.slotWidth / 2;
            for (int i = 0; i < count; i++) {
                Card card = (Card) this.cards.elementAt(i);
                card.setPosition(x + i * this.slotWidth, card.highlighted ? this.handY - 12 : this.handY);
                drawCard(g, card, i == count - 1);
            }
            if (this.selection >= 0 && this.selection < count && !this.watching) {
                g.drawImage(Logger.cursorImage, x + this.selection * this.slotWidth - cardWidth / 2 + 2, this.handY - cardHeight / 2 - 20, 0);
            }
            if (this.phase == -1) {
                BitmapFont.normalFont.drawText(g, "Bỏ lượt", GameScreen.centerX, this.handY - cardHeight / 2 - 36, 2);
            }
            for (int i = 0; i < players.size() && i < this.cardCounts.length; i++) {
                if (i != myIndex && ((PlayerInfo) players.elementAt(i)).money != -1) {
                    int position = seatPositions[i];
                    MovingPoint point = playerPositions[position];
                    MovingPoint label = labelPositions[position];
                    BitmapFont.normalFont.drawText(g, this.cardCounts[i] + " lá", position == 0 ? point.posX : label.posX, position == 0 ? point.posY + 26 : point.posY - 26, position == 0 ? 2 : label.speed);
                }
            }
        }
        // a hand left at the end: a row beside its seat (mine where my hand was)
        for (int seat = 0; seat < players.size() && seat < this.shownHands.length; seat++) {
            byte[] shown = this.shownHands[seat];
            if (shown == null) {
                continue;
            }
            int position = seatPositions[seat];
            int room = GameScreen.screenWidth - cardWidth - (position == 1 || position == 3 ? 2 * sideMargin : 0);
            int step = Math.min(this.cardSpacing, room / Math.max(1, shown.length - 1));
            int width = (shown.length - 1) * step;
            int x = position == 1 ? sideMargin + cardWidth / 2 : position == 3 ? GameScreen.screenWidth - sideMargin - cardWidth / 2 - width : GameScreen.centerX - width / 2;
            int y = position == 0 ? topMargin + cardHeight / 2 : position == 2 ? this.handY : GameScreen.centerY + (position == 1 ? -cardHeight / 3 : cardHeight / 3);
            for (int i = 0; i < shown.length; i++) {
                this.tempCard = new Card(shown[i]);
                this.tempCard.setPosition(x + i * step, y);
                drawCard(g, this.tempCard, i == shown.length - 1);
            }
        }
        paintOverlay(g);
    }

    private void drawCard(Graphics g, Card card, boolean whole) {
        if (GameScreen.screenWidth <= 200) {
            card.drawDark(g);
        } else if (whole || card.highlighted) {
            card.drawSpread(g);
        } else if (((Canvas) MainCanvas.instance).hasPointerEvents()) {
            card.drawBack(g);
        } else {
            card.drawFront(g);
        }
    }
}
