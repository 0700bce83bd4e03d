import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Board for one round with up to five seats; seats, seatCounts and seatAnchors all assume exactly
 * five positions.
 */
public final class BoardScreen extends BaseScreen {
/**
   * Holds the seat layout anchor points (where each player's cards lay out).
   * Adjusted for different screen widths.
   */
  private MovingPoint[] seatAnchors;

  /**
   * 2D array of cards: [playerIndex][cardIndex].
   * playerIndex indexes into players list, cardIndex is 0..4.
   */
  private Card[][] seats;

  /**
   * Number of cards each player has been dealt so far (0..5).
   * Set to 2 when the round starts; incremented as cards are added.
   */
  private byte[] seatCounts = new byte[5];

  /**
   * Command "X\u00e9t b\u00e0i" shown during a round.
   */
  private MenuItem checkCommand;

  /** "R\u00fat" (draw) and "D\u1eb1ng" (stand). */
  private MenuItem withdrawCommand;
  private MenuItem waitCommand;

  /** Singleton instance. */
  public static BoardScreen instance;

  /**
   * The layout is picked from screen width once, here; later changes to GameScreen sizes do not
   * move the anchors.
   */
  public BoardScreen()
  {
    checkCommand = new MenuItem("X\u00e9t b\u00e0i", new ShowCheckHandMenuAction(this));
    withdrawCommand = new MenuItem("R\u00fat", new GameAdvanceAction(this));
    waitCommand = new MenuItem("D\u1eb1ng", new SkipAction(this));

    // Define seat anchor positions. Two layouts for different screen widths.
    if (GameScreen.screenWidth > 200)
    {
      // Anchor index is the seat position 0..4 that placeSeat receives: top-left, mid-left, bottom
      // centre, mid-right, top-right.
      this.seatAnchors = new MovingPoint[] {
          new MovingPoint(BaseScreen.sideMargin / 2, BaseScreen.topMargin / 2),
          new MovingPoint(BaseScreen.sideMargin / 2, GameScreen.centerY + 12),
          new MovingPoint(GameScreen.centerX, GameScreen.screenHeight - 28),
          new MovingPoint(GameScreen.screenWidth - BaseScreen.sideMargin / 2 + 12,
                          GameScreen.centerY + 12),
          new MovingPoint(GameScreen.screenWidth - BaseScreen.sideMargin / 2 + 12,
                          BaseScreen.topMargin / 2)
      };
    }
    else
    {
      // Smaller screens: compressed layout
      this.seatAnchors = new MovingPoint[] {
          new MovingPoint(13, BaseScreen.topMargin + 20),
          new MovingPoint(13, GameScreen.centerY + 27),
          new MovingPoint(GameScreen.centerX + 5, GameScreen.screenHeight - 10),
          new MovingPoint(GameScreen.screenWidth, GameScreen.centerY + 27),
          new MovingPoint(GameScreen.screenWidth, BaseScreen.topMargin + 20)
      };
    }

    // Initialize card grid (5 players x 5 cards per player)
    this.seats = new Card[5][5];
    // seats must already be allocated, since resetSeats writes into every slot.
    this.resetSeats();
  }

  /**
   * Clear all cards from every player's hand and reset the round state.
   */
  public final void resetSeats()
  {
    // Clear all card references
    for (int playerIndex = 0; playerIndex < 5; ++playerIndex)
    {
      // Counts go to 0 along with the cards, because placeSeat and addCard index by seatCounts.
      this.seatCounts[playerIndex] = 0;
      for (int cardIndex = 0; cardIndex < 5; ++cardIndex)
      {
        this.seats[playerIndex][cardIndex] = null;
      }
    }

    // Reset base round state
    BaseScreen.resetTimer();
  }

  /**
   * Set up the two draw/wait commands: "R\u00fat" on the left command,
   * "D\u1eb1ng" on the active command.
   */
  private void setDrawLabels()
  {
    // Both labels are set again on every call, so a changed label is always restored before the
    // keys are shown.
    this.rightSoftKey = this.withdrawCommand;
    this.withdrawCommand.label = "R\u00fat";
    this.activeCommand = this.waitCommand;
    this.waitCommand.label = "D\u1eb1ng";
  }

