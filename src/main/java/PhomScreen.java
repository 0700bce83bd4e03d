/*
 * Runs the table screen for a four-seat card game. It keeps the local hand of ten slots, plus each
 * player's discards, eaten cards, laid-down melds and end-of-round leftovers, and paints them by
 * seat position. Server callbacks such as loadHand, onPlayerDiscard, setTurn, onMeldOutcome,
 * startDiscardAnim, onTileDealt, onMeldResult and onRoundEnd update these arrays and choose the
 * soft-key commands. handleInput, the menu actions and the turn timer in update send the player's
 * moves through GameCommandSender and then wait. Hand cards share a group id in Card.flipState:
 * eaten melds take ids from eatCount, melds found by evaluateHand take ids from 4 up, and 0 means
 * ungrouped, with clearGroupIds followed by evaluateHand used to regroup. Discarded and drawn
 * cards reach their arrays only when their fly-in animation in update arrives.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PhomScreen extends BaseScreen {

    public static PhomScreen instance;

    /**
     * Vertical step between leftover cards on side seats, and the y of the top seat's discard row
     * on wide screens.
     */
    private int cardStep = 16;
    /**
     * Discards shown per player index, used to centre each discard row; onMeldOutcome resets it
     * from discardSlots.
     */
    private int[] discardCounts = new int[4];
    /**
     * Up to four discarded kinds per player index, -1 for empty; update writes each one only after
     * its flight ends.
     */
    private int[][] discards = new int[4][4];
    private MovingPoint handPos;
    private MovingPoint flyingPos;
    /**
     * Anchor points per screen seat position 0 to 3 for the turn marker, result icons, discard
     * rows and meld rows. The countdown offsets in paint show these positions as top, left, bottom
     * and right.
     */
    private MovingPoint[] markerPositions;
    private MovingPoint[] statusPositions;
    private MovingPoint[] discardPositions;
    private MovingPoint[] meldPositions;
    private MovingPoint cursorPos;

    /**
     * Per hand slot, 0 when the card is selected and drawn 5 px higher, -1 otherwise;
     * removeHandCard clears the flag at the removed index and does not shift the other flags.
     */
    private int[] selected = new int[10];
    private boolean moving;

    /**
     * Local hand: kind -1 marks an empty slot and flipState holds the card's group id, 0 meaning
     * ungrouped; most code treats the first empty slot as the end of the hand.
     */
    private Card[] cards = new Card[10];
    private Card[] previousCards = new Card[10];
    /**
     * Local player's eaten cards, filled in order by onMeldOutcome; their flipState values are the
     * eaten group ids that isMatchCard checks for.
     */
    private Card[] eatenCards = new Card[3];

    /**
     * Laid-down cards per player index, stored one meld after another with -1 entries as
     * separators, which onTileDealt, onMeldResult and the draw handling in update rely on.
     */
    private int[][] meldTiles = new int[4][12];
    private int[][] handTiles = new int[4][10];
    private int[][] eatenTiles = new int[4][3];
    private int[] eatenCounts = new int[4];
    private int[] meldCounts = new int[4];
    private int[] handCounts = new int[4];
    /**
     * End-of-round leftover cards per player index; onRoundEnd replaces the whole array and they
     * are painted at the discard anchors.
     */
    private int[][] remainingTiles = new int[4][11];
    private byte[] remainingCounts = new byte[4];
    /**
     * Per player index, the discards slot the server named for that player's latest discard.
     */
    private byte[] discardSlots = new byte[4];

    /**
     * Melds eaten by the local player; each new value is also the group id given to the meld just
     * eaten, and evaluateHand adds it to the melds it found.
     */
    private int eatCount;
    /**
     * Last group id given out by evaluateHand; it restarts at 3, so the first found meld gets 4,
     * and groupCounter - 3 is the number of found melds.
     */
    private int groupCounter;
    private int extraCounter;
    /**
     * Player id of the latest discard; the flying discard and the eaten card start from this
     * player's seat.
     */
    private int discarderId;
    private int discardedCard;
    /**
     * Player id whose seat shows the turn-marker image; onMeldOutcome also uses it to choose the
     * discard row that gives up a card.
     */
    private int markerPlayerId;

    /**
     * Card lifted out of the hand with the down key, or a kind -1 placeholder; its slot stays
     * empty while the cursor carries it, and heldFrom is the slot it came from.
     */
    private Card heldCard;
    private int heldFrom;
    /**
     * Player index shown with the first result icon: the lowest non-negative score, or the seat
     * passed to onWinByDiscard or showMyResult.
     */
    private int focusSeat;
    /**
     * Player index of the discarder, shown with the fifth result icon after a win by discard; -1
     * for none.
     */
    private int callSeat;
    private boolean showingActions;
    private boolean laidDown;
    /**
     * Round scores per player index: -1 hides the player's icon and -2 selects the third icon.
     */
    private int[] playerScores = new int[4];
    /**
     * One select level for all cards, moved by the up and down keys within 0..2: reaching 2
     * selects the cursor card and reaching 0 lifts it into heldCard; resetState starts it at 1.
     */
    private int selectCount;
    /**
     * Horizontal step between hand cards; update recomputes it on pointer devices.
     */
    private int slotWidth;
    /**
     * Set while a requestMeld check is unanswered; handleInput ignores every key until
     * resolveAction clears it.
     */
    private boolean awaiting;
    /**
     * drawMoving and eatMoving run the draw and eat animations in update and are cleared when
     * their card arrives.
     */
    private boolean drawMoving;
    private boolean eatMoving;

    private MovingPoint drawnPos;
    private Card drawnCard;
    private Card eatCard;

    /**
     * Bar colours under grouped cards; drawTileMark picks them by group id, so ids 1 and 4, 2 and
     * 5, and 3 and 6 share a colour.
     */
    private int colorTriple = 473848;
    private int colorQuad = 517368;
    private int colorSeq = 522270;

    /**
     * Left x of the first hand card, recomputed in each update to centre the hand.
     */
    private int handX = 0;

    private MenuItem cmdEat, cmdDraw, cmdHaPhom, cmdDiscard;
    /**
     * Tap state on the cursor card: in state 0 a tap acts as the up key, moving to 1 once the card
     * is selected; later taps act as the down key, moving to 2 and then back to 0.
     */
    private int selectState = 0;
    /**
     * Meld check in flight: -2 none, -1 when an eaten-meld card is moved away from its group, or
     * the held card's former group id when it is added to an eaten meld; resolveAction reads it
     * and resets it.
     */
    private int pendingGroup = -2;
    private int bobTick;

    /**
     * Kinds of up to five selected hand cards offered for an eat, padded with -1; onMeldOutcome
     * moves these cards into the eaten group on success.
     */
    private int[] eatSelection = new int[5];
    /**
     * Hand slot the drawn card flies to, chosen by startDiscardAnim.
     */
    private int drawSlot = 0;

    // 1 winner, 2 normal, 3 móm, 4 ù, 5 đền
    private static PieceSprite statusIcons;
    private static Image turnMarkerImage;

    static {
        // Loads the status icon sheet from the archive named by the HUD title and the turn marker
        // from /main, then clears ResourceArchive.instance; this runs on first use of the class,
        // so GameScreen.hud must already be set.
        ResourceArchive.load(GameScreen.hud.getTitle());
        statusIcons = new PieceSprite(ResourceArchive.getImage("status"), 40, 16);
        ResourceArchive.load("/main");
        turnMarkerImage = ResourceArchive.getImage("play");
        ResourceArchive.instance = null;
    }

    public PhomScreen() {
        // Lays out every anchor from the screen size; the hand line is 25 px above the bottom on
        // screens wider than 128 px and on the bottom edge otherwise.
        handPos = new MovingPoint();
        handPos.posX = GameScreen.centerX - 7;
        if (GameScreen.screenWidth > 128) {
            handPos.posY = GameScreen.screenHeight - 25;
        }
        else {
            handPos.posY = GameScreen.screenHeight;
        }
        // Only cursorPos.posY is used later; paint takes the cursor's x from handX and the cursor
        // slot.
        cursorPos = new MovingPoint();
        cursorPos.posX = handPos.posX - 24;
        cursorPos.posY = handPos.posY - 47;
        slotWidth = 12;
        markerPositions = new MovingPoint[4];
        markerPositions[0] = new MovingPoint(GameScreen.centerX, GameScreen.screenHeight / 4 - 10, 2);
        markerPositions[1] = new MovingPoint(GameScreen.screenWidth / 4 + 5, GameScreen.centerY - 15, 0);
        markerPositions[2] = new MovingPoint(GameScreen.centerX, GameScreen.screenHeight - 30 - GameScreen.screenHeight / 4, 2);
        markerPositions[3] = new MovingPoint(GameScreen.screenWidth - GameScreen.screenWidth / 4 - 5, GameScreen.centerY - 15, 1);
        statusPositions = new MovingPoint[4];
        statusPositions[0] = new MovingPoint(GameScreen.centerX, 2, 3);
        statusPositions[1] = new MovingPoint(10, GameScreen.centerY, 20);
        statusPositions[2] = new MovingPoint(GameScreen.centerX - 10, GameScreen.screenHeight - 75, 3);
        statusPositions[3] = new MovingPoint(GameScreen.screenWidth - 60, GameScreen.centerY, 3);

        // Three layouts: over 200 px wide, exactly 128 px, and every other width, which differs
        // from the 128 layout only in the bottom seat's y values.
        if (GameScreen.screenWidth > 200) {
            discardPositions = new MovingPoint[4];
            discardPositions[0] = new MovingPoint(GameScreen.centerX, cardStep, 0);
            discardPositions[1] = new MovingPoint(27 + cardSpacing, GameScreen.centerY - 20, 0);
            discardPositions[2] = new MovingPoint(GameScreen.centerX, GameScreen.screenHeight - 70, 0);
            discardPositions[3] = new MovingPoint(GameScreen.screenWidth - 27 - cardSpacing, GameScreen.centerY - 20, 0);

            meldPositions = new MovingPoint[4];
            meldPositions[0] = new MovingPoint(GameScreen.centerX, -12, 0);
            meldPositions[1] = new MovingPoint(27, GameScreen.centerY - 20, 0);
            meldPositions[2] = new MovingPoint(GameScreen.centerX, GameScreen.screenHeight - 46, 0);
            meldPositions[3] = new MovingPoint(GameScreen.screenWidth + (13 - cardSpacing), GameScreen.centerY - 20, 0);
        } else if (GameScreen.screenWidth == 128) {
            discardPositions = new MovingPoint[4];
            discardPositions[0] = new MovingPoint(GameScreen.centerX + 20, cardStep + 36, 0);
            discardPositions[1] = new MovingPoint(27 + cardSpacing, GameScreen.centerY - 5, 0);
            discardPositions[2] = new MovingPoint(GameScreen.centerX + 20, GameScreen.screenHeight - 30, 0);
            discardPositions[3] = new MovingPoint(GameScreen.screenWidth - 8, GameScreen.centerY - 5, 0);

            meldPositions = new MovingPoint[4];
            meldPositions[0] = new MovingPoint(GameScreen.centerX + 20, 32, 0);
            meldPositions[1] = new MovingPoint(27, GameScreen.centerY - 5, 0);
            meldPositions[2] = new MovingPoint(GameScreen.centerX, GameScreen.screenHeight - 20, 0);
            meldPositions[3] = new MovingPoint(GameScreen.screenWidth + 3, GameScreen.centerY - 5, 0);
        } else {
            discardPositions = new MovingPoint[4];
            discardPositions[0] = new MovingPoint(GameScreen.centerX + 20, cardStep + 36, 0);
            discardPositions[1] = new MovingPoint(27 + cardSpacing, GameScreen.centerY - 5, 0);
            discardPositions[2] = new MovingPoint(GameScreen.centerX + 20, GameScreen.screenHeight - 47, 0);
            discardPositions[3] = new MovingPoint(GameScreen.screenWidth - 8, GameScreen.centerY - 5, 0);

            meldPositions = new MovingPoint[4];
            meldPositions[0] = new MovingPoint(GameScreen.centerX + 20, 32, 0);
            meldPositions[1] = new MovingPoint(27, GameScreen.centerY - 5, 0);
            meldPositions[2] = new MovingPoint(GameScreen.centerX, GameScreen.screenHeight - 32, 0);
            meldPositions[3] = new MovingPoint(GameScreen.screenWidth + 3, GameScreen.centerY - 5, 0);
        }
        resetState();

        // Each item wraps an action object holding this screen; the show*Menu helpers decide which
        // item sits on the soft keys.
        cmdEat = new MenuItem("ăn", new SubmitSelectedSetAction(this));
        cmdDraw = new MenuItem("Rút", new FinishGameAction(this));
        cmdHaPhom = new MenuItem("Hạ phỏm", new SubmitHandAction(this));
        cmdDiscard = new MenuItem("Đánh", new GameAdvanceAction(this));
    }

    /**
     * While this pair is shown, the turn timer in update draws a card automatically when time runs
     * out.
     */
    private void showEatDrawMenu() {
        rightSoftKey = cmdEat;
        activeCommand = cmdDraw;
    }

    private void showDiscardMenu() {
        rightSoftKey = cmdDiscard;
        activeCommand = null;
    }

    private void showLayDownMenu() {
        rightSoftKey = cmdHaPhom;
        activeCommand = null;
    }

    private void showResultMenu() {
        rightSoftKey = resultCommand;
        activeCommand = null;
    }

    public final void reset() {
        Popup.clearOverlays();
        resetState();
    }

    /**
     * Sets every table array entry to -1 and every count to 0, gives the hand new placeholder
     * cards and clears all flags, so a new hand, a watcher join or a setup starts from a blank
     * table.
     */
    public final void resetState() {
        playing = false;
        BaseScreen.turnStartTime = 0L;
        BaseScreen.elapsed = 0L;

        // New Card objects for each slot, so no slot shares an object with the eatenCards or
        // heldCard of the last hand.
        for (int i = 0; i < 10; i++) {
            cards[i] = new Card((byte) -1, true);
            previousCards[i] = new Card((byte) -1, true);

            selected[i] = -1;
            if (i < 3) {
                eatenCards[i] = new Card((byte) -1, true);
            }
        }
        cursor = 0;
        discardedCard = -1;
        flyingPos = new MovingPoint();
        flyingPos.posX = handPos.posX;
        flyingPos.posY = handPos.posY;
        moving = false;

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                discards[i][j] = -1;
                if (j < 3) {
                    eatenTiles[i][j] = -1;
                }
            }

            for (int j = 0; j < 12; j++) {
                meldTiles[i][j] = -1;
                if (j < 11) {
                    remainingTiles[i][j] = -1;
                }
            }

            for (int j = 0; j < 10; j++) {
                handTiles[i][j] = -1;
            }

            playerScores[i] = -1;
            discardCounts[i] = 0;
            eatenCounts[i] = 0;
            meldCounts[i] = 0;
            remainingCounts[i] = 0;
            handCounts[i] = 0;
            discardSlots[i] = 0;
        }

        eatCount = 0;
        // 3 means no melds found yet; evaluateHand increments before each use.
        groupCounter = 3;
        extraCounter = 0;

        heldCard = new Card((byte) -1, true);
        heldFrom = -1;
        // Level 1 is neutral: one up press selects a card, one down press lifts it.
        selectCount = 1;

        showingResult = false;
        focusSeat = -1;
        showingActions = false;
        laidDown = false;
        pendingGroup = -2;
        awaiting = false;
        callSeat = -1;
        markerPlayerId = -1;
        drawMoving = false;
        eatMoving = false;
        // Each drawn card starts its flight from the screen centre.
        drawnPos = new MovingPoint(GameScreen.centerX, GameScreen.centerY, 3);
        drawnCard = new Card((byte) -1, true);
        eatCard = new Card((byte) -1, true);
        watching = false;
        selectState = 0;
    }

    /**
     * Blanks the leaving player's discard, eaten, meld, leftover and hand rows, then lets
     * BaseScreen remove the seat; the per-player counts are left unchanged.
     */
    public final void removeSeat(int playerId) {
        int index = BaseScreen.indexOfPlayer(playerId);

        for (int j = 0; j < 4; j++) {
            discards[index][j] = -1;
            if (j < 3) {
                eatenTiles[index][j] = -1;
            }
        }

        for (int j = 0; j < 12; j++) {
            meldTiles[index][j] = -1;
            if (j < 11) {
                remainingTiles[index][j] = -1;
            }
        }

        for (int j = 0; j < 10; j++) {
            handTiles[index][j] = -1;
        }
        super.removeSeat(playerId);
    }

    public final void deactivate() {
        playing = false;
        showingResult = false;
    }

    /**
     * Clears overlays and table state before BaseScreen applies the new table settings and player
     * list.
     */
    public final void setup(byte playerCount, byte bet, int turnPlayerId, int discardId, Vector playerList) {
        Popup.clearOverlays();
        resetState();
        super.setup(playerCount, bet, turnPlayerId, discardId, playerList);
    }

    // puts the held card back into the slot it was picked from
    private void commitPending() {
        // Nothing to return when no card is held or heldFrom is unset.
        if (heldFrom == -1 || heldCard.kind == -1) {
            return;
        }
        // Closes the gap at the cursor where the held card hovered, then opens one at heldFrom.
        // E.g. held from 2 with the cursor at 5: slot 5 is removed, slots 2..8 shift right and
        // slot 2 gets the card back; heldFrom is not reset.
        removeHandCard(cursor);
        insertHandCard(heldFrom);
        cards[heldFrom] = heldCard;
        heldCard = new Card((byte) -1, true);
    }

    private void clearHandSlot(int index) {
        cards[index] = new Card((byte) -1, true);
    }

    /**
     * Turns taps on the hand into keypad flags, then handles up (2), down (8), left (4) and right
     * (6) to select, lift, move and drop cards.
     */
    public final void handleInput() {
        super.handleInput();

        // Ignores input while a meld check is pending, while watching, outside a hand, while the
        // waiting command is shown, or while a discard is in flight.
        if (awaiting || watching || !playing || rightSoftKey == waitingCommand || moving) {
            return;
        }

        // Occupied slots, counted as the first empty slot while skipping the held card's gap; a
        // full hand counts as 10.
        int slotCount = findEmptySlot();
        if (slotCount == -1) {
            slotCount = 10;
        }

        // key flags are indexed by keypad digit: 2, 4, 6 and 8
        if (GameScreen.isPointerInside(handX - BaseScreen.cardWidth / 2, handPos.posY - BaseScreen.cardHeight / 2 - 20,
                slotCount * slotWidth + BaseScreen.cardWidth / 2, BaseScreen.cardHeight - 28) && GameScreen.pointerReleased) {
            // Slot under the pointer, counted from the left edge of the first card; e.g. handX 40,
            // cardWidth 30, slotWidth 12 and pointerX 61 give (61 - 25) / 12 = 3.
            int tapIndex = (GameScreen.pointerX - (handX - BaseScreen.cardWidth / 2)) / slotWidth;
            if (tapIndex >= 0 && tapIndex < slotCount) {
                boolean skipTransfer = false;

                // From level 1, four taps on one card give: up (selected), up (state 1), down
                // (deselected, state 2), down (card lifted, state 0).
                if (cursor == tapIndex) {
                    if (selectState == 0) {
                        GameScreen.keyPressed[2] = true;

                        if (selected[cursor] != -1) {
                            selectState = 1;
                        }
                    } else {
                        if (selectState == 2) {
                            selectState = 0;
                        } else {
                            selectState = 2;
                        }
                        GameScreen.keyPressed[8] = true;
                    }
                } else if (heldCard.kind != -1) {
                    if (tapIndex < cursor) {
                        GameScreen.keyPressed[4] = true;
                    } else if (tapIndex > cursor) {
                        GameScreen.keyPressed[6] = true;
                    }
                    skipTransfer = true;
                }

                if (!skipTransfer) {
                    cursor = tapIndex;
                }
            }
        }

        if (!playing) {
            return;
        }

        // Up: selects the cursor card or puts the held card down at the cursor; eaten cards
        // themselves cannot be selected.
        if (GameScreen.keyPressed[2]) {
            GameScreen.keyPressed[2] = false;

            for (int i = 0; i < 3; i++) {
                if (eatenCards[i].kind == cards[cursor].kind && eatenCards[i].kind != -1) {
                    return;
                }
            }

            if (selectCount < 2) {
                selectCount++;
            }

            // selectCount is at least 1 after the step above, so whether a card is held decides
            // this branch.
            if (selectCount > 0 && heldCard.kind != -1) {
                // Kind of the eaten card whose meld the held card belongs to, or -1 if the card is
                // not part of an eaten meld.
                byte eatenValue = -1;
                for (int i = 0; i < 3; i++) {
                    if (heldCard.flipState == eatenCards[i].flipState) {
                        eatenValue = eatenCards[i].kind;
                    }
                }

                cards[cursor] = heldCard;

                // Labelled block so each outcome can stop with break placement: the card is put
                // down, sent for a meld check, or returned with commitPending.
                placement: {
                    if (eatenValue != -1) {
                        // A card leaving an eaten meld must not break it; tryClaimTile checks with
                        // the card in the cursor slot, and on refusal the card is lifted again and
                        // returned to heldFrom.
                        if (!tryClaimTile(cursor)) {
                            heldCard = cards[cursor];
                            clearHandSlot(cursor);
                            commitPending();
                            break placement;
                        }
                        clearHandSlot(cursor);
                    }

                    // Dropped next to a card of its own group, the card keeps its group and is
                    // simply put down.
                    if (heldCard.flipState != 0 && (cursor > 0 && cards[cursor - 1].flipState == heldCard.flipState
                            || cursor < 9 && cards[cursor + 1].flipState == heldCard.flipState)) {
                        cards[cursor] = heldCard;
                        heldCard = new Card((byte) -1, true);
                    } else if (eatenValue != -1 && heldCard.flipState != 0) {
                        if (eatenValue != -1) {
                            pendingGroup = -1;
                            if (heldFrom != cursor) {
                                requestMeld(heldCard, eatenValue);
                            }
                        }
                    } else {
                        // A card dropped just left of an eaten meld's card is tested as an
                        // addition to that meld.
                        if (cursor < 9) {
                            for (int i = 0; i < 3; i++) {
                                if (eatenCards[i].flipState != 0 && cards[cursor + 1].flipState == eatenCards[i].flipState) {
                                    // Copies the eaten meld's kinds by slot and puts the held kind
                                    // into the first slot outside that meld, so the set is tested
                                    // with the card added.
                                    int[] tiles = new int[10];
                                    boolean inserted = false;
                                    for (int j = 0; j < 10; j++) {
                                        if (cards[j].flipState == eatenCards[i].flipState) {
                                            tiles[j] = cards[j].kind;
                                        } else {
                                            tiles[j] = -1;
                                            if (!inserted) {
                                                inserted = true;
                                                tiles[j] = heldCard.kind;
                                            }
                                        }
                                    }
                                    int[] sorted = sortTiles(tiles);
                                    // With the card added the meld is no longer a run or set, so
                                    // the card goes back to heldFrom.
                                    if (!isSameValueGroup(sorted) && !isSequence(sorted)) {
                                        commitPending();
                                        break placement;
                                    }
                                    // The former group id is saved so resolveAction can restore it
                                    // if the server refuses.
                                    pendingGroup = heldCard.flipState;
                                    heldCard.flipState = eatenCards[i].flipState;
                                    cards[cursor] = heldCard;
                                    if (heldFrom != cursor) {
                                        requestMeld(eatenCards[i], eatenCards[i].kind);
                                    }
                                    break placement;
                                }
                            }
                        }

                        // Plain put-down: the card becomes ungrouped and, if it changed slot, the
                        // found melds are rebuilt around its new place.
                        cards[cursor] = heldCard;
                        heldCard = new Card((byte) -1, true);
                        if (heldFrom != cursor) {
                            cards[cursor].flipState = 0;
                            clearGroupIds();
                            evaluateHand();
                        }
                    }
                }
            }

            // Level 2 selects the cursor card; a put-down only reaches level 1, because a card is
            // lifted at level 0.
            if (selectCount == 2) {
                selected[cursor] = 0;
            }
        } else if (GameScreen.keyPressed[8]) {
            GameScreen.keyPressed[8] = false;

            if (selectCount > 0) {
                selectCount--;
            }
            if (selectCount < 2) {
                selected[cursor] = -1;
            }

            if (selectCount == 0 && heldCard.kind == -1) {
                for (int i = 0; i < 3; i++) {
                    if (eatenCards[i].kind == cards[cursor].kind) {
                        return;
                    }
                }
                heldCard = cards[cursor];
                clearHandSlot(cursor);
                heldFrom = cursor;
            }
        } else if (GameScreen.keyPressed[4]) {
            GameScreen.keyPressed[4] = false;

            // Last occupied slot, or 9 for a full hand, taken before any shifting.
            int slotEnd = findEmptySlot();
            if (slotEnd == -1) {
                slotEnd = 9;
            } else {
                slotEnd--;
            }

            // The card left of the gap moves into it, so the gap and the held card move left. At
            // slot 0 the hand shifts left instead: e.g. gap at 0 and cards in 1..8 give slotEnd 8,
            // the cards fill 0..7 and the cursor lands on the empty slot 8.
            if (heldCard.kind != -1) {
                if (cursor > 0) {
                    cards[cursor] = cards[cursor - 1];
                    clearHandSlot(cursor - 1);
                } else {
                    removeHandCard(0);
                }
            }

            if (cursor > 0) {
                cursor--;
            } else {
                cursor = slotEnd;
            }
        } else if (GameScreen.keyPressed[6]) {
            int slotEnd = findEmptySlot();
            if (slotEnd == -1) {
                slotEnd = 9;
            } else {
                slotEnd--;
            }

            if (heldCard.kind != -1) {
                if (cursor < slotEnd) {
                    cards[cursor] = cards[cursor + 1];
                    clearHandSlot(cursor + 1);
                } else {
                    insertHandCard(0);
                }
            }

            if (cursor < slotEnd) {
                cursor++;
            } else {
                cursor = 0;
            }
            GameScreen.keyPressed[6] = false;
        }
    }

    /**
     * Per frame: moves the discard, draw and eat animations, updates the turn clock and acts when
     * it runs out, and recomputes the hand's slot width and left edge.
     */
    public final void update() {
        super.update();
        if (!playing) {
            return;
        }

        int i;
        // The discard halves its distance to the discarder's row each frame; e.g. x from 100
        // toward 20 goes 60, 40, 30, 25, 23, 22, 21 and stops within 1 px.
        if (moving && (i = BaseScreen.indexOfPlayer(discarderId)) != -1) {
            int ds = BaseScreen.seatPositions[i];
            int targetX = discardPositions[ds].posX;
            int targetY = discardPositions[ds].posY;

            flyingPos.posX += (targetX - flyingPos.posX) / 2;
            flyingPos.posY += (targetY - flyingPos.posY) / 2;

            if (Math.abs(targetX - flyingPos.posX) <= 1 && Math.abs(targetY - flyingPos.posY) <= 1) {
                int j = BaseScreen.indexOfPlayer(discarderId);
                // On arrival the card goes into the slot the server named in onPlayerDiscard.
                discards[j][discardSlots[j]] = discardedCard;

                // GameMidlet.currentUser.money is compared with player ids to detect the local
                // player; the local discarder loses the first hand card of that kind.
                if (discarderId == GameMidlet.currentUser.money) {
                    for (int k = 0; k < 10; k++) {
                        if (cards[k].kind == discardedCard) {
                            removeHandCard(k);
                            break;
                        }
                    }
                    // If the cursor now sits on an empty slot it moves back to the last card.
                    if (cards[cursor].kind == -1) {
                        cursor = findEmptySlot() - 1;
                    }
                }

                moving = false;
                clearSelection();
            }
        }

        // The drawn card flies to the slot chosen by startDiscardAnim, using the same halving
        // step.
        if (drawMoving) {
            int targetX = handPos.posX + drawSlot * cardSpacing;
            int targetY = handPos.posY;

            drawnPos.posX += (targetX - drawnPos.posX) / 2;
            drawnPos.posY += (targetY - drawnPos.posY) / 2;

            // Stops when half the remaining distance is at most 1 px, which means within 3 px.
            if (Math.abs((targetX - drawnPos.posX) / 2) <= 1 && Math.abs((targetY - drawnPos.posY) / 2) <= 1) {
                cards[drawSlot] = drawnCard;
                // With three discards already made the lay-down command is shown, otherwise the
                // discard command.
                if (indexOfEmpty(discards[BaseScreen.myIndex]) == 3) {
                    showLayDownMenu();
                } else {
                    showDiscardMenu();
                }

                clearGroupIds();
                evaluateHand();

                // After laying down, the drawn card is tried against each of the local player's
                // laid melds; the first combination that forms a run or set is sent to the server
                // and the search stops.
                if (laidDown) {
                    byte drawnValue = cards[drawSlot].kind;
                    int[] melds2 = new int[6];
                    for (int k = 0; k < 5; k++) {
                        melds2[k] = -1;
                    }

                    int pos = 0;
                    // Each -1 ends a meld: the drawn kind goes into slot 5, the set is sorted and
                    // tested, and on failure the buffer is cleared for the next meld.
                    for (int k = 0; k < 12; k++) {
                        if (meldTiles[BaseScreen.myIndex][k] == -1) {
                            pos = 0;
                            melds2[5] = drawnValue;
                            sortTiles(melds2);

                            if (!isSequence(melds2) && !isSameValueGroup(melds2)) {
                                for (int m = 0; m < 6; m++) {
                                    melds2[m] = -1;
                                }
                                continue;
                            }
                            GameCommandSender.instance.sendFilteredList(BaseScreen.roomId, BaseScreen.tableId, melds2);
                            break;
                        }
                        melds2[pos] = meldTiles[BaseScreen.myIndex][k];
                        pos++;
                    }
                }

                // Clears the draw animation so the next flight starts from the centre again.
                drawSlot = 0;
                drawMoving = false;
                drawnPos = new MovingPoint(GameScreen.centerX, GameScreen.centerY, 3);
            }
        }

        // The eaten card slides toward the eater's seat with the halving step and stops when a
        // step is 1 px or less.
        if (eatMoving) {
            int index = BaseScreen.indexOfPlayer(turnId);
            int dx = (BaseScreen.playerPositions[BaseScreen.seatPositions[index]].posX - eatCard.posX) / 2;
            int dy = (BaseScreen.playerPositions[BaseScreen.seatPositions[index]].posY - eatCard.posY) / 2;
            eatCard.posX += dx;
            eatCard.posY += dy;

            if (Math.abs(dx) <= 1 && Math.abs(dy) <= 1) {
                eatMoving = false;
            }
        }

        // Whole seconds since turnStartTime.
        BaseScreen.elapsed = (int) (System.currentTimeMillis() / 1000L - BaseScreen.turnStartTime);

        // When time runs out the screen acts for the local player, according to the command shown.
        if (BaseScreen.turnTimeLimit - BaseScreen.elapsed < 0L) {
            if (rightSoftKey == cmdEat && activeCommand == cmdDraw) {
                drawCard();
                clearCommands();
            } else if (rightSoftKey == cmdDiscard) {
                // Auto-discard picks the ungrouped card with the highest kind, with slot 0 as the
                // first candidate.
                int bestSlot = 0;
                for (int k = 1; k < 10; k++) {
                    if (cards[k].flipState == 0 && cards[k].kind > cards[bestSlot].kind) {
                        bestSlot = k;
                    }
                }
                commitPending();
                clearCommands();
                setWaiting();
                GameCommandSender.instance.sendTriple(BaseScreen.roomId, BaseScreen.tableId, cards[bestSlot].kind);
            } else if (rightSoftKey == cmdHaPhom) {
                commitPending();
                cmdHaPhom.action.run();
            }
        }

        // Hand width in slots, counted as in handleInput.
        int slotCount = findEmptySlot();
        if (slotCount == -1) {
            slotCount = 10;
        }

        // On pointer devices the slots spread over the screen width but never exceed half a card;
        // e.g. 240 px / 10 slots = 24, then capped at cardWidth / 2.
        if (((Canvas) MainCanvas.instance).hasPointerEvents() && playing && !watching && slotCount != 0) {
            slotWidth = GameScreen.screenWidth / slotCount;
            if (slotWidth > BaseScreen.cardWidth / 2) {
                slotWidth = BaseScreen.cardWidth / 2;
            }
        }

        // Centres the hand; e.g. centerX 120 with 10 slots of 12 px gives 60. Narrow screens shift
        // it right by half a card, and it never starts left of half a card.
        handX = GameScreen.centerX - slotCount * slotWidth / 2;
        if (GameScreen.screenWidth < 200) {
            handX += BaseScreen.cardWidth / 2;
        }

        if (handX < BaseScreen.cardWidth / 2) {
            handX = BaseScreen.cardWidth / 2;
        }
    }

    /**
     * Sends the sorted kinds of every hand card in the meld card's group, with eatenValue, and
     * blocks input until resolveAction answers; the buffer holds five kinds.
     */
    private void requestMeld(Card meld, int eatenValue) {
        awaiting = true;
        int[] melds2 = new int[5];
        for (int k = 0; k < 5; k++) {
            melds2[k] = -1;
        }

        int pos = 0;
        for (int k = 0; k < 10; k++) {
            if (cards[k].flipState == meld.flipState) {
                melds2[pos] = cards[k].kind;
                pos++;
            }
        }

        sortTiles(melds2);
        GameCommandSender.instance.sendLimitedList(BaseScreen.roomId, BaseScreen.tableId, melds2, eatenValue);
    }

    /**
     * Server answer to requestMeld: 0 accepts the pending move and any other value undoes it;
     * pendingGroup tells which move was pending.
     */
    public final void resolveAction(byte result) {
        awaiting = false;

        if (result == 0) {
            // Accepted move of an eaten-meld card away from its group: the card is put down
            // ungrouped at the cursor, heldFrom is cleared, and melds are rebuilt if it changed
            // slot.
            if (pendingGroup == -1) {
                cards[cursor] = heldCard;
                cards[cursor].flipState = 0;
                heldCard = new Card((byte) -1, true);
                if (heldFrom != cursor) {
                    clearGroupIds();
                    evaluateHand();
                }
                heldFrom = -1;
            } else if (pendingGroup >= 0) {
                heldCard = new Card((byte) -1, true);
                if (heldFrom != cursor) {
                    cards[cursor].flipState = 0;
                    clearGroupIds();
                    evaluateHand();
                }
            }
        } else if (pendingGroup == -1) {
            clearHandSlot(cursor);
            commitPending();
        } else if (pendingGroup >= 0) {
            clearHandSlot(cursor);
            commitPending();
            cards[heldFrom].flipState = (byte) pendingGroup;
        }
        pendingGroup = -2;
    }

    /**
     * Shifts slots index..8 one to the right, dropping the card in slot 9, and leaves slot index
     * empty.
     */
    private void insertHandCard(int index) {
        for (int i = 9; i > index; i--) {
            cards[i] = cards[i - 1];
        }
        clearHandSlot(index);
    }

    /**
     * Shifts slots index+1..9 one to the left and leaves slot 9 empty.
     */
    private void removeHandCard(int index) {
        for (int i = index; i < 9; i++) {
            cards[i] = cards[i + 1];
        }
        clearHandSlot(9);
        selected[index] = -1;
    }

    /**
     * Paints the players, countdown, table, moving cards, cursor and turn marker, then result
     * icons and overlays; later drawing covers earlier drawing.
     */
    public final void paint(Graphics g) {
        super.paint(g);
        paintPlayers(g);

        if (playing && !showingResult) {
            int dx = 0;
            int dy = 0;

            int i = BaseScreen.indexOfPlayer(turnId);
            if (i != -1) {
                // Moves the countdown 25 px from the centre toward the current player's seat: up
                // for 0, left for 1, down for 2, right for 3.
                switch (BaseScreen.seatPositions[i]) {
                    case 0: dy = -25; break;
                    case 1: dx = -25; break;
                    case 2: dy = 25; break;
                    case 3: dx = 25; break;
                    default: break;
                }

                long remaining = BaseScreen.turnTimeLimit - BaseScreen.elapsed;
                if (remaining > 0L) {
                    BitmapFont.bigFont.drawText(g, remaining + "", GameScreen.centerX + dx, GameScreen.centerY - 30 + dy, 2);
                }
            }
        }

        if (playing) {
            drawTable(g);
            if (drawMoving) {
                drawnCard.posX = drawnPos.posX;
                drawnCard.posY = drawnPos.posY;
                if (GameScreen.screenWidth > 200) {
                    drawnCard.drawSpread(g);
                } else {
                    drawnCard.drawDark(g);
                }
            }

            if (eatMoving) {
                if (GameScreen.screenWidth > 200) {
                    eatCard.drawSpread(g);
                } else {
                    eatCard.drawDark(g);
                }
            }

            // The flying discard is drawn from a new card built each frame at flyingPos.
            if (moving) {
                Card icon = new Card((byte) discardedCard, true);
                icon.posX = flyingPos.posX;
                icon.posY = flyingPos.posY;
                if (GameScreen.screenWidth > 200) {
                    icon.drawSpread(g);
                } else {
                    icon.drawDark(g);
                }
            }

            if (cursor != -1 && !watching && !showingResult) {
                // small bobbing of the cursor
                if (bobTick == 4) {
                    cursorPos.posY += 2;
                }

                if (bobTick == 8) {
                    cursorPos.posY -= 2;
                    bobTick = 0;
                }
                bobTick++;

                // The cursor rises 5 px over a selected card and drops 10 px to follow a held
                // card, which is drawn 10 px below the hand line.
                int dx = 0;
                if (selected[cursor] == 0) {
                    dx = 5;
                }
                if (heldCard.kind != -1) {
                    dx = -10;
                }

                int offset = 0;
                if (GameScreen.screenWidth < 200) {
                    offset = 10;
                }

                // x follows the cursor slot, and narrow screens move it 10 px further left.
                g.drawImage(Logger.cursorImage, handX - BaseScreen.cardWidth / 2 + cursor * slotWidth - 2 - offset,
                        cursorPos.posY - 2 - dx, 0);
            }

            if (!showingResult) {
                // Turn marker at the marker player's seat, hidden on the result screen.
                int j = BaseScreen.indexOfPlayer(markerPlayerId);
                if (j != -1) {
                    g.drawImage(turnMarkerImage, markerPositions[BaseScreen.seatPositions[j]].posX + 3,
                            markerPositions[BaseScreen.seatPositions[j]].posY - 8, 3);
                }
            }
        }
        drawActions(g);
        super.paintOverlay(g);
    }

    /**
     * Result icons only on the result screen: after a win by discard, the turn player's and the
     * discarder's icons, otherwise one icon per player from playerScores.
     */
    private void drawActions(Graphics g) {
        if (!showingResult) {
            return;
        }

        if (showingActions) {
            int i = BaseScreen.indexOfPlayer(turnId);
            if (i == -1) {
                return;
            }
            statusIcons.draw(4, statusPositions[BaseScreen.seatPositions[i]].posX,
                    statusPositions[BaseScreen.seatPositions[i]].posY, 0, g);
            if (callSeat != -1) {
                statusIcons.draw(5, statusPositions[BaseScreen.seatPositions[callSeat]].posX,
                        statusPositions[BaseScreen.seatPositions[callSeat]].posY, 0, g);
            }
        } else {
            // Players with score -1 are skipped; focusSeat gets the first icon, -2 the third, and
            // the rest the second.
            for (int i = 0; i < 4; i++) {
                PlayerInfo playerInfo = (PlayerInfo) BaseScreen.players.elementAt(i);
                if (playerInfo != null && playerInfo.money != -1 && playerScores[i] != -1) {
                    if (i == focusSeat) {
                        statusIcons.draw(1, statusPositions[BaseScreen.seatPositions[i]].posX,
                                statusPositions[BaseScreen.seatPositions[i]].posY, 0, g);
                    } else if (playerScores[i] == -2) {
                        statusIcons.draw(3, statusPositions[BaseScreen.seatPositions[i]].posX,
                                statusPositions[BaseScreen.seatPositions[i]].posY, 0, g);
                    } else {
                        statusIcons.draw(2, statusPositions[BaseScreen.seatPositions[i]].posX,
                                statusPositions[BaseScreen.seatPositions[i]].posY, 0, g);
                    }
                }
            }
        }
    }

    /**
     * Paints the table by seat position in a fixed order, so later layers overlap earlier ones:
     * other players' eaten cards, side and top melds, discards, bottom melds, top eaten cards and
     * melds, right seat's eaten cards and melds, the local hand with the held card, and leftovers.
     * Wide screens use drawSpread, drawFront and drawBack, and narrow ones drawDark.
     */
    private void drawTable(Graphics g) {
        int ds;
        PlayerInfo playerInfo;
        int seat;
        Card card;

        tempCard = new Card((byte) -1, true);
        for (int k2 = 0; k2 < 4; k2++) {
            playerInfo = (PlayerInfo) BaseScreen.players.elementAt(k2);
            if (playerInfo != null && playerInfo.money != -1 && eatenTiles[k2][0] != -1 && k2 != BaseScreen.myIndex) {
                // The left seat stacks cards in 16 px steps, centred on the meld anchor by half of
                // eatenCounts times cardSpacing.
                if (BaseScreen.seatPositions[k2] == 1) {
                    for (seat = 0; seat < 3 && eatenTiles[k2][seat] != -1; seat++) {
                        card = new Card((byte) eatenTiles[k2][seat], true);
                        card.posX = meldPositions[BaseScreen.seatPositions[k2]].posX;
                        card.posY = meldPositions[BaseScreen.seatPositions[k2]].posY + (seat << 4)
                                - eatenCounts[k2] * cardSpacing / 2 + 10;
                        card.flipState = 1;
                        if (GameScreen.screenWidth > 200) {
                            card.drawSpread(g);
                        } else {
                            card.drawDark(g);
                        }
                        drawTileMark(1, card.posX, card.posY, BaseScreen.seatPositions[k2], g);
                    }
                    continue;
                }
                // Top and bottom seats lay cards out horizontally; here the top seat is drawn only
                // on narrow screens, and a later pass draws it on wide ones.
                if (BaseScreen.seatPositions[k2] != 3) {
                    for (seat = 0; seat < 3; seat++) {
                        if (eatenTiles[k2][seat] != -1) {
                            Card card2 = new Card((byte) eatenTiles[k2][seat], true);
                            card2.posY = meldPositions[BaseScreen.seatPositions[k2]].posY;
                            card2.posX = meldPositions[BaseScreen.seatPositions[k2]].posX + seat * cardSpacing
                                    - eatenCounts[k2] * cardSpacing / 2;
                            card2.flipState = 1;
                            if (BaseScreen.seatPositions[k2] == 2) {
                                if (GameScreen.screenWidth > 200) {
                                    card2.drawSpread(g);
                                } else {
                                    card2.drawDark(g);
                                }
                                drawTileMark(1, card2.posX, card2.posY, BaseScreen.seatPositions[k2], g);
                            } else if (GameScreen.screenWidth <= 200) {
                                card2.drawDark(g);
                                drawTileMark(1, card2.posX, card2.posY, BaseScreen.seatPositions[k2], g);
                            }
                        }
                    }
                }
            }
        }

        // Melds: the left seat stacks vertically, and the top seat is drawn here only on narrow
        // screens.
        for (int k = 0; k < 4; k++) {
            playerInfo = (PlayerInfo) BaseScreen.players.elementAt(k);
            if (playerInfo != null && playerInfo.money != -1) {
                if (BaseScreen.seatPositions[k] == 1) {
                    for (int melds = 0; melds < 12 && meldTiles[k][0] != -1; melds++) {
                        if (meldTiles[k][melds] != -1) {
                            tempCard = new Card((byte) meldTiles[k][melds], true);
                            tempCard.posX = meldPositions[BaseScreen.seatPositions[k]].posX;
                            tempCard.posY = meldPositions[BaseScreen.seatPositions[k]].posY + (melds << 4)
                                    - meldCounts[k] * cardSpacing / 2 + 10;
                            if (GameScreen.screenWidth > 200) {
                                tempCard.drawSpread(g);
                            } else {
                                tempCard.drawDark(g);
                            }
                        }
                    }
                    continue;
                }
                if (BaseScreen.seatPositions[k] != 3) {
                    for (int melds = 0; melds < 12 && meldTiles[k][0] != -1; melds++) {
                        if (meldTiles[k][melds] != -1 && BaseScreen.seatPositions[k] == 0) {
                            tempCard = new Card((byte) meldTiles[k][melds], true);
                            tempCard.posX = meldPositions[BaseScreen.seatPositions[k]].posX + melds * cardSpacing
                                    - meldCounts[k] * cardSpacing / 2;
                            tempCard.posY = meldPositions[BaseScreen.seatPositions[k]].posY;
                            if (GameScreen.screenWidth <= 200) {
                                tempCard.drawDark(g);
                            }
                        }
                    }
                }
            }
        }

        // Discards are hidden on the result screen; side seats stack them vertically and top and
        // bottom seats lay them out horizontally.
        if (!showingResult) {
            for (int k = 0; k < 4; k++) {
                playerInfo = (PlayerInfo) BaseScreen.players.elementAt(k);
                if (playerInfo != null && playerInfo.money != -1) {
                    if (BaseScreen.seatPositions[k] != 0 && BaseScreen.seatPositions[k] != 2) {
                        for (int i1 = 0; i1 < 4 && discards[k][i1] != -1; i1++) {
                            tempCard = new Card((byte) discards[k][i1], true);
                            tempCard.posX = discardPositions[BaseScreen.seatPositions[k]].posX;
                            tempCard.posY = discardPositions[BaseScreen.seatPositions[k]].posY + (i1 << 4)
                                    - (discardCounts[k] + 1) * cardSpacing / 2 + 10;
                            if (GameScreen.screenWidth > 200) {
                                tempCard.drawSpread(g);
                            } else {
                                tempCard.drawDark(g);
                            }
                        }
                        continue;
                    }
                    for (int i1 = 0; i1 < 4 && discards[k][i1] != -1; i1++) {
                        tempCard = new Card((byte) discards[k][i1], true);
                        tempCard.posX = discardPositions[BaseScreen.seatPositions[k]].posX + i1 * cardSpacing
                                - discardCounts[k] * cardSpacing / 2;
                        tempCard.posY = discardPositions[BaseScreen.seatPositions[k]].posY;
                        if (BaseScreen.seatPositions[k] == 2) {
                            if (GameScreen.screenWidth > 200) {
                                // On wide screens each bottom discard followed by another uses
                                // drawFront, and the last one uses drawSpread.
                                if (i1 < 3 && discards[k][i1 + 1] != -1) {
                                    tempCard.drawFront(g);
                                } else {
                                    tempCard.drawSpread(g);
                                }
                            } else {
                                tempCard.drawDark(g);
                            }
                        } else if (GameScreen.screenWidth > 200) {
                            // On wide screens the top seat's discards run right to left.
                            tempCard.posX = discardPositions[BaseScreen.seatPositions[k]].posX - i1 * cardSpacing
                                    + discardCounts[k] * cardSpacing / 2;
                            tempCard.drawSpread(g);
                        } else {
                            tempCard.drawDark(g);
                        }
                    }
                }
            }
        }

        // Melds of the bottom seat position, with the same drawFront/drawSpread split on wide
        // screens.
        for (int k = 0; k < 4; k++) {
            if (BaseScreen.seatPositions[k] == 2) {
                for (seat = 0; seat < 12 && meldTiles[k][0] != -1; seat++) {
                    if (meldTiles[k][seat] != -1) {
                        tempCard = new Card((byte) meldTiles[k][seat], true);
                        tempCard.posX = meldPositions[BaseScreen.seatPositions[k]].posX + seat * cardSpacing
                                - meldCounts[k] * cardSpacing / 2;
                        tempCard.posY = meldPositions[BaseScreen.seatPositions[k]].posY;
                        if (GameScreen.screenWidth > 200) {
                            if (seat < 11 && meldTiles[k][seat + 1] != -1) {
                                tempCard.drawFront(g);
                            } else {
                                tempCard.drawSpread(g);
                            }
                        } else {
                            tempCard.drawDark(g);
                        }
                    }
                }
            }
        }

        // Top seat's eaten cards on wide screens, placed right to left with the bar for group 1.
        for (int k = 0; k < 4; k++) {
            playerInfo = (PlayerInfo) BaseScreen.players.elementAt(k);
            if (playerInfo != null && playerInfo.money != -1 && BaseScreen.seatPositions[k] == 0) {
                for (seat = 0; seat < 3 && eatenTiles[k][seat] != -1; seat++) {
                    card = new Card((byte) eatenTiles[k][seat], true);
                    if (GameScreen.screenWidth > 200) {
                        card.posY = meldPositions[BaseScreen.seatPositions[k]].posY;
                        card.posX = meldPositions[BaseScreen.seatPositions[k]].posX - seat * cardSpacing
                                + eatenCounts[k] * cardSpacing / 2;
                        card.flipState = 1;
                        card.drawSpread(g);
                        drawTileMark(1, card.posX, card.posY, 0, g);
                    }
                }
            }
        }

        // Top seat's melds on wide screens, right to left; the loop ends once it meets a top seat
        // with no melds.
        for (int k = 0; k < 4; k++) {
            if (BaseScreen.seatPositions[k] == 0) {
                if (meldTiles[k][0] != -1) {
                    for (seat = 0; seat < 12; seat++) {
                        if (meldTiles[k][seat] != -1) {
                            tempCard = new Card((byte) meldTiles[k][seat], true);
                            tempCard.posX = meldPositions[BaseScreen.seatPositions[k]].posX - seat * cardSpacing
                                    + meldCounts[k] * cardSpacing / 2;
                            tempCard.posY = meldPositions[BaseScreen.seatPositions[k]].posY;
                            if (GameScreen.screenWidth > 200) {
                                tempCard.drawSpread(g);
                            }
                        }
                    }
                    continue;
                }
                break;
            }
        }

        // Right seat's eaten cards, then its melds, stacked vertically like the left seat's.
        for (int k = 0; k < 4; k++) {
            playerInfo = (PlayerInfo) BaseScreen.players.elementAt(k);
            if (playerInfo != null && playerInfo.money != -1 && BaseScreen.seatPositions[k] == 3) {
                for (seat = 0; seat < 3 && eatenTiles[k][seat] != -1; seat++) {
                    card = new Card((byte) eatenTiles[k][seat], true);
                    card.flipState = 1;
                    card.posX = meldPositions[BaseScreen.seatPositions[k]].posX;
                    card.posY = meldPositions[BaseScreen.seatPositions[k]].posY + (seat << 4)
                            - eatenCounts[k] * cardSpacing / 2 + 10;
                    if (GameScreen.screenWidth > 200) {
                        card.drawSpread(g);
                    } else {
                        card.drawDark(g);
                    }
                    drawTileMark(1, card.posX, card.posY, BaseScreen.seatPositions[k], g);
                }
            }
        }

        for (int k = 0; k < 4; k++) {
            playerInfo = (PlayerInfo) BaseScreen.players.elementAt(k);
            if (playerInfo != null && playerInfo.money != -1 && BaseScreen.seatPositions[k] == 3) {
                for (seat = 0; seat < 12 && meldTiles[k][0] != -1; seat++) {
                    if (meldTiles[k][seat] != -1) {
                        tempCard = new Card((byte) meldTiles[k][seat], true);
                        tempCard.posY = meldPositions[BaseScreen.seatPositions[k]].posY + (seat << 4)
                                - meldCounts[k] * cardSpacing / 2 + 10;
                        tempCard.posX = meldPositions[BaseScreen.seatPositions[k]].posX;
                        if (GameScreen.screenWidth > 200) {
                            tempCard.drawSpread(g);
                        } else {
                            tempCard.drawDark(g);
                        }
                    }
                }
            }
        }

        // Local hand: each card at handX + slot * slotWidth, 5 px higher when selected, with its
        // group bar when grouped.
        for (int j = 0; j < 10; j++) {
            ds = 0;
            if (cards[j] != null && cards[j].kind != -1) {
                if (selected[j] == 0) {
                    ds = 5;
                }
                cards[j].posX = handX + j * slotWidth;
                cards[j].posY = handPos.posY - ds;
                if (GameScreen.screenWidth > 200) {
                    // A card followed by another uses drawBack on pointer devices and drawFront
                    // otherwise; the last card and selected cards use drawSpread.
                    if (ds == 0 && j < 9 && cards[j + 1].kind != -1) {
                        if (((Canvas) MainCanvas.instance).hasPointerEvents()) {
                            cards[j].drawBack(g);
                        } else {
                            cards[j].drawFront(g);
                        }
                        if (cards[j].flipState != 0) {
                            drawTileMark(cards[j].flipState, handX + j * slotWidth, handPos.posY, 2, g);
                        }
                    } else {
                        cards[j].drawSpread(g);
                        if (cards[j].flipState != 0) {
                            drawTileMark(cards[j].flipState, handX + j * slotWidth, handPos.posY, 2, g);
                        }
                    }
                } else {
                    cards[j].drawDark(g);
                    if (cards[j].flipState != 0) {
                        drawTileMark(cards[j].flipState, handX + j * slotWidth, handPos.posY, 2, g);
                    }
                }
            }

            // The held card is drawn at the cursor slot, 10 px below the hand line.
            if (j == cursor && heldCard.kind != -1) {
                heldCard.posX = handX + cursor * slotWidth;
                heldCard.posY = handPos.posY + 10;
                if (GameScreen.screenWidth > 200) {
                    if (cursor < 9) {
                        if (cards[cursor + 1].kind == -1) {
                            heldCard.drawSpread(g);
                        } else if (((Canvas) MainCanvas.instance).hasPointerEvents()) {
                            heldCard.drawBack(g);
                        } else {
                            heldCard.drawFront(g);
                        }
                    } else {
                        heldCard.drawSpread(g);
                    }
                } else {
                    heldCard.drawDark(g);
                }
            }
        }

        // Leftovers from onRoundEnd: side seats stack them in cardStep steps at the discard
        // anchor, and the top seat lays them out horizontally, right to left on wide screens and
        // left to right on narrow ones.
        for (int k = 0; k < 4; k++) {
            playerInfo = (PlayerInfo) BaseScreen.players.elementAt(k);
            if (playerInfo != null && playerInfo.money != -1) {
                if (BaseScreen.seatPositions[k] == 1 || BaseScreen.seatPositions[k] == 3) {
                    for (int i1 = 0; i1 < 11 && remainingTiles[k][i1] != -1; i1++) {
                        tempCard = new Card((byte) remainingTiles[k][i1], true);
                        tempCard.posX = discardPositions[BaseScreen.seatPositions[k]].posX;
                        tempCard.posY = discardPositions[BaseScreen.seatPositions[k]].posY + i1 * cardStep
                                - remainingCounts[k] * cardSpacing / 2;
                        if (GameScreen.screenWidth > 200) {
                            tempCard.drawSpread(g);
                        } else {
                            tempCard.drawDark(g);
                        }
                    }
                }

                if (BaseScreen.seatPositions[k] == 0) {
                    for (int i1 = 0; i1 < 11 && remainingTiles[k][i1] != -1; i1++) {
                        tempCard = new Card((byte) remainingTiles[k][i1], true);
                        tempCard.posX = discardPositions[BaseScreen.seatPositions[k]].posX - i1 * cardStep
                                + remainingCounts[k] * cardSpacing / 2;
                        tempCard.posY = discardPositions[BaseScreen.seatPositions[k]].posY;
                        if (GameScreen.screenWidth > 200) {
                            tempCard.drawSpread(g);
                        } else {
                            tempCard.posX = discardPositions[BaseScreen.seatPositions[k]].posX + i1 * cardStep
                                    - remainingCounts[k] * cardSpacing / 2;
                            tempCard.drawDark(g);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills a 7 by 2 px bar in the colour for group id m, with colour 0 for ids outside 1..6; the
     * top seat's bars sit at a fixed y near the top of the screen, the others relative to the
     * card.
     */
    private void drawTileMark(int m, int x, int y, int seat, Graphics g) {
        int i;
        switch (m) {
            case 1:
            case 4:
                i = colorTriple;
                break;
            case 2:
            case 5:
                i = colorQuad;
                break;
            case 3:
            case 6:
                i = colorSeq;
                break;
            default:
                i = 0;
                break;
        }

        g.setColor(i);
        if (seat == 0) {
            if (GameScreen.screenWidth > 200) {
                g.fillRect(x + 27 - 8, 1, 7, 2);
            } else {
                g.fillRect(x - 25, 8, 7, 2);
            }
        } else {
            g.fillRect(x - 27 + 2, y - 36 + 22, 7, 2);
        }
    }

    // marks runs of three ungrouped cards that form a meld, then attaches loose cards to neighbouring melds
    private void evaluateHand() {
        // Restarts numbering so found melds get ids 4, 5, 6 and so on.
        groupCounter = 3;

        int ix = 0;
        // Three consecutive ungrouped cards from ix form a meld if they are a run or a set; the
        // scan stops at an eaten meld's card, at any grouped card in the window, or when ix
        // reaches 8.
        scan:
        while (ix < 8 && !isMatchCard(cards[ix].flipState)) {
            int[] melds2 = new int[6];
            for (int j = 0; j < 6; j++) {
                melds2[j] = -1;
            }

            // Only three slots of melds2 are filled, so each window is tested as exactly three
            // cards.
            for (int k = 0; k < 3; k++) {
                if (cards[ix + k].flipState != 0) {
                    break scan;
                }
                melds2[k] = cards[ix + k].kind;
            }

            if (isSequence(melds2) || isSameValueGroup(melds2)) {
                groupCounter++;
                for (int j = 0; j < 3; j++) {
                    cards[ix + j].flipState = (byte) groupCounter;
                }
                // After a match the scan jumps past all three cards (ix += 2 and the ix++ below).
                ix += 2;
            }
            ix++;
        }

        // Second pass: each loose card joins its left or right neighbour's group if that group
        // plus the card is still a run or set.
        for (int k = 0; k < 10; k++) {
            if (!isMatchCard(cards[k].flipState) && cards[k].flipState == 0 && cards[k].kind != -1) {
                int leftScore = 0, rightScore = 0;
                // Left score is the sum of kind / 4 + 1 over the left group, reset to 0 if the
                // card does not fit; e.g. a group of kinds 8, 12, 16 scores 3 + 4 + 5 = 12.
                if (k > 0 && cards[k - 1].flipState != 0 && cards[k - 1].kind != -1) {
                    int[] melds2 = new int[10];
                    for (int n = 0; n < 10; n++) {
                        if (cards[n].flipState == cards[k - 1].flipState) {
                            melds2[n] = cards[n].kind;
                            leftScore += melds2[n] / 4 + 1;
                        } else {
                            melds2[n] = -1;
                        }
                    }
                    melds2 = sortTiles(melds2);
                    // Sorting moves -1 entries to the end, so slot 9 is free for the candidate
                    // before the second sort.
                    melds2[9] = cards[k].kind;
                    melds2 = sortTiles(melds2);
                    if (!isSequence(melds2) && !isSameValueGroup(melds2)) {
                        leftScore = 0;
                    }
                }

                // The right group is scored only at slot 0 or when it differs from the left group.
                if (k < 9 && (k == 0 || (k != 0 && cards[k + 1].flipState != cards[k - 1].flipState)) && cards[k + 1].flipState != 0
                        && cards[k + 1].kind != -1) {
                    int[] melds2 = new int[10];
                    for (int n = 0; n < 10; n++) {
                        if (cards[n].flipState == cards[k + 1].flipState) {
                            melds2[n] = cards[n].kind;
                            rightScore += melds2[n] / 4 + 1;
                        } else {
                            melds2[n] = -1;
                        }
                    }
                    melds2 = sortTiles(melds2);
                    melds2[9] = cards[k].kind;
                    melds2 = sortTiles(melds2);
                    if (!isSequence(melds2) && !isSameValueGroup(melds2)) {
                        rightScore = 0;
                    }
                }

                // The higher score wins and a tie goes left; when both scores are 0 the card stays
                // ungrouped.
                if (leftScore < rightScore) {
                    cards[k].flipState = cards[k + 1].flipState;
                } else if (leftScore > 0) {
                    cards[k].flipState = cards[k - 1].flipState;
                }
            }
        }

        // Three melds in total, eaten plus found, put the lay-down command on the right soft key.
        if (eatCount + (groupCounter - 3) == 3) {
            rightSoftKey = cmdHaPhom;
        }
    }

    private void clearGroupIds() {
        // Clears group ids from slot 0 up to the first card of an eaten meld, lowering
        // groupCounter once per run of one group; eaten melds and every slot after them keep their
        // ids.
        byte previousGroup = 0;
        for (int i = 0; i < 10; i++) {
            if (isMatchCard(cards[i].flipState)) {
                return;
            }

            if (cards[i].flipState != 0 && previousGroup != cards[i].flipState) {
                previousGroup = cards[i].flipState;
                groupCounter--;
            }
            cards[i].flipState = 0;
        }
    }

    /**
     * True when id i belongs to one of the eaten cards; the scan stops at the first eaten slot
     * with group 0, so isMatchCard(0) is false.
     */
    private boolean isMatchCard(int i) {
        for (int j = 0; j < 3; j++) {
            if (eatenCards[j].flipState == 0) {
                return false;
            }
            if (eatenCards[j].flipState == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a dealt hand: resets the table, takes the turn player, time limit and marker, then
     * copies the dealt kinds into the hand, sorts them and groups them.
     */
    public final void loadHand(byte time, Vector tiles, int turnPlayerId, int markerId) {
        GameScreen.clearKeys();
        resetState();
        BaseScreen.resetTimer();

        turnId = turnPlayerId;
        discarderId = turnId;
        BaseScreen.turnTimeLimit = time;
        markerPlayerId = markerId;
        playing = true;

        // Expects at most ten tiles, one per hand slot.
        for (int i = 0; i < tiles.size(); i++) {
            Card temp = (Card) tiles.elementAt(i);
            cards[i] = new Card(temp.kind, true);
        }

        // sortCards moves empty slots to the end before grouping.
        sortCards(cards);
        evaluateHand();

        // the first player waits for the 10th card (S63)
        setWaiting();
        if (turnId != GameMidlet.currentUser.money) {
            clearCommands();
        }
    }

    /**
     * Discard action: returns any held card, then requires exactly one selected card.
     */
    public final void advance() {
        commitPending();
        int count = 0;
        int last = -1;

        for (int i = 0; i < 10; i++) {
            if (selected[i] == 0) {
                count++;
                last = i;
            }
        }

        if (count > 1) {
            GameScreen.showMessage("Bạn chỉ được đánh một lá.");
            return;
        }

        if (last == -1) {
            GameScreen.showMessage("Bạn chưa chọn bài.");
            return;
        }

        boolean confirmed = true;
        // A grouped card may leave only if tryClaimTile allows it; a check that allows it can also
        // ungroup the rest of its meld.
        if (cards[last].flipState != 0 && !tryClaimTile(last)) {
            GameScreen.showMessage("Nếu đánh lá này bạn sẽ phá phỏm");
            confirmed = false;
        }

        if (!confirmed) {
            return;
        }

        clearCommands();
        setWaiting();
        // The card leaves the hand later, in update, when its discard animation ends.
        GameCommandSender.instance.sendTriple(BaseScreen.roomId, BaseScreen.tableId, cards[last].kind);
    }

    /**
     * Server notice of a discard: starts the card's flight from the discarder, records its slot
     * and count, passes the turn on, and offers eat/draw when the next turn is the local player's.
     */
    public final void onPlayerDiscard(int nextPlayerId, int playerId, int tile, byte slot) {
        clearCommands();
        BaseScreen.resetTimer();

        int i = BaseScreen.indexOfPlayer(playerId);
        if (i == -1) {
            return;
        }

        // The local player's card starts at the cursor slot in the hand, and any other player's
        // card at their seat.
        flyingPos.posX = BaseScreen.playerPositions[BaseScreen.seatPositions[i]].posX;
        if (playerId == GameMidlet.currentUser.money) {
            flyingPos.posX = handPos.posX + cursor * cardSpacing;
        }

        if (nextPlayerId == GameMidlet.currentUser.money) {
            // Eat/draw is offered while the local player's discard row still has a free slot.
            if (indexOfEmpty(discards[BaseScreen.myIndex]) != -1 && indexOfEmpty(discards[BaseScreen.myIndex]) <= 3) {
                showEatDrawMenu();
            }
            clearGroupIds();
            evaluateHand();
        }

        flyingPos.posY = BaseScreen.playerPositions[BaseScreen.seatPositions[i]].posY;
        discardedCard = tile;
        turnId = nextPlayerId;
        discarderId = playerId;
        // update uses this slot when the card arrives.
        discardSlots[i] = slot;
        moving = true;
        discardCounts[i]++;
    }

    /**
     * Passes the turn and restarts the clock; eat/draw appears only when the turn newly passes to
     * the local player.
     */
    public final void setTurn(int playerId, int markerId) {
        if (BaseScreen.indexOfPlayer(playerId) == -1) {
            return;
        }

        markerPlayerId = markerId;
        if (playerId == GameMidlet.currentUser.money && turnId != playerId) {
            showEatDrawMenu();
        }

        turnId = playerId;
        BaseScreen.resetTimer();
    }

    protected final void submitHand() {
        // Lay-down works only on the local player's turn; then the whole hand is sent and the
        // screen waits.
        if (GameMidlet.currentUser.money != turnId) {
            GameScreen.showMessage("Chờ đến lượt.");
            return;
        }
        int[] melds = new int[12];

        byte match = -1;
        for (int i = 0; i < 10; i++) {
            if (cards[i].flipState != 0 && (match == -1 || match == cards[i].flipState)) {
                match = cards[i].flipState;
                melds[i] = cards[i].kind;
            } else {
                melds[i] = -1;
            }
        }

        clearCommands();
        setWaiting();
        GameCommandSender.instance.sendMoveList(BaseScreen.roomId, BaseScreen.tableId, cards);
    }

    private void clearSelection() {
        for (int i = 0; i < selected.length; i++) {
            selected[i] = -1;
        }
    }

    /**
     * Result of a lay-down by playerId: on success cardIds are appended to that player's meld row
     * after a -1 separator, and the local player's hand loses those cards.
     */
    public final void onTileDealt(boolean success, int[] cardIds, boolean open, int playerId) {
        int seat = BaseScreen.indexOfPlayer(playerId);

        if (!success) {
            GameScreen.showMessageLocked("Không đúng phỏm.", true);
            return;
        }
        clearSelection();
        showingActions = open;

        // Start of the new meld: 0 for an empty row, otherwise the second of the first two
        // adjacent -1 entries, so one -1 stays as separator; e.g. [a, b, c, -1, -1, ...] gives 4.
        int freeStart = 1;
        for (int i = 0; i < meldTiles[seat].length; i++) {
            if (meldTiles[seat][i] == -1) {
                if (freeStart == 1) {
                    freeStart = i;
                    break;
                }
                freeStart = 1;
            } else {
                freeStart = 0;
            }
        }

        // cardIds[i - freeStart] goes into slot i, and -1 entries leave the slot unchanged.
        for (int i = freeStart; i < cardIds.length; i++) {
            if (cardIds[i - freeStart] != -1) {
                meldTiles[seat][i] = cardIds[i - freeStart];
            }
        }

        if (GameMidlet.currentUser.money == playerId) {
            laidDown = true;
            previousCards = cards;
            // Hand cards whose kind is among cardIds are emptied, then sortCards closes the gaps
            // and the cursor moves back onto a card if needed.
            for (int i = 0; i < 10; i++) {
                for (int j = 0; j < cardIds.length; j++) {
                    if (cards[i].kind == cardIds[j]) {
                        clearHandSlot(i);
                        break;
                    }
                }
            }
            showDiscardMenu();
            cards = sortCards(cards);
            if (cards[cursor].kind == -1) {
                cursor = findEmptySlot() - 1;
            }
        }
        // An open lay-down (showingActions) goes straight to the result screen.
        if (showingActions) {
            showingResult = true;
            showResultMenu();
        }

        // meldCounts counts the row's non-empty entries and is used to centre it.
        meldCounts[seat] = 0;
        for (int i = 0; i < meldTiles[seat].length; i++) {
            if (meldTiles[seat][i] != -1) {
                meldCounts[seat]++;
            }
        }
    }

    /**
     * End of round: the lowest non-negative score sets focusSeat (the first one on a tie), scores
     * and leftovers are stored, results are shown, and every player's online flag is cleared.
     */
    public final void onRoundEnd(int[] scores, int[][] availableTiles) {
        int lowest = 1000;

        for (int i = 0; i < 4; i++) {
            if (scores[i] >= 0 && scores[i] < lowest) {
                lowest = scores[i];
                focusSeat = i;
            }
            playerScores[i] = scores[i];
        }
        // The server's array is used directly; remainingCounts holds each row's first -1 index, or
        // -1 for a full row.
        remainingTiles = availableTiles;

        for (int i = 0; i < 4; i++) {
            remainingCounts[i] = (byte) indexOfEmpty(availableTiles[i]);
        }
        showingResult = true;
        watching = false;
        showResultMenu();

        for (int i = 0; i < 4; i++) {
            PlayerInfo playerInfo = (PlayerInfo) BaseScreen.players.elementAt(i);
            if (playerInfo != null) {
                playerInfo.online = false;
            }
        }
        GameMidlet.currentUser.online = false;
    }

    /**
     * Shows the result screen focused on the local seat and sets playing so the table keeps
     * painting.
     */
    public final void showMyResult() {
        showingResult = true;
        showResultMenu();
        focusSeat = BaseScreen.myIndex;
        playing = true;
    }

    /**
     * A watcher who takes a seat stops watching and is set to not playing.
     */
    public final void onPlayerSeated(int playerId) {
        if (playerId == GameMidlet.currentUser.money && watching) {
            watching = false;
            playing = false;
        }
    }

    /**
     * Win by discard: the result screen shows focus's seat and the discarder's seat (callSeat)
     * with their icons.
     */
    public final void onWinByDiscard(int focus) {
        showingResult = true;
        showResultMenu();
        focusSeat = focus;
        showingActions = true;
        callSeat = BaseScreen.indexOfPlayer(discarderId);
    }

    /**
     * Floats the change as text from the player's seat, with a + sign for gains; a change of 0
     * shows nothing.
     */
    public final void showScoreChange(int playerId, int drop) {
        if (drop == 0) {
            return;
        }
        String text = "";
        if (drop > 0) {
            text = text + "+";
        }
        text = text + drop;

        int direction;
        int startY, startX;
        int seat = BaseScreen.indexOfPlayer(playerId);
        switch (BaseScreen.seatPositions[seat]) {
            case 0:
                direction = 1;
                // frameCount % 4 spreads start heights by 0, 5, 10 or 15 px, and the bottom seat
                // also spreads x by 0 to 50 px.
                startY = 20 + 5 * (GameScreen.frameCount % 4);
                startX = GameScreen.centerX;
                break;
            case 1:
                startY = GameScreen.centerY - 50 + 5 * (GameScreen.frameCount % 4);
                startX = 30;
                direction = -1;
                break;
            case 2:
                startY = GameScreen.screenHeight - 100 + 5 * (GameScreen.frameCount % 4);
                startX = GameScreen.centerX - 30 + 10 * (GameScreen.frameCount % 6);
                direction = -1;
                break;
            case 3:
                startY = GameScreen.centerY - 50 + 5 * (GameScreen.frameCount % 4);
                startX = GameScreen.screenWidth - 30;
                direction = -1;
                break;
            default:
                direction = 0;
                startX = GameScreen.centerX;
                startY = GameScreen.centerY - 60;
                break;
        }
        GameScreen.addTextEffect(text, startX, startY, direction);
    }

    // checks whether the card at index can leave the hand without breaking an eaten meld; ungroups cards that no longer form a meld
    private boolean tryClaimTile(int index) {
        // Index of the eaten card whose meld holds the card at index, or -1.
        int i = -1;
        for (int j = 0; j < 3; j++) {
            if (eatenCards[j].flipState != 0 && eatenCards[j].flipState == cards[index].flipState) {
                i = j;
                break;
            }
        }

        // Outside eaten melds the card may always leave; if the rest of its found meld, without
        // selected cards, is no longer a run or set, the whole group is ungrouped.
        if (i == -1) {
            if (cards[index].flipState != 0) {
                int[] melds2 = new int[10];
                for (int j = 0; j < 10; j++) {
                    if (cards[j].flipState == cards[index].flipState && selected[j] == -1 && j != index) {
                        melds2[j] = cards[j].kind;
                    } else {
                        melds2[j] = -1;
                    }
                }
                melds2 = sortTiles(melds2);
                if (!isSequence(melds2) && !isSameValueGroup(melds2)) {
                    for (int j = 0; j < 10; j++) {
                        if (j != index && cards[j].flipState == cards[index].flipState) {
                            cards[j].flipState = 0;
                        }
                    }
                    cards[index].flipState = 0;
                    return true;
                }
                return true;
            }
            return true;
        }

        // Rest of the eaten meld without this card and without selected cards, sorted.
        int[] evaluated = new int[10];
        for (int k = 0; k < 10; k++) {
            if (cards[k].flipState == eatenCards[i].flipState && selected[k] == -1 && k != index) {
                evaluated[k] = cards[k].kind;
            } else {
                evaluated[k] = -1;
            }
        }
        evaluated = sortTiles(evaluated);

        // matchIndex is where the eaten card sits in the rest; lastIndex is where the chain from
        // slot 0 ends, each next card having the same rank or the next rank in the same suit.
        int matchIndex = -1;
        int lastIndex = 0;
        for (int k = 0; k < 10; k++) {
            if (evaluated[k] == eatenCards[i].kind) {
                matchIndex = k;
            }
        }

        // E.g. a rest of 8, 12, 16 (ranks 2, 3, 4 of suit 0) chains to lastIndex 2.
        for (int k = 0; k < 9 && (evaluated[k + 1] != -1 && (evaluated[k + 1] / 4 == evaluated[k] / 4
                || evaluated[k + 1] / 4 - evaluated[k] / 4 == 1 && evaluated[k] % 4 == evaluated[k + 1] % 4)); k++) {
            lastIndex = k + 1;
        }

        // A chain of three or more cards that leaves the eaten card outside it is refused.
        if (matchIndex > lastIndex && lastIndex > 1) {
            return false;
        }

        // A chain of three or more cards that holds the eaten card stays grouped; cards after it
        // are ungrouped.
        if (lastIndex > 1) {
            for (int k = lastIndex + 1; k < 10; k++) {
                for (int j = 0; j < 10; j++) {
                    if (evaluated[k] == cards[j].kind) {
                        cards[j].flipState = 0;
                    }
                }
            }
            return true;
        }

        // A chain of one or two cards is dropped, and the cards left must still be a run or set or
        // the move is refused; the dropped cards are ungrouped.
        int[] ints = new int[3];
        for (int k = 0; k < 3; k++) {
            ints[k] = -1;
        }
        for (int k = 0; k <= lastIndex; k++) {
            ints[k] = evaluated[k];
            evaluated[k] = -1;
        }
        evaluated = sortTiles(evaluated);
        if (!isSequence(evaluated) && !isSameValueGroup(evaluated)) {
            return false;
        }
        for (int k = 0; k < 3; k++) {
            for (int j = 0; j < 10; j++) {
                if (ints[k] == cards[j].kind) {
                    cards[j].flipState = 0;
                }
            }
        }
        return true;
    }

    /**
     * Server answer to an eat by the turn player. On success the discard moves to the eater, the
     * discard rows are updated, and the local player's hand builds the eaten meld; on failure the
     * local player gets a message and eat/draw again.
     */
    public final void onMeldOutcome(boolean success, int count, int markerId, byte slot) {
        int i = BaseScreen.indexOfPlayer(turnId);
        if (i == -1) {
            return;
        }

        if (success) {
            eatMoving = true;
            eatCard = new Card((byte) discardedCard, true);
            int j = BaseScreen.indexOfPlayer(discarderId);
            eatCard.posX = BaseScreen.playerPositions[BaseScreen.seatPositions[j]].posX;
            eatCard.posY = BaseScreen.playerPositions[BaseScreen.seatPositions[j]].posY;

            // The discarder's row takes the marker player's card at that row's slot, the marker
            // row's slot is emptied, and the counts for the eater and the marker row are reset
            // from the new slots.
            int fromIndex = BaseScreen.indexOfPlayer(discarderId);
            if (fromIndex != -1) {
                int toIndex = BaseScreen.indexOfPlayer(markerPlayerId);
                if (fromIndex != toIndex) {
                    discards[fromIndex][discardSlots[fromIndex]] = discards[toIndex][discardSlots[toIndex]];
                }
                discards[toIndex][discardSlots[toIndex]] = -1;
                markerPlayerId = markerId;
                discardSlots[toIndex] = slot;
                discardCounts[i] = discardSlots[i];
                discardCounts[toIndex] = discardSlots[toIndex];
            }

            eatenCounts[i]++;
            if (turnId == GameMidlet.currentUser.money) {
                // The new eatCount becomes the group id of this meld.
                eatCount++;
                // With three discards made the lay-down command is shown next, otherwise the
                // discard command.
                if (indexOfEmpty(discards[BaseScreen.myIndex]) == 3) {
                    showLayDownMenu();
                } else {
                    showDiscardMenu();
                }

                // Each chosen card gets the new id and moves to the end of the hand: it is copied
                // into the first empty slot, then removed from its old slot so the hand closes up.
                for (int k = count - 1; k >= 0; k--) {
                    for (int cardIndex = 0; cardIndex < 10; cardIndex++) {
                        if (cards[cardIndex].kind == eatSelection[k]) {
                            cards[cardIndex].flipState = (byte) eatCount;
                            cards[findEmptySlot()] = cards[cardIndex];
                            removeHandCard(cardIndex);
                        }
                    }
                }

                // The eaten discard joins the meld in the next empty slot and is stored in the
                // first free eatenCards entry.
                int emptySlot = findEmptySlot();
                cards[emptySlot] = new Card((byte) discardedCard, true);
                cards[emptySlot].flipState = (byte) eatCount;
                for (int e = 0; e < 3; e++) {
                    if (eatenCards[e].kind == -1) {
                        eatenCards[e] = cards[emptySlot];
                        break;
                    }
                }
                clearGroupIds();
                evaluateHand();
            }
            // The eater's eaten row records the card for painting.
            eatenTiles[i][indexOfEmpty(eatenTiles[i])] = discardedCard;
            clearSelection();
            return;
        }

        if (turnId == GameMidlet.currentUser.money) {
            GameScreen.showMessage("Không phải là phỏm.");
            showEatDrawMenu();
        }
    }

    /**
     * Draw request: returns any held card, hides the commands and waits for the server.
     */
    private void drawCard() {
        commitPending();
        clearCommands();
        setWaiting();
        GameCommandSender.instance.sendPair(BaseScreen.roomId, BaseScreen.tableId);
    }

    /**
     * Starts the drawn card's flight: its slot is the first empty one, or the first card of an
     * eaten meld, which is shifted right so the new card lands before the eaten melds.
     */
    public final void startDiscardAnim(int card) {
        int slot = -1;
        for (int i = 0; i < 10; i++) {
            if (cards[i].kind == -1) {
                slot = i;
                break;
            }
            if (isMatchCard(cards[i].flipState)) {
                for (int j = 9; j > i; j--) {
                    cards[j] = cards[j - 1];
                }
                slot = i;
                break;
            }
        }
        drawSlot = slot;
        drawMoving = true;
        drawnCard = new Card((byte) card, true);
    }

    /**
     * Result of adding card id to a laid meld by the turn player: on success the local player
     * loses that card from the hand, and the card goes into the turn player's meld row.
     */
    public final void onMeldResult(boolean success, byte id) {
        int i = BaseScreen.indexOfPlayer(turnId);
        if (i == -1) {
            return;
        }

        if (success) {
            if (GameMidlet.currentUser.money == turnId) {
                // The hand search stops at the first empty slot.
                for (int j = 0; j < 10 && cards[j].kind != -1; j++) {
                    if (id == cards[j].kind) {
                        clearHandSlot(j);
                        break;
                    }
                }
            }

            int k = 0;
            int[] melds2 = new int[6];
            int j;
            for (j = 0; j < 6; j++) {
                melds2[j] = -1;
            }

            // Walks melds separated by -1: at each separator the meld read so far plus id in slot
            // 5 is tested, and if it forms a run or set the rest of the row shifts right and id
            // takes the separator's place at the meld's end.
            for (j = 0; j < meldTiles[i].length; j++) {
                if (meldTiles[i][j] != -1) {
                    melds2[k] = meldTiles[i][j];
                    k++;
                } else {
                    k = 0;
                    melds2[5] = id;
                    sortTiles(melds2);
                    if (isSequence(melds2) || isSameValueGroup(melds2)) {
                        for (int m = 11; m > j; m--) {
                            if (m - 1 >= 0) {
                                meldTiles[i][m] = meldTiles[i][m - 1];
                            }
                        }
                        meldTiles[i][j] = id;
                    }

                    for (int m = 0; m < 6; m++) {
                        melds2[m] = -1;
                    }
                }
            }
        }
    }

    /**
     * First empty hand slot, skipping the cursor slot while a card is held there; -1 for a full
     * hand.
     */
    private int findEmptySlot() {
        for (int i = 0; i < 10; i++) {
            if (heldCard.kind != -1 && i == cursor) {
                continue;
            }
            if (cards[i].kind == -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the first -1 entry, or -1 if there is none.
     */
    private static int indexOfEmpty(int[] tiles) {
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] == -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Start request: needs level of at least five times the bet, at least one other seated player
     * with online set and none without it, and level not below the bet.
     */
    protected final void startGame() {
        int i1 = 0;
        int i = 0;
        if (GameMidlet.currentUser.level < betAmount * 5) {
            GameScreen.showMessage("Tiền của bạn phải gấp 5 lần tiền cược.");
            return;
        }

        // i1 counts other seated players with online set and i those without; players with money
        // -1 are skipped.
        for (int j = 0; j < BaseScreen.players.size(); j++) {
            PlayerInfo playerInfo = (PlayerInfo) BaseScreen.players.elementAt(j);
            if (playerInfo.money != GameMidlet.currentUser.money && playerInfo.money != -1) {
                if (playerInfo.online) {
                    i1++;
                } else {
                    i++;
                }
            }
        }
        if (i1 == 0 || i > 0) {
            GameScreen.showMessage("Đối thủ chưa sẵn sàng");
            return;
        }
        if (betAmount > GameMidlet.currentUser.level) {
            GameScreen.showMessage("Bạn không đủ tiền cược.");
            return;
        }
        setWaiting();
        MessageSender.getInstance().sendStartGame(BaseScreen.roomId, BaseScreen.tableId);
    }

    /**
     * Getting ready has the same five-times-bet rule.
     */
    public final void markReady() {
        if (GameMidlet.currentUser.level < betAmount * 5) {
            GameScreen.showMessage("Tiền của bạn phải gấp 5 lần tiền cược.");
        } else {
            super.markReady();
        }
    }

    /**
     * Sorts in place in ascending order with -1 entries moved to the end, and returns the same
     * array; e.g. [7, -1, 3] becomes [3, -1, 7] after the first pass and [3, 7, -1] at the end.
     */
    private static int[] sortTiles(int[] slots) {
        for (int i = 0; i < slots.length - 1; i++) {
            for (int j = i + 1; j < slots.length; j++) {
                if (slots[j] == -1) {
                    continue;
                }

                int val = slots[i];
                if (val > slots[j] || val == -1) {
                    slots[i] = slots[j];
                    slots[j] = val;
                }
            }
        }
        return slots;
    }

    /**
     * Same ordering for Cards by kind, with empty cards last, in place.
     */
    private static Card[] sortCards(Card[] a) {
        for (int i = 0; i < a.length - 1; i++) {
            for (int j = i + 1; j < a.length; j++) {
                if (a[j].kind == -1) {
                    continue;
                }

                Card temp = a[i];
                if (temp.kind > a[j].kind || temp.kind == -1) {
                    a[i] = a[j];
                    a[j] = temp;
                }
            }
        }
        return a;
    }

    /**
     * True for three or more cards of consecutive ranks (kind / 4) in one suit (kind % 4); e.g. 8,
     * 12, 16 are ranks 2, 3, 4 of suit 0. Sorts the passed array in place.
     */
    private boolean isSequence(int[] cards2) {
        int res = 0;
        cards2 = sortTiles(cards2);

        for (int i = 0; i < cards2.length - 1; i++) {
            // The first -1 ends the cards; res counts linked pairs, so two pairs mean three cards.
            if (cards2[i + 1] == -1) {
                return res > 1;
            }

            if (cards2[i] - cards2[i + 1] != 0 && cards2[i + 1] / 4 - cards2[i] / 4 == 1) {
                if (cards2[i] % 4 - cards2[i + 1] % 4 == 0) {
                    res++;
                    continue;
                }
            }
            return false;
        }

        return res > 1;
    }

    /**
     * True for three or more distinct kinds of one rank, e.g. 4, 5, 6 are all rank 1. Sorts the
     * passed array in place.
     */
    private boolean isSameValueGroup(int[] tiles) {
        int count = 0;
        tiles = sortTiles(tiles);

        for (int i = 0; i < tiles.length - 1; i++) {
            if (tiles[i + 1] == -1) {
                return count > 1;
            }

            if (tiles[i] / 4 - tiles[i + 1] / 4 == 0 && tiles[i] - tiles[i + 1] != 0) {
                count++;
                continue;
            }
            return false;
        }

        return count > 1;
    }

    /**
     * Joins as a watcher during a hand: resets the table, takes the server's discard and eaten
     * rows and the turn data, and shows only the menu command.
     */
    public final void restoreTable(int time, int turnPlayerId, int discarder, int[][] c2, int[][] p12, int markerId) {
        resetState();
        watching = true;
        BaseScreen.resetTimer();

        discards = c2;
        eatenTiles = p12;
        BaseScreen.turnTimeLimit = time;
        turnId = turnPlayerId;
        discarderId = discarder;
        markerPlayerId = markerId;
        playing = true;

        // The rows come from the server, so the local seat's discard and eaten entries are blanked
        // here; resetState has already cleared its meld and leftover rows.
        for (int i = 0; i < 4; i++) {
            discards[BaseScreen.myIndex][i] = -1;
        }

        for (int i = 0; i < 3; i++) {
            eatenTiles[BaseScreen.myIndex][i] = -1;
        }

        for (int i = 0; i < meldTiles.length; i++) {
            meldTiles[BaseScreen.myIndex][i] = -1;
        }

        for (int i = 0; i < remainingTiles.length; i++) {
            remainingTiles[BaseScreen.myIndex][i] = -1;
        }

        setupCommands();
    }

    // a watcher has only the table menu until the next hand
    private void setupCommands() {
        leftSoftKey = menuCommand;
        clearCommands();
    }

    /**
     * Eat action: collects up to five selected kinds, adds the last discard, checks that the six
     * form a run or set, checks that each hand card may leave its group, then sends the selection
     * with 1 for a run or 0 for a set.
     */
    static void submitSelectedSet(PhomScreen screen) {
        screen.commitPending();
        for (int i = 0; i < screen.eatSelection.length; i++) {
            screen.eatSelection[i] = -1;
        }

        int count = 0;
        for (int i = 0; i < 10; i++) {
            if (screen.selected[i] == 0) {
                // The sixth selected card gives the too-many message.
                if (count == 5) {
                    GameScreen.showMessage("Bạn chọn quá nhiều bài.");
                    return;
                }
                screen.eatSelection[count] = screen.cards[i].kind;
                count++;
            }
        }

        // At least two hand cards are needed, since the discard makes the third.
        if (count < 2) {
            GameScreen.showMessage("Năng ít nhất 2 lá để ăn.");
            return;
        }

        int[] tiles = new int[6];
        for (int i = 0; i < 5; i++) {
            if (screen.eatSelection[i] != -1) {
                tiles[i] = screen.eatSelection[i];
            } else {
                tiles[i] = -1;
            }
        }
        tiles[5] = screen.discardedCard;

        int isSeq = -1;
        if (screen.isSequence(tiles)) {
            isSeq = 1;
        }
        if (screen.isSameValueGroup(tiles)) {
            isSeq = 0;
        }

        if (isSeq == -1) {
            GameScreen.showMessage("Không phải là phỏm.");
            return;
        }

        // The discard is not in the hand, so only the selected hand cards are checked, and each
        // check can also ungroup cards.
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != -1) {
                for (int j = 0; j < 10; j++) {
                    if (tiles[i] == screen.cards[j].kind) {
                        if (!screen.tryClaimTile(j)) {
                            GameScreen.showMessage("Không phải là phỏm.");
                            return;
                        }
                        break;
                    }
                }
            }
        }

        screen.clearCommands();
        screen.setWaiting();
        GameCommandSender.instance.sendArrayMessage(BaseScreen.roomId, BaseScreen.tableId, screen.eatSelection, (byte) isSeq);
    }

    /**
     * Draw command hook, passed straight to drawCard.
     */
    static void onDrawCommand(PhomScreen phomScreen) {
        phomScreen.drawCard();
    }
}
