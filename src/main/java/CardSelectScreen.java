import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CardSelectScreen
extends BaseScreen {
    public CardSelectScreen() {
        this.finished = false;
        this.baseX = 13;
        this.cardHeight = 16;
        this.selectedIndex = 0;
        if (GameScreen.screenWidth > 200) {
            this.baseX = 27;
            this.cardHeight = 37;
        }
        this.changeCommand = new MenuItem("\u0110\u1ed5i", new SwapAction(this));
        this.cardSpacing = 12;
        if (GameScreen.screenWidth <= 200) {
            this.cardSpacing = 10;
        }
        if (((Canvas) Display2.canvas).hasPointerEvents()) {
            this.cardSpacing = 14;
        }
    }

    public final void onEnter() {
        super.onEnter();
    }

    public final void reset() {
        super.reset();
        this.waiting = false;
        this.activeItem = null;
        this.cards.removeAllElements();
        this.finished = false;
        this.busted = null;
        this.slotRewards = null;
        this.labels = new String[4][3];
        if (this.revealed == null) {
            this.slotLevels = new byte[4][3];
            this.revealed = new boolean[4];
            int i = 0;
            while (i < 4) {
                this.revealed[i] = false;
                ++i;
            }
        } else {
            int i = 0;
            while (i < 4) {
                this.revealed[i] = false;
                int k = 0;
                while (k < 3) {
                    this.slotLevels[i][k] = 0;
                    ++k;
                }
                ++i;
            }
        }
        if (this.cardValues == null) {
            this.cardValues = new byte[4][13];
        }
        int i = 0;
        while (i < 4) {
            int k = 0;
            while (k < 13) {
                this.cardValues[i][k] = -1;
                ++k;
            }
            ++i;
        }
    }

    protected final void tick() {
        block3 : {
            block2 : {
                if (this.phase <= 0) break block2;
                --this.phase;
                if (this.phase != 1) break block3;
                this.dealCards(3, 8);
            }
            return;
        }
        if (this.phase != 0) return;
        this.dealCards(0, 3);
        this.pendingCommand = this.resultCommand;
    }

    public final void startSession(byte typeId, byte subType, int amount, int timeout, Vector entries) {
        this.reset();
        super.startSession(typeId, subType, amount, timeout, entries);
    }

    public final void setupRound(byte timeLimit, Vector hand, int option) {
        GameScreen.clearPopup();
        this.reset();
        this.prepareCards();
        this.roundActive = true;
        this.deadline = timeLimit;
        this.cards = hand;
        this.layoutCards();
        hand = this.cards;
        int i = 0;
        while (i < hand.size() - 1) {
            int k = i + 1;
            while (k < hand.size()) {
                Card card = (Card)hand.elementAt(i);
                Card other = (Card)hand.elementAt(k);
                if (card.kind > other.kind) {
                    byte kind = card.kind;
                    card.kind = other.kind;
                    other.kind = kind;
                }
                ++k;
            }
            ++i;
        }
        this.activeItem = this.doneItem;
        this.activeItem.label = "Xong";
        this.refresh();
    }

    private void layoutCards() {
        int offset = 0;
        // extra gaps after the 3rd and 8th card
        int gaps = 2;
        if (this.cards.size() <= 8) {
            gaps = 1;
        }
        if (this.cards.size() <= 3) {
            gaps = 0;
        }
        if (((Canvas) Display2.canvas).hasPointerEvents() && this.cards.size() > 0) {
            this.cardSpacing = GameScreen.screenWidth / (this.cards.size() + gaps);
            if (this.cardSpacing > this.baseX) {
                this.cardSpacing = this.baseX;
            }
        }
        int startX = GameScreen.centerX;
        int count = this.cards.size();
        int margin = this.baseX;
        int slots = count + gaps;
        if ((startX = startX - slots * this.cardSpacing / 2 + margin) < this.baseX) {
            startX = this.baseX;
        }
        int i = 0;
        while (i < this.cards.size()) {
            Card card = (Card)this.cards.elementAt(i);
            card.posX = startX + offset;
            card.posY = this.seatSlots[2].y + 2 * this.cardSpacing;
            if (GameScreen.screenWidth < 200) {
                card.posY = -12 + GameScreen.screenHeight;
            }
            card.targetX = card.posX;
            card.targetY = card.posY;
            card.posY += 50;
            offset += this.cardSpacing;
            if (i == 2 || i == 7) {
                offset += this.cardSpacing;
            }
            ++i;
        }
    }

    protected final void tryStart() {
        if (GameMidlet.currentUser.level < this.betAmount) {
            GameScreen.showMessage("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n c\u01b0\u1ee3c.");
            return;
        }
        super.tryStart();
    }

    public final void beginRound(int seconds, int extra) {
        this.reset();
        this.refresh();
        this.startTime = this.startTime;
        this.elapsed = seconds;
        this.waiting = true;
        this.roundActive = true;
        this.deadline = seconds;
    }

    public final void applyResults(boolean finalRound, byte[][] levels, byte[][] values, boolean[] bustFlags, byte[][] comboIds, int[][] rewards, int[] moneyDeltas) {
        this.activeItem = null;
        this.pendingCommand = this.dealCommand;
        this.dealing = true;
        this.clearRound();
        this.slotLevels = levels;
        this.phase = 2;
        this.cardValues = values;
        if (values[this.mySeat][0] != -1) {
            int i = 0;
            while (i < values[this.mySeat].length) {
                if (i >= this.cards.size()) break;
                Card card = (Card)this.cards.elementAt(i);
                card.kind = values[this.mySeat][i];
                card.highlighted = false;
                ++i;
            }
        }
        this.finished = finalRound;
        this.busted = bustFlags;
        this.slotRewards = rewards;
        int i = 0;
        while (i < this.players.size()) {
            PlayerInfo playerInfo = (PlayerInfo)this.players.elementAt(i);
            if (playerInfo.userId != -1 && moneyDeltas[i] != 0) {
                playerInfo.setLevel(playerInfo.level + moneyDeltas[i]);
                if (playerInfo.userId == GameMidlet.currentUser.userId) {
                    GameMidlet.currentUser.setLevel(playerInfo.level);
                }
            }
            ++i;
        }
        if (finalRound) {
            int seat = 0;
            while (seat < 4) {
                if (comboIds[seat][0] > 0) {
                    this.labels[seat][0] = GameStrings.combos[comboIds[seat][0] - 1];
                }
                ++seat;
            }
            this.dealCards(0, 13);
            this.pendingCommand = this.resultCommand;
            return;
        }
        int seat = 0;
        while (seat < 4) {
            if (values[seat][0] != -1) {
                int slot = 0;
                while (slot < 3) {
                    if (comboIds[seat][slot] - 1 > 0) {
                        this.labels[seat][slot] = GameStrings.ranks[comboIds[seat][slot] - 1];
                    }
                    ++slot;
                }
            }
            ++seat;
        }
        this.dealCards(8, 13);
    }

    public final int countSelected() {
        int count = 0;
        int i = 0;
        while (i < this.cards.size()) {
            if (((Card)this.cards.elementAt(i)).highlighted) {
                ++count;
            }
            ++i;
        }
        return count;
    }

    public final void openShop() {
        this.pendingCommand = this.shopCommand;
        this.activeItem = null;
        FormationSender.instance.sendFormation(this.cards, this.roomId, this.tableId);
    }

    public final void markRevealed(int userId) {
        int i = 0;
        while (i < this.players.size()) {
            PlayerInfo playerInfo = (PlayerInfo)this.players.elementAt(i);
            if (playerInfo.userId == userId) {
                this.revealed[i] = true;
                return;
            }
            ++i;
        }
    }

    public final void update() {
        super.update();
        this.elapsed = (int)(System.currentTimeMillis() / 1000 - this.startTime);
        if (this.roundActive && !this.dealing && !this.waiting && this.roundActive && !this.dealing && !this.waiting && this.deadline - this.elapsed < 0L && this.activeItem == this.doneItem) {
            this.activeItem.action.run();
        }
        if (this.dealing) {
            int seat = 0;
            while (seat < this.seatCards.length) {
                int i = 0;
                while (i < this.seatCards[seat].size()) {
                    Card card = (Card)this.seatCards[seat].elementAt(i);
                    if (card.flipState > i) {
                        int moveResult = card.move();
                        if (seat == this.mySeat && moveResult == 0 && seat == this.mySeat && this.cards.size() > 0) {
                            this.cards.removeElementAt(this.cards.size() - 1);
                            card.flipState = 0;
                            if (i == this.seatCards[seat].size() - 1) {
                                this.layoutCards();
                            }
                        }
                    }
                    if (card.flipState < 100) {
                        ++card.flipState;
                    }
                    ++i;
                }
                ++seat;
            }
        }
        int i = 0;
        while (i < this.cards.size()) {
            Card card = (Card)this.cards.elementAt(i);
            if (card.colorIndex > i && card.move() == 0) {
                card.highlighted = false;
                card.colorIndex = 0;
            }
            if (card.colorIndex < 100) {
                ++card.colorIndex;
            }
            ++i;
        }
    }

    public final void handleInput() {
        super.handleInput();
        if (this.waiting || this.dealing) {
            return;
        }
        if (this.roundActive && GameScreen.isPointerInside(0, this.seatSlots[2].y + 2 * this.cardSpacing - CardSelectScreen.rowHeight, GameScreen.screenWidth, CardSelectScreen.rowHeight + 8) && GameScreen.pointerReleased) {
            int touched;
            Card first = (Card)this.cards.elementAt(0);
            int left = first.posX - this.baseX;
            if ((touched = (GameScreen.pointerX - left) / this.cardSpacing) == 3) {
                touched = 2;
            }
            if (touched == 9) {
                touched = 7;
            }
            if (touched > 2) {
                --touched;
            }
            if (touched > 7) {
                --touched;
            }
            if (touched >= 0) {
                if (touched == this.selectedIndex) {
                    if (((Card)this.cards.elementAt(this.selectedIndex)).highlighted) {
                        ((Card)this.cards.elementAt(this.selectedIndex)).highlighted = false;
                    } else {
                        int selected = this.countSelected();
                        if (selected < 2) {
                            ((Card)this.cards.elementAt(this.selectedIndex)).highlighted = true;
                            if (selected + 1 == 2) {
                                this.pendingCommand = this.changeCommand;
                            } else {
                                this.pendingCommand = null;
                            }
                        } else {
                            GameScreen.showMessage("ch\u1ec9 c\u00f3 th\u1ec3 ch\u1ecdn \u0111\u01b0\u1ee3c 2 l\u00e1.");
                        }
                    }
                }
                if (touched < this.cards.size()) {
                    this.selectedIndex = touched;
                }
            }
        }
        if (!this.roundActive) {
            return;
        }
        if (GameScreen.keyPressed[2]) {
            GameScreen.keyPressed[2] = false;
            if (!((Card)this.cards.elementAt(this.selectedIndex)).highlighted) {
                int selected = this.countSelected();
                if (selected >= 2) {
                    GameScreen.showMessage("ch\u1ec9 c\u00f3 th\u1ec3 ch\u1ecdn \u0111\u01b0\u1ee3c 2 l\u00e1.");
                    return;
                }
                ((Card)this.cards.elementAt(this.selectedIndex)).highlighted = true;
                if (selected + 1 == 2) {
                    this.pendingCommand = this.changeCommand;
                    return;
                }
            }
        } else if (GameScreen.keyPressed[4]) {
            GameScreen.keyPressed[4] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.cards.size() - 1;
                return;
            }
        } else if (GameScreen.keyPressed[6]) {
            GameScreen.keyPressed[6] = false;
            ++this.selectedIndex;
            if (this.selectedIndex >= this.cards.size()) {
                this.selectedIndex = 0;
                return;
            }
        } else if (GameScreen.keyPressed[8]) {
            GameScreen.keyPressed[8] = false;
            if (((Card)this.cards.elementAt(this.selectedIndex)).highlighted) {
                ((Card)this.cards.elementAt(this.selectedIndex)).highlighted = false;
            }
        }
    }

    public final void paint(Graphics graphics) {
        super.paint(graphics);
        this.paintBackground(graphics);
        int seat = 0;
        while (seat < this.players.size()) {
            PlayerInfo playerInfo = (PlayerInfo)this.players.elementAt(seat);
            if (playerInfo.userId != -1 && this.roundActive && !this.dealing && this.revealed[seat] && seat != this.mySeat) {
                graphics.drawImage(this.revealImage, this.seatSlots[this.seatSide[seat]].x, this.seatSlots[this.seatSide[seat]].y - 24, this.seatSlots[this.seatSide[seat]].anchor);
            }
            ++seat;
        }
        if (this.dealing) {
            int dealSeat = 0;
            while (dealSeat < this.players.size()) {
                PlayerInfo playerInfo = (PlayerInfo)this.players.elementAt(dealSeat);
                if (playerInfo == null) {
                    ++dealSeat;
                    continue;
                }
                if (playerInfo.userId != -1) {
                    if (this.seatCards[dealSeat] == null) {
                        ++dealSeat;
                        continue;
                    }
                    int i = 0;
                    while (i < this.seatCards[dealSeat].size()) {
                        Card card = (Card)this.seatCards[dealSeat].elementAt(i);
                        if (card.kind != -1) {
                            if (i != this.seatCards[dealSeat].size() - 1 && card.posY == card.targetY && card.posX == card.targetX) {
                                this.drawCard(graphics, card.kind, card.posX, card.posY, false);
                            } else {
                                this.drawCard(graphics, card.kind, card.posX, card.posY, true);
                            }
                        }
                        ++i;
                    }
                }
                ++dealSeat;
            }
        }
        if (this.roundActive) {
            int i = 0;
            while (i < this.cards.size()) {
                Card card = (Card)this.cards.elementAt(i);
                Card next = new Card((byte)0, true);
                if (i + 1 < this.cards.size() - 1) {
                    next = (Card)this.cards.elementAt(i + 1);
                }
                int lift = 0;
                if (card.highlighted) {
                    lift = - this.cardSpacing - 2;
                }
                if (card.highlighted || i == 2 || i == 7 || i == this.cards.size() - 1 || next.targetX != next.posX || next.targetY != next.posY) {
                    this.drawCard(graphics, card.kind, card.posX, lift + card.posY, true);
                } else {
                    this.drawCard(graphics, card.kind, card.posX, lift + card.posY, false);
                }
                if (i == this.selectedIndex) {
                    if (GameScreen.screenWidth < 200) {
                        graphics.drawImage(this.pointerImage, this.tempCard.posX - this.baseX, this.tempCard.posY - (this.cardHeight << 1) - 15 - this.blinkTick % 5, 0);
                    } else {
                        graphics.drawImage(this.pointerImage, this.tempCard.posX - this.baseX, this.tempCard.posY - this.cardHeight - 12 - this.blinkTick % 5, 0);
                    }
                }
                ++i;
            }
            ++this.blinkTick;
            if (this.blinkTick > 10) {
                this.blinkTick = 0;
            }
        }
        if (this.roundActive || this.waiting) {
            int remaining = (int)(this.deadline - this.elapsed);
            if (remaining > 0 && !this.dealing) {
                BitmapFont.bigFont.drawText(graphics, new StringBuffer(String.valueOf(remaining)).toString(), GameScreen.centerX, GameScreen.centerY + 10, 2);
            }
        }
        if (this.dealing) {
            this.paintSlots(graphics);
        }
        super.paintOverlay(graphics);
    }

    private void paintSlots(Graphics graphics) {
        int seat = 0;
        while (seat < this.players.size()) {
            if (this.players.elementAt(seat) != null && ((PlayerInfo)this.players.elementAt(seat)).userId != -1) {
                int offset = 0;
                int chipType = this.slotLevels[seat][this.phase] < 0 ? 2 : 1;
                if (this.slotLevels[seat][this.phase] != 0) {
                    if (this.seatSide[seat] == 1) {
                        offset = this.cardSpacing * seat + this.cardSpacing;
                    } else if (this.seatSide[seat] == 3) {
                        offset = - this.cardSpacing * seat;
                    }
                    this.chips.drawChips(chipType, this.sidePositions[this.seatSide[seat]].x + offset, this.sidePositions[this.seatSide[seat]].y + (this.seatSide[seat] == 2 ? 30 : 0), 0, 3, graphics);
                }
            }
            ++seat;
        }
    }

    private void drawCard(Graphics graphics, byte kind, int x, int y, boolean spread) {
        if (kind >= 48) {
            this.tempCard = new Card((byte)(kind - 48), true);
        } else {
            this.tempCard = new Card((byte)(kind + 4), true);
        }
        this.tempCard.posX = x;
        this.tempCard.posY = y;
        if (GameScreen.screenWidth > 200) {
            if (!spread) {
                if (((Canvas) Display2.canvas).hasPointerEvents()) {
                    this.tempCard.drawBack(graphics);
                } else {
                    this.tempCard.drawFront(graphics);
                }
            } else {
                this.tempCard.drawSpread(graphics);
            }
        } else {
            this.tempCard.drawSmall(graphics);
        }
    }

    private void dealCards(int from, int to) {
        int labelSlot = this.phase;
        if (this.finished) {
            labelSlot = 0;
        }
        Popup.clearOverlays();
        int seat = 0;
        while (seat < 4) {
            PlayerInfo playerInfo = (PlayerInfo)this.players.elementAt(seat);
            if (!this.busted[seat]) {
                if (this.labels[seat][labelSlot] != null) {
                    this.setLabel(playerInfo.userId, this.labels[seat][labelSlot]);
                }
            } else {
                this.setLabel(playerInfo.userId, "L\u1ee7ng");
            }
            ++seat;
        }
        int spread = 5;
        if (from == 0) {
            spread = 3;
        }
        if (this.finished) {
            spread = 13;
        }
        int dealSeat = 0;
        while (dealSeat < 4) {
            this.seatCards[dealSeat].removeAllElements();
            PlayerInfo playerInfo = (PlayerInfo)this.players.elementAt(dealSeat);
            if (playerInfo.userId != -1) {
                int startOffset = from * 10;
                int dealt = 0;
                if (from == 2 || from == 7) {
                    startOffset += 10;
                }
                if (this.cardValues[dealSeat][0] != -1) {
                    int i = from;
                    while (i < to) {
                        int shift = 0;
                        Card card = new Card(this.cardValues[dealSeat][i], true);
                        card.flipState = 0;
                        if (dealSeat == this.mySeat) {
                            int startX = this.seatSlots[2].x - this.cards.size() * 10 / 2 + startOffset;
                            int startY = this.seatSlots[2].y + 2;
                            if (GameScreen.screenWidth < 200) {
                                startY += 30;
                            }
                            card.posX = startX;
                            card.posY = startY;
                            startOffset += 10;
                            shift = this.cardWidth * spread / 2 - dealt * this.cardWidth - this.cardWidth / 2;
                        } else if (this.seatSide[dealSeat] == 0) {
                            shift = this.cardWidth * spread / 2 - dealt * this.cardWidth - this.cardWidth / 2;
                            card.posY = this.sidePositions[0].y - 30;
                            card.posX = this.sidePositions[0].x;
                        } else if (this.seatSide[dealSeat] == 1) {
                            shift = 0 - dealt * this.cardWidth;
                            card.posY = this.sidePositions[1].y;
                            card.posX = this.sidePositions[1].x - 30;
                        } else if (this.seatSide[dealSeat] == 3) {
                            shift = this.cardWidth * spread - dealt * this.cardWidth;
                            card.posX = this.sidePositions[3].x + 30;
                            card.posY = this.sidePositions[3].y;
                        }
                        card.targetY = 5 + this.sidePositions[this.seatSide[dealSeat]].y;
                        card.targetX = this.sidePositions[this.seatSide[dealSeat]].x - shift;
                        ++dealt;
                        this.seatCards[dealSeat].addElement(card);
                        ++i;
                    }
                }
                if (this.finished) {
                    this.showReward(playerInfo.userId, this.slotRewards[dealSeat][0]);
                } else {
                    this.showReward(playerInfo.userId, this.slotRewards[dealSeat][this.phase]);
                }
            }
            ++dealSeat;
        }
    }

    public static CardSelectScreen instance;
    private byte[][] slotLevels;
    private byte[][] cardValues;
    private boolean[] busted;
    private boolean finished;
    private int[][] slotRewards;
    private String[][] labels;
    private int baseX;
    private int cardHeight;
    private int selectedIndex;
    private MenuItem changeCommand;
    private boolean[] revealed;
    private int cardSpacing;
    private int blinkTick;
}