  /**
   * Open the check popup menu. Lists the other players who hold at least
   * 2 cards with a face-down first card, plus a "check all" item.
   */
  protected final void showCommandMenu()
  {
    Vector menuVec = new Vector();

    // Build menu: one item per player you can check
    for (int playerIdx = 0; playerIdx < BaseScreen.players.size(); ++playerIdx)
    {
      PlayerInfo p;
      // Skip empty seats, your own seat, players with less than 2 cards and players whose first card is shown
      if ((p = (PlayerInfo)BaseScreen.players.elementAt(playerIdx)).money != -1
          && p.money != this.ownerId
          && this.seatCounts[playerIdx] >= 2
          && this.seats[playerIdx][0].kind == -1)
      {
        // The action gets the player's money field as its id, not the list index playerIdx.
        int seatNum = p.money;
        menuVec.addElement(new MenuItem(p.name, new SelectIndexAction(this, seatNum)));
      }
    }

    // Always add the "check all" option
    menuVec.addElement(new MenuItem("X\u00e9t h\u1ebft", new AutoDealAction(this)));
    GameScreen.popupMenu.layout(menuVec, 1);
  }

  /**
   * Sends a move with the given index for the current table and room.
   */
  protected final void moveTo(int cardIndex)
  {
    // Commands are cleared before the request goes out, so the same key cannot send it again while
    // the reply is pending.
    this.clearCommands();
    GameController.instance.sendMove(BaseScreen.roomId,
                                     BaseScreen.tableId, cardIndex);
  }

  /**
   * Sends the action for the current table and room.
   */
  public final void onTap()
  {
    this.clearCommands();
    GameController.instance.sendAction((int)BaseScreen.roomId,
                                       (int)BaseScreen.tableId);
  }

  /**
   * Same request as onTap.
   */
  public final void advance()
  {
    this.onTap();
  }

  /**
   * Same request as the timeout path.
   */
  public final void skip()
  {
    this.passTurn();
  }

  /**
   * Called when the round timer runs out.
   */
  protected final void passTurn()
  {
    // Sends the same request as onTap; kept as a separate entry point for the timer and skip().
    this.clearCommands();
    GameController.instance.sendAction(BaseScreen.roomId,
                                       BaseScreen.tableId);
  }

  /**
   * Per-frame update: handle timer countdown and animate card movements.
   */
  public final void update()
  {
    super.update();

    // Only runs while a round is in progress or being restored
    if (!this.playing && !this.watching)
    {
      // Cards are neither animated nor timed outside a round or a restored view.
      return;
    }

    BoardScreen board = this;

    // Update round timer
    BaseScreen.elapsed = (int)(System.currentTimeMillis() / 1000L - (long)BaseScreen.turnStartTime);

    // Auto-pass if timer expires
    if (board.playing && !board.showingResult && !board.watching
        && BaseScreen.turnTimeLimit - (long)BaseScreen.elapsed < 0L && board.activeCommand != null
        && GameMidlet.currentUser.money != board.ownerId)
    {
      // Auto-pass fires only on your own turn and only once the limit is passed: limit 15 with
      // elapsed 15 gives 0 and waits; elapsed 16 gives -1 and passes.
      if (GameMidlet.currentUser.money == board.turnId)
      {
        board.passTurn();
      }
    }

    // Move the cards in order; stop at the first card whose move() returns 1
    for (int cardIdx = 0; cardIdx < 5; ++cardIdx)
    {
      // Card-major order: every seat's first card is visited before any second card. Returning on
      // the first card whose move() reports 1 leaves the rest unmoved this frame, so cards travel
      // one at a time in deal order.
      for (int playerIdx = 0; playerIdx < 5; ++playerIdx)
      {
        if (board.seats[playerIdx][cardIdx] != null
            && board.seats[playerIdx][cardIdx].move() == 1)
        {
          return;
        }
      }
    }
  }

