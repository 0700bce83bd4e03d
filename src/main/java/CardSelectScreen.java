/*
 * Runs the hand-arranging and result screen of a four-seat, thirteen-card game in which each hand
 * is split into chi of 3, 5 and 5 cards. setupRound lays out and sorts the local hand, and the
 * player highlights up to two cards by key or touch; once two are highlighted the right soft key
 * becomes changeCommand. openShop sends the hand's current order through FormationSender, and
 * update runs the done item's action when the turn timer runs out. applyResults stores per-seat
 * values, labels and rewards and deals the last chi to each seat; each nextRound call steps phase
 * down and deals the middle, then the first chi. update animates dealt and hand cards with
 * per-card counters, while paint and handleInput read the same card vectors.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardSelectScreen
extends BaseScreen {
    /**
     * Sizes depend on screen width: above 200 pixels, baseX and cardHeight grow from 13 and 16 to
     * 27 and 37. cardSpacing starts at 12 and drops to 10 on screens up to 200 wide, but a
     * pointer-capable canvas overrides both with 14; layoutCards may recompute it on touch
     * screens.
     */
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
        this.doneItem = new MenuItem("Xong", new SkipAction(this));
        this.dealCommand = new MenuItem("Ti\u1ebfp", new GameNextRoundAction(this));
        this.prepareCards();
        this.cardSpacing = 12;
        if (GameScreen.screenWidth <= 200) {
            this.cardSpacing = 10;
        }
        if (((Canvas) MainCanvas.instance).hasPointerEvents()) {
            this.cardSpacing = 14;
        }
    }

    public final void onEnter() {
        super.onEnter();
    }

    /**
     * Clears round state before each new setup. slotLevels and revealed are allocated once and
     * zeroed in place on later calls, labels is rebuilt each time, and every cardValues entry is
     * set to -1, the value dealCards and applyResults check before using a seat's row.
     */
    public final void reset() {
        super.reset();
        this.watching = false;
        this.activeCommand = null;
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

    /**
     * Steps the result display back one chi per call. From phase 2 it becomes 1 and deals indices
     * 3 to 7; from 1 it becomes 0, deals indices 0 to 2 and sets the right soft key to
     * resultCommand; at 0 or below nothing happens. It relies on applyResults having filled
     * busted, labels and slotRewards first.
     */
    public final void nextRound() {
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
        this.rightSoftKey = this.resultCommand;
    }

    /**
     * Resets this screen's round state before handing the table parameters to the base setup.
     */
    public final void setup(byte typeId, byte subType, int amount, int timeout, Vector entries) {
        this.reset();
        super.setup(typeId, subType, amount, timeout, entries);
    }

    /**
     * Starts the arranging turn with the given hand. The vector becomes this.cards and is laid out
     * before sorting, so positions are fixed first. The sort then swaps only the kind bytes
     * between Card objects, leaving each card at its place while kinds end up ascending from left
     * to right. The Card objects in the passed vector are changed in place.
     */
    public final void setupRound(byte timeLimit, Vector hand, int option) {
        GameScreen.clearPopup();
        this.reset();
        this.prepareCards();
        this.playing = true;
        this.turnTimeLimit = timeLimit;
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
        // No right soft key until two cards are highlighted; doneItem is the active command, which
        // update also runs when the timer expires.
        this.rightSoftKey = null;
        this.activeCommand = this.doneItem;
        this.activeCommand.label = "Xong";
        this.refresh();
    }

    /**
     * Places the hand in one row around centerX; gaps counts how many extra slots the hand size
     * reaches. On touch screens spacing is the width divided by cards plus gaps, capped at baseX:
     * 13 cards on a 240-wide screen give 240 / 15 = 16. With centerX 120 and baseX 27, startX =
     * 120 - 15 * 16 / 2 + 27 = 27, and it is never less than baseX.
     */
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
        if (((Canvas) MainCanvas.instance).hasPointerEvents() && this.cards.size() > 0) {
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
            // The row sits two spacings below position 2; screens under 200 pixels wide instead
            // pin it 12 pixels above the bottom.
            card.posY = this.playerPositions[2].posY + 2 * this.cardSpacing;
            if (GameScreen.screenWidth < 200) {
                card.posY = -12 + GameScreen.screenHeight;
            }
            // The target keeps the resting spot while posY starts 50 pixels lower, so each card
            // begins away from its target.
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

    protected final void startGame() {
        // Blocks starting when the current user's level is below betAmount; the message replaces
        // the base startGame call.
        if (GameMidlet.currentUser.level < this.betAmount) {
            GameScreen.showMessage("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n c\u01b0\u1ee3c.");
            return;
        }
        super.startGame();
    }

    /**
     * Enters watching mode: the timer restarts and turnTimeLimit takes the given seconds, while
     * watching keeps handleInput and the timeout check in update inactive.
     */
    public final void beginRound(int seconds, int extra) {
        this.reset();
        this.refresh();
        this.resetTimer();
        this.elapsed = seconds;
        this.watching = true;
        this.playing = true;
        this.turnTimeLimit = seconds;
    }

    /**
     * Applies one result. values replaces the card values and, when the local row is known, the
     * kinds of the local hand; moneyDeltas, indexed like players, are added to each occupied
     * player's level and mirrored to the current user. On the final round only slot 0 labels come
     * from combos and all 13 cards are dealt; otherwise each chi label comes from ranks and the
     * last chi, indices 8 to 12, is dealt first with phase 2.
     */
    public final void applyResults(boolean finalRound, byte[][] levels, byte[][] values, boolean[] bustFlags, byte[][] comboIds, int[][] rewards, int[] moneyDeltas) {
        this.activeCommand = null;
        this.rightSoftKey = this.dealCommand;
        this.showingResult = true;
        this.clearRound();
        this.slotLevels = levels;
        // phase must be set before dealCards, which uses it to pick the label and reward slot.
        this.phase = 2;
        this.cardValues = values;
        if (values[this.myIndex][0] != -1) {
            int i = 0;
            while (i < values[this.myIndex].length) {
                if (i >= this.cards.size()) break;
                Card card = (Card)this.cards.elementAt(i);
                card.kind = values[this.myIndex][i];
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
            if (playerInfo.money != -1 && moneyDeltas[i] != 0) {
                playerInfo.setLevel(playerInfo.level + moneyDeltas[i]);
                if (playerInfo.money == GameMidlet.currentUser.money) {
                    GameMidlet.currentUser.setLevel(playerInfo.level);
                }
            }
            ++i;
        }
        if (finalRound) {
            int seat = 0;
            while (seat < 4) {
                // comboIds are one-based: 0 means no label, and an id of 3 reads entry 2.
                if (comboIds[seat][0] > 0) {
                    this.labels[seat][0] = GameStrings.combos[comboIds[seat][0] - 1];
                }
                ++seat;
            }
            this.dealCards(0, 13);
            this.rightSoftKey = this.resultCommand;
            return;
        }
        int seat = 0;
        while (seat < 4) {
            // Seats whose first value is -1 get no rank labels here.
            if (values[seat][0] != -1) {
                int slot = 0;
                while (slot < 3) {
                    if (comboIds[seat][slot] > 0) {
                        this.labels[seat][slot] = GameStrings.ranks[comboIds[seat][slot] - 1];
                    }
                    ++slot;
                }
            }
            ++seat;
        }
        this.dealCards(8, 13);
    }

    // the cards each seat shows while the chi are compared
    private void prepareCards() {
        this.seatCards = new Vector[4];
        for (int i = 0; i < 4; i++) {
            this.seatCards[i] = new Vector();
        }
    }

    /**
     * Sends the current arrangement as it stands by going through openShop.
     */
    public final void skip() {
        this.openShop();
    }

    /**
     * handleInput uses this count to keep at most two cards highlighted.
     */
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

    /**
     * Sends the hand in its current left-to-right order with the room and table ids. Clearing
     * activeCommand stops update from running the done item again, since that check needs
     * activeCommand to equal doneItem; the right soft key switches to waitingCommand.
     */
    public final void openShop() {
        this.rightSoftKey = this.waitingCommand;
        this.activeCommand = null;
        FormationSender.instance.sendFormation(this.cards, this.roomId, this.tableId);
    }

    /**
     * Marks only the first player whose money equals userId; paint then draws revealImage over
     * that seat during the arranging turn. An unknown id changes nothing.
     */
    public final void markRevealed(int userId) {
        int i = 0;
        while (i < this.players.size()) {
            PlayerInfo playerInfo = (PlayerInfo)this.players.elementAt(i);
            if (playerInfo.money == userId) {
                this.revealed[i] = true;
                return;
            }
            ++i;
        }
    }

    public final void update() {
        super.update();
        // elapsed counts whole seconds since turnStartTime, recomputed on every update.
        this.elapsed = (int)(System.currentTimeMillis() / 1000 - this.turnStartTime);
        // Runs the done item's action once the timer passes the limit: with a limit of 30 it fires
        // at elapsed 31, not 30. Watching or showing results blocks it, and it stops once
        // activeCommand no longer equals doneItem.
        if (this.playing && !this.showingResult && !this.watching && this.playing && !this.showingResult && !this.watching && this.turnTimeLimit - this.elapsed < 0L && this.activeCommand == this.doneItem) {
            this.activeCommand.action.run();
        }
        if (this.showingResult) {
            int seat = 0;
            while (seat < this.seatCards.length) {
                int i = 0;
                while (i < this.seatCards[seat].size()) {
                    Card card = (Card)this.seatCards[seat].elementAt(i);
                    // flipState is a per-card delay: dealCards sets it to 0 and each update adds
                    // one, up to 100, after this check. Card i therefore first moves on update i +
                    // 2, staggering the deal left to right.
                    if (card.flipState > i) {
                        int moveResult = card.move();
                        // For the local seat, each time a dealt card's move() returns 0 the last
                        // card of the hand is removed and that card's counter restarts; when this
                        // happens for the seat's final dealt card, the shrunk hand is laid out
                        // again.
                        if (seat == this.myIndex && moveResult == 0 && seat == this.myIndex && this.cards.size() > 0) {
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
            // Hand cards use colorIndex the same way: move() is called for card i only once its
            // counter exceeds i, and when it returns 0 the card is unhighlighted and its counter
            // restarts.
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
        // Input is ignored while watching or while results are shown.
        if (this.watching || this.showingResult) {
            return;
        }
        // Taps count only when released inside a band around the hand row, from lineHeight above
        // the row's y to 8 pixels below it; the hand must hold at least one card here.
        if (this.playing && GameScreen.isPointerInside(0, this.playerPositions[2].posY + 2 * this.cardSpacing - BaseScreen2.lineHeight, GameScreen.screenWidth, BaseScreen2.lineHeight + 8) && GameScreen.pointerReleased) {
            int touched;
            Card first = (Card)this.cards.elementAt(0);
            int left = first.posX - this.baseX;
            // Turns the tap into a column, taking the left edge as the first card's posX minus
            // baseX, then folds gap columns onto the card to their left. With spacing 16, a tap 70
            // pixels in is column 4, which the first shift maps to card 3; column 3, the gap after
            // card 2, stays 2, and column 10 shifts twice to card 8.
            if ((touched = (GameScreen.pointerX - left) / this.cardSpacing) == 3) {
                touched = 2;
            }
            if (touched == 9) {
                touched = 8;
            }
            if (touched > 2) {
                --touched;
            }
            if (touched > 7) {
                --touched;
            }
            if (touched >= 0) {
                // A first tap only moves the cursor; tapping the cursor's card again toggles its
                // highlight, allowing at most two highlighted cards, and reaching two makes
                // changeCommand the right soft key.
                if (touched == this.selectedIndex) {
                    if (((Card)this.cards.elementAt(this.selectedIndex)).highlighted) {
                        ((Card)this.cards.elementAt(this.selectedIndex)).highlighted = false;
                    } else {
                        int selected = this.countSelected();
                        if (selected < 2) {
                            ((Card)this.cards.elementAt(this.selectedIndex)).highlighted = true;
                            if (selected + 1 == 2) {
                                this.rightSoftKey = this.changeCommand;
                            } else {
                                this.rightSoftKey = null;
                            }
                        } else {
                            GameScreen.showMessage("ch\u1ec9 c\u00f3 th\u1ec3 ch\u1ecdn \u0111\u01b0\u1ee3c 2 l\u00e1.");
                        }
                    }
                }
                // Taps past the last card leave the cursor where it is.
                if (touched < this.cards.size()) {
                    this.selectedIndex = touched;
                }
            }
        }
        if (!this.playing) {
            return;
        }
        // Each handled key flag is cleared so a press acts once; only the first set flag among
        // slots 2, 4, 6 and 8 is handled per call, in that order.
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
                    this.rightSoftKey = this.changeCommand;
                    return;
                }
            }
        } else if (GameScreen.keyPressed[4]) {
            GameScreen.keyPressed[4] = false;
            // Slots 4 and 6 move the cursor left and right with wrap-around: stepping left from 0
            // lands on the last card.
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
            // Slot 8 removes the highlight from the cursor's card.
            if (((Card)this.cards.elementAt(this.selectedIndex)).highlighted) {
                ((Card)this.cards.elementAt(this.selectedIndex)).highlighted = false;
            }
        }
    }

    public final void paint(Graphics graphics) {
        super.paint(graphics);
        this.paintPlayers(graphics);
        int seat = 0;
        while (seat < this.players.size()) {
            PlayerInfo playerInfo = (PlayerInfo)this.players.elementAt(seat);
            // The reveal mark appears only during the arranging turn, over other seats that
            // markRevealed flagged, anchored with that position's speed value.
            if (playerInfo.money != -1 && this.playing && !this.showingResult && this.revealed[seat] && seat != this.myIndex) {
                graphics.drawImage(this.revealImage, this.playerPositions[this.seatPositions[seat]].posX, this.playerPositions[this.seatPositions[seat]].posY - 24, this.playerPositions[this.seatPositions[seat]].speed);
            }
            ++seat;
        }
        if (this.showingResult) {
            int dealSeat = 0;
            while (dealSeat < this.players.size()) {
                PlayerInfo playerInfo = (PlayerInfo)this.players.elementAt(dealSeat);
                if (playerInfo == null) {
                    ++dealSeat;
                    continue;
                }
                if (playerInfo.money != -1) {
                    if (this.seatCards[dealSeat] == null) {
                        ++dealSeat;
                        continue;
                    }
                    int i = 0;
                    while (i < this.seatCards[dealSeat].size()) {
                        Card card = (Card)this.seatCards[dealSeat].elementAt(i);
                        if (card.kind != -1) {
                            // Dealt cards that have reached their target and are not the seat's
                            // last card take the non-spread drawing; the last card and any still
                            // moving use the spread drawing. Entries with kind -1 are skipped.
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
        if (this.playing) {
            int i = 0;
            while (i < this.cards.size()) {
                Card card = (Card)this.cards.elementAt(i);
                Card next = new Card((byte)0, true);
                if (i + 1 < this.cards.size()) {
                    next = (Card)this.cards.elementAt(i + 1);
                }
                int lift = 0;
                // Highlighted cards are raised by one spacing plus 2 pixels.
                if (card.highlighted) {
                    lift = - this.cardSpacing - 2;
                }
                // The spread drawing is used for raised cards, for cards 2 and 7 before the gaps,
                // for the last card, and where the next card hasn't reached its target; other
                // cards use the non-spread drawing.
                if (card.highlighted || i == 2 || i == 7 || i == this.cards.size() - 1 || next.targetX != next.posX || next.targetY != next.posY) {
                    this.drawCard(graphics, card.kind, card.posX, lift + card.posY, true);
                } else {
                    this.drawCard(graphics, card.kind, card.posX, lift + card.posY, false);
                }
                // The cursor is placed from tempCard, which drawCard just set to this card's drawn
                // position, so it follows a raised card; blinkTick % 5 bobs it 0 to 4 pixels as
                // blinkTick cycles 0 to 10.
                if (i == this.selectedIndex) {
                    if (GameScreen.screenWidth < 200) {
                        graphics.drawImage(Logger.cursorImage, this.tempCard.posX - this.baseX, this.tempCard.posY - (this.cardHeight << 1) - 15 - this.blinkTick % 5, 0);
                    } else {
                        graphics.drawImage(Logger.cursorImage, this.tempCard.posX - this.baseX, this.tempCard.posY - this.cardHeight - 12 - this.blinkTick % 5, 0);
                    }
                }
                ++i;
            }
            ++this.blinkTick;
            if (this.blinkTick > 10) {
                this.blinkTick = 0;
            }
        }
        if (this.playing || this.watching) {
            // The countdown is shown only while positive; remaining is the limit minus elapsed
            // seconds, so 30 and 12 show 18.
            int remaining = (int)(this.turnTimeLimit - this.elapsed);
            if (remaining > 0 && !this.showingResult) {
                BitmapFont.bigFont.drawText(graphics, new StringBuffer(String.valueOf(remaining)).toString(), GameScreen.centerX, GameScreen.centerY + 10, 2);
            }
        }
        if (this.showingResult) {
            this.paintSlots(graphics);
        }
        super.paintOverlay(graphics);
    }

    /**
     * Draws one chip per occupied seat whose level for the current phase is nonzero: type 2 when
     * negative, type 1 when positive. Position 1 shifts right by one spacing per seat index plus
     * one, position 3 shifts left by one spacing per seat index, and position 2 drops 30 pixels;
     * seat 1 at position 1 with spacing 12 lands 24 to the right.
     */
    private void paintSlots(Graphics graphics) {
        int seat = 0;
        while (seat < this.players.size()) {
            if (this.players.elementAt(seat) != null && ((PlayerInfo)this.players.elementAt(seat)).money != -1) {
                int offset = 0;
                int chipType = this.slotLevels[seat][this.phase] < 0 ? 2 : 1;
                if (this.slotLevels[seat][this.phase] != 0) {
                    if (this.seatPositions[seat] == 1) {
                        offset = this.cardSpacing * seat + this.cardSpacing;
                    } else if (this.seatPositions[seat] == 3) {
                        offset = - this.cardSpacing * seat;
                    }
                    this.chips.drawWithFlag(chipType, this.labelPositions[this.seatPositions[seat]].posX + offset, this.labelPositions[this.seatPositions[seat]].posY + (this.seatPositions[seat] == 2 ? 30 : 0), 0, 3, graphics);
                }
            }
            ++seat;
        }
    }

    /**
     * Remaps the kind before building tempCard: for kinds 0 to 51 this rotates by four, so 0
     * becomes 4, 47 becomes 51 and 48 becomes 0. Wider screens use drawSpread when spread,
     * otherwise drawBack on touch screens and drawFront elsewhere; screens 200 wide or less always
     * use drawSmall.
     */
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
                if (((Canvas) MainCanvas.instance).hasPointerEvents()) {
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

    /**
     * Shows labels and score changes for every seat, then rebuilds each occupied seat's dealt
     * cards for indices from to to - 1. Labels and rewards come from slot phase, or slot 0 once
     * finished, and busted seats show a fixed text instead of their label. Expects four player
     * entries and the arrays filled by applyResults.
     */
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
                    this.showResult(playerInfo.money, this.labels[seat][labelSlot]);
                }
            } else {
                this.showResult(playerInfo.money, "L\u1ee7ng");
            }
            ++seat;
        }
        // spread is the number of cards in the chi being dealt: 5 by default, 3 for the first chi,
        // 13 for a finished hand; it sets how far each row is centred or offset.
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
            if (playerInfo.money != -1) {
                // Start positions for the local seat advance 10 pixels per card index, plus one
                // more 10 for the middle and last chi: from 3 starts at 40 and from 8 at 90.
                int startOffset = from * 10;
                int dealt = 0;
                if (from == 3 || from == 8) {
                    startOffset += 10;
                }
                if (this.cardValues[dealSeat][0] != -1) {
                    int i = from;
                    while (i < to) {
                        int shift = 0;
                        Card card = new Card(this.cardValues[dealSeat][i], true);
                        card.flipState = 0;
                        if (dealSeat == this.myIndex) {
                            int startX = this.playerPositions[2].posX - this.cards.size() * 10 / 2 + startOffset;
                            int startY = this.playerPositions[2].posY + 2;
                            if (GameScreen.screenWidth < 200) {
                                startY += 30;
                            }
                            card.posX = startX;
                            card.posY = startY;
                            startOffset += 10;
                            // shift centres the row on the label: with spread 3 and cardWidth 10,
                            // the three cards get shifts 10, 0 and -10, so they land at label x -
                            // 10, x and x + 10.
                            shift = this.cardWidth * spread / 2 - dealt * this.cardWidth - this.cardWidth / 2;
                        } else if (this.seatPositions[dealSeat] == 0) {
                            shift = this.cardWidth * spread / 2 - dealt * this.cardWidth - this.cardWidth / 2;
                            card.posY = this.labelPositions[0].posY - 30;
                            card.posX = this.labelPositions[0].posX;
                        } else if (this.seatPositions[dealSeat] == 1) {
                            // Position 1 fans right from the label with shifts 0, -w, -2w and
                            // starts 30 left of it; position 3 starts 30 right of the label and
                            // ends one width left of it, its first card at x - spread * w.
                            shift = 0 - dealt * this.cardWidth;
                            card.posY = this.labelPositions[1].posY;
                            card.posX = this.labelPositions[1].posX - 30;
                        } else if (this.seatPositions[dealSeat] == 3) {
                            shift = this.cardWidth * spread - dealt * this.cardWidth;
                            card.posX = this.labelPositions[3].posX + 30;
                            card.posY = this.labelPositions[3].posY;
                        }
                        // Every seat's cards settle 5 pixels below their label's y.
                        card.targetY = 5 + this.labelPositions[this.seatPositions[dealSeat]].posY;
                        card.targetX = this.labelPositions[this.seatPositions[dealSeat]].posX - shift;
                        ++dealt;
                        this.seatCards[dealSeat].addElement(card);
                        ++i;
                    }
                }
                // A finished hand reports the slot 0 reward; otherwise the reward for the chi
                // shown.
                if (this.finished) {
                    this.showScoreChange(playerInfo.money, this.slotRewards[dealSeat][0]);
                } else {
                    this.showScoreChange(playerInfo.money, this.slotRewards[dealSeat][this.phase]);
                }
            }
            ++dealSeat;
        }
    }

    public static CardSelectScreen instance;
    /**
     * Per seat and chi, a level whose sign picks the chip paintSlots draws; 0 draws none.
     */
    private byte[][] slotLevels;
    /**
     * Card kinds per seat for the 13 hand positions; -1 in the first entry means the seat has none
     * to show.
     */
    private byte[][] cardValues;
    /**
     * Per seat, true makes dealCards show the busted text instead of the label.
     */
    private boolean[] busted;
    /**
     * True when the last result was final, so all 13 cards and slot 0 are used.
     */
    private boolean finished;
    /**
     * Rewards per seat and slot, passed to showScoreChange.
     */
    private int[][] slotRewards;
    private String[][] labels;
    /**
     * Horizontal margin: the minimum startX, the touch spacing cap and the cursor's left offset.
     */
    private int baseX;
    private int cardHeight;
    /**
     * Cursor position in the hand, kept between 0 and size - 1 by handleInput.
     */
    private int selectedIndex;
    private MenuItem changeCommand;
    /**
     * Per seat, set by markRevealed and cleared by reset.
     */
    private boolean[] revealed;
    private int cardSpacing;
    /**
     * Paint counter for the cursor bob, cycling 0 to 10.
     */
    private int blinkTick;
    // the chi being shown: 2 last, 1 middle, 0 first
    private int phase;
    private Vector[] seatCards;
    private MenuItem doneItem;
    private MenuItem dealCommand;
    private static Image revealImage;

    static {
        // Runs once at class load, so every instance shares revealImage; the image is taken after
        // the archive loads and before it resets.
        ResourceArchive.load("/main");
        revealImage = ResourceArchive.getImage("tick1");
        ResourceArchive.reset();
    }
}