  /**
   * Render the board: background, timer and the players' cards.
   */
  public final void paint(Graphics g)
  {
    // Order matters: base, players, timer, hands, then the overlay, so the overlay is never hidden
    // by cards.
    super.paint(g);

    // Draw the board background
    this.paintPlayers(g);

    // Draw the round timer on top (centered, near top)
    int timeRemaining;
    // The countdown is hidden at 0 and below, and while the result is shown.
    if ((this.playing || this.watching)
        && (timeRemaining = (int)(BaseScreen.turnTimeLimit - (long)BaseScreen.elapsed)) > 0
        && !this.showingResult)
    {
      BitmapFont.bigFont.drawText(g, new StringBuffer(String.valueOf(timeRemaining)).toString(),
                                  GameScreen.centerX, 10, 2);
    }

    // Draw all player hands
    if (this.playing || this.watching)
    {
      this.paintSeats(g);
    }

    // Draw player info overlay on top of everything
    super.paintOverlay(g);
  }

  /**
   * Paint the cards of each player.
   * Called during paintBoard(). The drawing style depends on screen width.
   */
  private void paintSeats(Graphics g)
  {
    // The inner loop stops at the first empty slot, so a hand must be filled from slot 0 with no
    // gaps.
    for (int playerIdx = 0; playerIdx < BaseScreen.players.size(); ++playerIdx)
    {
      PlayerInfo p;
      // Skip empty seats
      if ((p = (PlayerInfo)BaseScreen.players.elementAt(playerIdx)).money == -1)
      {
        continue;
      }

      // Paint each card in this player's pile
      for (int cardIdx = 0; cardIdx < this.seats[playerIdx].length && this.seats[playerIdx][cardIdx] != null; ++cardIdx)
      {
        // Wide screens always use drawSpread, whether the card is face-down or not.
        if (GameScreen.screenWidth > 200)
        {
          // Large screens
          this.seats[playerIdx][cardIdx].drawSpread(g);
        }
        else if (this.seats[playerIdx][cardIdx].kind == -1)
        {
          // Facedown: small back
          this.seats[playerIdx][cardIdx].drawBlank(g);
        }
        else
        {
          // Faceup: small card
          this.seats[playerIdx][cardIdx].drawSmall(g);
        }
      }
    }
  }

  /**
   * Begin a new round. Clear all cards, deal 2 cards face-down to others,
   * and deal 2 cards face-up to the dealer.
   */
  public final void startRound(byte timeLimit, byte[] dealerCards, int dealer)
  {
    // Clear all hands and reset round state
    this.resetSeats();
    // resetSeats runs first; it already calls resetTimer before the base round state is started.
    BaseScreen.startRound();

    BaseScreen.turnTimeLimit = timeLimit;
    this.turnId = dealer;

    // Show draw/wait buttons only if you're the dealer
    if (GameMidlet.currentUser.money == dealer)
    {
      this.setDrawLabels();
    }
    else
    {
      this.rightSoftKey = null;
    }

    // Cards dealt below stay still until playing or watching is true, because update() returns
    // early otherwise.
    this.playing = true;

    // Every occupied seat starts with 2 cards
    for (int playerIdx = 0; playerIdx < BaseScreen.players.size(); ++playerIdx)
    {
      PlayerInfo p;
      if ((p = (PlayerInfo)BaseScreen.players.elementAt(playerIdx)).money != -1)
      {
        // Counts are set to 2 before any placeSeat call, so both cards get their final offsets at
        // once. Seat 2 with spacing 10 and anchor 100: card 1 lands at 100 + 0 - 10*1/2 = 95, card
        // 2 at 105.
        this.seatCounts[playerIdx] = 2;
      }
    }

    // Deal 2 cards face-down to all non-dealer players
    for (int playerIdx = 0; playerIdx < 5; ++playerIdx)
    {
      PlayerInfo p;
      // This loop reads five entries, so players must hold at least five, including empty seats
      // with money -1.
      if ((p = (PlayerInfo)BaseScreen.players.elementAt(playerIdx)).money != -1
          && playerIdx != BaseScreen.myIndex)
      {
        // Create face-down card above the screen
        this.seats[playerIdx][0] = new Card((byte)-1, true);
        // Starting at y = -50 makes each card slide in from above the screen.
        this.seats[playerIdx][0].setPosition(GameScreen.centerX, -50);
        // Move to player's seat (slot 0, count 1)
        this.placeSeat(playerIdx, 0, BaseScreen.seatPositions[playerIdx], 1);

        this.seats[playerIdx][1] = new Card((byte)-1, true);
        this.seats[playerIdx][1].setPosition(GameScreen.centerX, -50);
        this.placeSeat(playerIdx, 1, BaseScreen.seatPositions[playerIdx], 2);
      }
    }

    // Deal 2 cards face-up to the dealer
    this.seats[BaseScreen.myIndex][0] = new Card(dealerCards[0], true);
    // The local seat (myIndex) gets the two known values from dealerCards, which needs at least
    // two entries.
    this.seats[BaseScreen.myIndex][0].setPosition(GameScreen.centerX, -50);
    this.placeSeat(BaseScreen.myIndex, 0, BaseScreen.seatPositions[BaseScreen.myIndex], 1);

    this.seats[BaseScreen.myIndex][1] = new Card(dealerCards[1], true);
    this.seats[BaseScreen.myIndex][1].setPosition(GameScreen.centerX, -50);
    this.placeSeat(BaseScreen.myIndex, 1, BaseScreen.seatPositions[BaseScreen.myIndex], 2);
  }

  /**
   * Place a card in a player's hand at a specific slot.
   * The card animates from its current position to the slot.
   */
  private void placeSeat(int playerIndex, int cardSlot, int seatPosition, int cardCount)
  {
    // Calculate base X from anchor and card count
    int baseX = this.seatAnchors[seatPosition].posX + this.cardSpacing * cardCount - this.cardSpacing;

    // Seats 3 and 4 lay their cards out to the left of the anchor
    if (seatPosition == 3 || seatPosition == 4)
    {
      // Seats 3 and 4 shift left by (count - 1) spacings so the last card ends on the anchor.
      // Count 3, spacing 10, anchor 200: card 1 at 180, card 3 at 200.
      baseX -= this.cardSpacing * (this.seatCounts[playerIndex] - 1);
    }
    else if (seatPosition == 2)
    {
      // Seat 2: center the cards on the anchor
      baseX -= this.cardSpacing * (this.seatCounts[playerIndex] - 1) / 2;
    }

    // Set card target position
    this.seats[playerIndex][cardSlot].setTarget(baseX, this.seatAnchors[seatPosition].posY);
  }

  /**
   * Add a card to a player's hand.
   * If cardId is -1 for the current user, no card is added.
   */
  public final void addCard(byte cardId, int playerIndex)
  {
    BoardScreen board = this;

    // Handle current player's decision
    if (GameMidlet.currentUser.money == playerIndex)
    {
      // A value of -1 for yourself adds no card; only the wait command remains.
      if (cardId == -1)
      {
        // Player declined - show only the wait button
        this.activeCommand = this.waitCommand;
        this.rightSoftKey = null;
        return;
      }

      this.setDrawLabels();
      if (playerIndex == this.ownerId)
      {
        this.activeCommand = this.checkCommand;
      }
    }
    else
    {
      // Another player's turn - no left command
      this.rightSoftKey = null;
    }

    // Add card to player's hand
    int sNum;
    // The commands above are already updated even if the player is not seated here.
    if ((sNum = BaseScreen.indexOfPlayer(playerIndex)) == -1)
    {
      return;
    }

    // Create new card and add to hand
    this.seats[sNum][this.seatCounts[sNum]] = new Card(cardId, true);
    // seatCounts is the next free slot; a sixth card would throw ArrayIndexOutOfBoundsException on
    // the five-slot row.
    this.seats[sNum][this.seatCounts[sNum]].setPosition(GameScreen.centerX, -50);
    // Incremented before the re-layout, so placeSeat uses the new count.
    ++this.seatCounts[sNum];

    // Animate all cards to their correct positions
    for (int cardIdx = 0; cardIdx < 5; ++cardIdx)
    {
      if (board.seats[sNum][cardIdx] != null)
      {
        // Every card is re-targeted because the seat 2, 3 and 4 offsets depend on the total count.
        board.placeSeat(sNum, cardIdx, BaseScreen.seatPositions[sNum], cardIdx + 1);
      }
    }
  }

  /**
   * The turn passes to a player with the given countdown.
   */
  public final void showCardsOf(int playerIndex, int countdownSecs)
  {
    // The timer is reset before the new limit is set, so the countdown starts from zero for this
    // player.
    BaseScreen.resetTimer();
    BaseScreen.turnTimeLimit = countdownSecs;
    this.turnId = playerIndex;

    // Show the commands if it's you
    if (playerIndex == GameMidlet.currentUser.money)
    {
      // Debug: print all dealer cards
      for (int cardIdx = 0; cardIdx < this.seats[BaseScreen.myIndex].length; ++cardIdx)
      {
        PlayerInfo p = (PlayerInfo)BaseScreen.players.elementAt(cardIdx);
        if (this.seats[BaseScreen.myIndex][cardIdx] != null)
        {
          System.out.println(new StringBuffer(String.valueOf(p.name)).append(" aaaaaaaa: ").append(cardIdx).append(" : ").append(this.seats[BaseScreen.myIndex][cardIdx].kind).toString());
        }
      }

      this.setDrawLabels();
      if (playerIndex == this.ownerId)
      {
        // You can check hands
        this.activeCommand = this.checkCommand;
      }
      // Your turn: keep the buttons set above.
      return;
    }

    // No buttons while waiting for another player
    this.rightSoftKey = null;
    // Both keys are cleared, so no command can be sent on another player's turn.
    this.activeCommand = null;
  }

  /**
   * Server reveals a player's hand.
   * Updates card display with player's actual hand and shows the result text.
   */
  public final void applyMove(byte[] playerCards, int playerIndex, int exchangeCount, String resultDesc)
  {
    // Show dealer buttons if it's you
    if (GameMidlet.currentUser.money == this.ownerId)
    {
      // Only the room owner gets the draw labels and the check command back after a reveal.
      this.setDrawLabels();
      this.activeCommand = this.checkCommand;
    }

    int sNum = BaseScreen.indexOfPlayer(playerIndex);
    if (sNum == -1)
    {
      return;
    }
    System.out.println(new StringBuffer("sNum: ").append(sNum).append("   ").append(BaseScreen.seatPositions[sNum]).toString());

    // Debug: show the cards that arrived
    for (int cardIdx = 0; cardIdx < playerCards.length; ++cardIdx)
    {
      PlayerInfo p = (PlayerInfo)BaseScreen.players.elementAt(sNum);
      System.out.println(new StringBuffer(String.valueOf(p.name)).append(" : ").append(cardIdx).append(" : ").append(playerCards[cardIdx]).toString());
    }

    // Transfer between this player and the dealer seat; the sign picks the direction
    if (playerIndex != this.ownerId)
    {
      // The sign of exchangeCount only swaps the argument order; the value is passed unchanged
      // either way.
      if (exchangeCount < 0)
      {
        this.transferBet(playerIndex, this.ownerId, exchangeCount);
      }
      else
      {
        this.transferBet(this.ownerId, playerIndex, exchangeCount);
      }
    }

    // Update card pile with the actual cards from the server
    for (int cardIdx = 0; cardIdx < this.seats[sNum].length; ++cardIdx)
    {
      // Only slots that already hold a card are updated; playerCards must reach at least the
      // highest filled slot.
      if (this.seats[sNum][cardIdx] != null)
      {
        this.seats[sNum][cardIdx].setType(playerCards[cardIdx], true);
      }
    }

    // Show result as a speech bubble
    SpeechBubble bubble = new SpeechBubble();
    bubble.setText(resultDesc);
    bubble.show(100, BaseScreen.seatPositions[sNum], BaseScreen.playerPositions[BaseScreen.seatPositions[sNum]].posX, BaseScreen.playerPositions[BaseScreen.seatPositions[sNum]].posY);
  }

  /**
   * Round is over. Show the result command and update the players.
   */
  public final void finishRound(byte[] resultFlags, int[] newScores)
  {
    this.showingResult = true;
    // watching ends but playing stays true, so hands stay drawn under the result.
    this.watching = false;

    // Only show the result command; hide card buttons
    this.rightSoftKey = this.resultCommand;
    // Only the result command stays available.
    this.activeCommand = null;

    // Update player scores/levels
    for (int playerIdx = 0; playerIdx < BaseScreen.players.size(); ++playerIdx)
    {
      PlayerInfo p;
      // Seats flagged -1 keep their level; resultFlags and newScores follow the players list
      // order.
      if ((p = (PlayerInfo)BaseScreen.players.elementAt(playerIdx)).money != -1
          && resultFlags[playerIdx] != -1)
      {
        p.setLevel(newScores[playerIdx]);
        if (p.money == GameMidlet.currentUser.money)
        {
          // The local user's own record is updated as well as the seat entry.
          GameMidlet.currentUser.setLevel(newScores[playerIdx]);
        }
      }
    }
  }

  /**
   * Show score change (+5, -3, etc.) as a text effect over a player.
   */
  public final void showScoreChange(int playerIdx, int delta)
  {
    // A zero change shows no effect.
    if (delta == 0)
    {
      return;
    }

    // Format: "+5" or "-3"
    String formatted = "";
    if (delta > 0)
    {
      // Only positive values get an explicit "+"; negatives carry their own sign: 5 gives "+5", -3
      // gives "-3".
      formatted = new StringBuffer(String.valueOf(formatted)).append("+").toString();
    }

    formatted = new StringBuffer(String.valueOf(formatted)).append(delta).toString();
    int sNum = BaseScreen.indexOfPlayer(playerIdx);
    if (sNum == -1)
    {
      return;
    }

    // Offset the text toward the middle (seats below 2 shift right, seats above 2 shift left)
    int xOffset = 0;
    // Seats 0 and 1 shift right by 20, seats 3 and 4 left by 20, and seat 2 not at all.
    if (BaseScreen.seatPositions[sNum] < 2)
    {
      xOffset = 20;
    }
    else if (BaseScreen.seatPositions[sNum] > 2)
    {
      xOffset = -20;
    }

    GameScreen.addTextEffect(formatted, BaseScreen.playerPositions[BaseScreen.seatPositions[sNum]].posX + xOffset,
                             BaseScreen.playerPositions[BaseScreen.seatPositions[sNum]].posY, -1);
  }

  /**
   * Restore the board state from the server.
   * Places all known cards in their correct seats.
   */
  public final void restoreState(int dealerSeat, int timeRemaining, byte[][] allCards,
                                 byte[] cardCounts)
  {
    // Reset and prepare
    this.resetSeats();
    // Both flags are set, so update() and paint() run, but the timeout auto-pass does not.
    this.watching = true;
    this.playing = true;

    // Restore cards for each player
    for (int playerIdx = 0; playerIdx < 5; ++playerIdx)
    {
      PlayerInfo p;
      if ((p = (PlayerInfo)BaseScreen.players.elementAt(playerIdx)).money == -1)
      {
        continue;
      }

      // Place all of this player's cards
      this.seatCounts[playerIdx] = cardCounts[playerIdx];
      // seatCounts is set before placing, because placeSeat offsets depend on the total count.
      for (int cardIdx = 0; cardIdx < cardCounts[playerIdx]; ++cardIdx)
      {
        this.seats[playerIdx][cardIdx] = new Card(allCards[playerIdx][cardIdx], true);
        this.placeSeat(playerIdx, cardIdx, BaseScreen.seatPositions[playerIdx], cardIdx + 1);
        // Snapping to the target puts the restored cards in place with no slide-in.
        this.seats[playerIdx][cardIdx].setPosition(this.seats[playerIdx][cardIdx].targetX, this.seats[playerIdx][cardIdx].targetY);
      }
    }

    // Restore timer and current seat
    BaseScreen.turnTimeLimit = timeRemaining;
    // Timer and turn come from the restored state instead of startRound.
    this.turnId = dealerSeat;
  }

  /**
   * Package-private accessor for seatCounts (used by the action classes).
   */
  static byte[] getSeatCounts(BoardScreen screen)
  {
    // Returns the live array, so writes by callers change the board.
    return screen.seatCounts;
  }

  /**
   * Package-private accessor for seats (used by the action classes).
   */
  static Card[][] getSeats(BoardScreen screen)
  {
    // Returns the live grid, not a copy.
    return screen.seats;
  }
}
