/*
 * Shows a five-seat card table and keeps its state in step with the server. The server callbacks
 * (onStartGame, onDealRound, onPlayerMove, onFinish, onResumeGame, markFolded and removeSeat) fill
 * per-seat cards, stacks, bets and fold flags, all indexed by seat 0-4. These arrays share
 * cardCount, the number of card columns dealt so far, which also drives card layout. On this
 * client's turn the callbacks pick leftButton and rightButton, and update() publishes them as soft
 * keys once the opening swap is done or while watching. Every outgoing bet goes through sendAction
 * as one amount, and a fold sends 0.
 */
import javax.microedition.lcdui.Graphics;

public final class PokerTable extends BaseScreen {
	
	public static PokerTable instance;
	/**
	 * Cards per seat, indexed [seat][column]. Columns fill from 0 without gaps, so the loops here
	 * stop at the first null.
	 */
	private Card[][] cardSlots;
	/**
	 * Card anchor points for the five screen positions. They are indexed by
	 * BaseScreen.seatPositions[seat], not by the seat itself.
	 */
	private MovingPoint[] seatPositions;
	/**
	 * Number of card columns dealt in the current hand: 2 after onStartGame, then dealCount after
	 * each deal.
	 */
	private int cardCount = 0;
	/**
	 * Highest bet of the current betting round; onDealRound sets it back to 0.
	 */
	private int currentBet;
	/**
	 * Compared with each player's money field to mark the winning seat; -1 when no result is set.
	 */
	private int resultSeat;
	/**
	 * Amounts drawn in a stack at the table centre; null draws nothing.
	 */
	private int[] scores;
	/**
	 * Set once this client's first two cards have been swapped; before that, soft keys stay
	 * cleared while playing.
	 */
	private boolean swapped;
	private MenuItem raiseButton;
	private MenuItem noRaiseButton;
	private MenuItem callButton;
	private MenuItem raiseMoreButton;
	private MenuItem noMoreButton;
	private MenuItem foldButton;
	/**
	 * Chips left per seat.
	 */
	private int[] stacks;
	/**
	 * Chips each seat has put in during the current betting round.
	 */
	private int[] bets;
	private boolean[] folded;
	/**
	 * Commands chosen for the current turn; update() copies leftButton to rightSoftKey and
	 * rightButton to activeCommand.
	 */
	private MenuItem leftButton;
	private MenuItem rightButton;

	/**
	 * Screens wider than 200 px put the card anchors near the margins; narrower ones use fixed
	 * small offsets.
	 */
	public PokerTable() {
		if (GameScreen.screenWidth > 200) {
			this.seatPositions = new MovingPoint[] {
					new MovingPoint(sideMargin / 2, topMargin / 2),
					new MovingPoint(sideMargin / 2, GameScreen.centerY + 15),
					new MovingPoint(GameScreen.centerX, GameScreen.screenHeight - 28),
					new MovingPoint(GameScreen.screenWidth - sideMargin / 2 + 12, GameScreen.centerY + 15),
					new MovingPoint(GameScreen.screenWidth - sideMargin / 2 + 12, topMargin / 2) };
		} else {
			this.seatPositions = new MovingPoint[] {
					new MovingPoint(13, topMargin + 20),
					new MovingPoint(13, GameScreen.centerY + 27),
					new MovingPoint(GameScreen.centerX + 5, GameScreen.screenHeight - 10),
					new MovingPoint(GameScreen.screenWidth - 15, GameScreen.centerY + 27),
					new MovingPoint(GameScreen.screenWidth - 15, topMargin + 20) };
		}
		this.raiseButton = new MenuItem("Tố", new ChoiceMenuAction(this));
		this.noRaiseButton = new MenuItem("Không tố", new HideTableAction(this));
		this.callButton = new MenuItem("Theo", new ReloadAction(this));
		this.foldButton = new MenuItem("Bỏ", new BoardTurnAction(this));
		this.raiseMoreButton = new MenuItem("Tố thêm", new RaiseMoreAction(this));
		this.noMoreButton = new MenuItem("Không", new OpenMenuAction(this));
		this.cardSlots = new Card[5][5];
		this.stacks = new int[5];
		this.bets = new int[5];
		this.folded = new boolean[5];
	}

	/**
	 * Clears the base commands and both pending buttons, so nothing is offered until a callback
	 * sets new ones.
	 */
	protected void resetButtons() {
		super.clearCommands();
		this.leftButton = null;
		this.rightButton = null;
	}

	/**
	 * Clears every seat's bet and cards and the table bet, but keeps stacks and fold flags, which
	 * only clearAll resets.
	 */
	public void reset() {
		super.reset();
		for (int i = 0; i < 5; i++) {
			this.bets[i] = 0;
			for (int j = 0; j < 5; j++) {
				this.cardSlots[i][j] = null;
			}
		}
		this.currentBet = 0;
		drawTitle();
	}

	/**
	 * Sends the current table bet as this player's amount, with the waiting command left as the
	 * only button.
	 */
	protected void sendCurrentTurn() {
		showDefaultButtons();
		NetworkSender.instance.sendByteByteInt(roomId, tableId, this.currentBet);
	}

	protected void confirmRaise() {
		this.raiseButton.action.run();
	}

	/**
	 * When the stack can't cover the gap to the table bet, it sends stack plus bet already placed
	 * (stack 30, bet 10, table bet 50: gap 40 ≥ 30, sends 40). When a raise is possible it only
	 * offers raise-more and no. Otherwise it sends the table bet.
	 */
	protected void autoAction() {
		if (stacks[myIndex] <= currentBet - bets[myIndex]) {
			showDefaultButtons();
			sendAction(stacks[myIndex] + bets[myIndex]);
		} else if (canRaise()) {
			this.leftButton = this.raiseMoreButton;
			this.rightButton = this.noMoreButton;
		} else {
			sendAction(currentBet);
		}
	}

	public void showDefaultButtons() {
		this.leftButton = waitingCommand;
		this.rightButton = null;
	}

	/**
	 * Each outgoing move resets the buttons to waiting, then sends room, table and amount.
	 */
	private void sendAction(int bet) {
		showDefaultButtons();
		System.out.println(GameMidlet.currentUser.name + " doTo: " + bet);
		NetworkSender.instance.sendByteByteInt(roomId, tableId, bet);
	}

	protected void sendFoldAction() {
		sendAction(0);
	}

	/**
	 * Books the move of the player whose turn it was, then hands the turn to playerId and offers
	 * buttons if that is this client.
	 */
	public void onPlayerMove(int playerId, int playerStack, int playerBet,
			int tableBet, int[] scoreList) {
		System.out.println("onMove: " + playerStack + "   " + tableBet);
		// Seat of the player who just moved; it must be read before turnId is overwritten below.
		int seat = indexOfPlayer(turnId);
		resetButtons();
		// Only the increase moves to the pot (-1): a recorded bet of 20 and a new bet of 50 moves
		// 30.
		if (playerBet != bets[seat]) {
			transferBet(turnId, -1, playerBet - bets[seat]);
		}
		this.scores = scoreList;
		this.stacks[seat] = playerStack;
		this.bets[seat] = playerBet;
		this.currentBet = tableBet;
		turnId = playerId;
		if (GameMidlet.currentUser.money == playerId) {
			// A gap to the table bet offers call and fold. No gap offers no-raise, plus raise when
			// canRaise allows.
			int callAmount = tableBet - this.bets[myIndex];
			if (callAmount != 0) {
				this.leftButton = this.callButton;
				this.rightButton = this.foldButton;
			} else {
				if (canRaise()) {
					this.leftButton = this.raiseButton;
				}
				this.rightButton = this.noRaiseButton;
			}
		}
		resetTimer();
	}

	/**
	 * True when this player has chips and at least one other unfolded seat has chips and a card in
	 * the latest column. cardCount must be at least 1, since column cardCount - 1 is read.
	 */
	private boolean canRaise() {
		boolean hasOpponent = false;
		for (int i = 0; i < 5; i++) {
			if (cardSlots[i][cardCount - 1] != null
					&& stacks[i] > 0 && i != myIndex && !folded[i]) {
				hasOpponent = true;
			}
		}
		if (stacks[myIndex] > 0 && hasOpponent) {
			return true;
		}
		return false;
	}

	/**
	 * Full reset before a new hand: cards, folds, bets, stacks, column count, swap flag, scores
	 * and result mark.
	 */
	public void clearAll() {
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				this.cardSlots[i][j] = null;
			}
			this.folded[i] = false;
			this.bets[i] = 0;
			this.stacks[i] = 0;
		}
		this.cardCount = 0;
		this.swapped = false;
		this.scores = null;
		this.resultSeat = -1;
	}

	/**
	 * Moves cards column by column across seats. A card whose move() returns -1 has landed and
	 * loses its highlight. A card still moving without a highlight ends update() at once, so later
	 * columns, soft keys and the turn timer wait for it. A highlighted moving card only stops the
	 * scan of that column.
	 */
	public void update() {
		super.update();
		if (started || watching) {
			for (int i = 0; i < cardSlots.length; i++) {
				for (int j = 0; j < cardSlots[i].length; j++) {
					if (cardSlots[j][i] != null) {
						if (cardSlots[j][i].move() == -1) {
							cardSlots[j][i].highlighted = false;
						} else {
							if (!cardSlots[j][i].highlighted) {
								return;
							}
							break;
						}
					}
				}
				// With exactly two columns, a seat whose second card is face down (kind -1) has
				// its two cards swapped, so the hidden one comes first. This client's own seat is
				// swapped once, guarded by swapped.
				if (this.cardCount == 2
						&& cardSlots[i][1] != null
						&& cardSlots[i][0] != null
						&& (cardSlots[i][1].kind == -1 || (i == myIndex && !swapped))) {
					if (myIndex == i) {
						this.swapped = true;
					}
					byte btemp = cardSlots[i][1].kind;
					cardSlots[i][1].setType(cardSlots[i][0].kind, false);
					cardSlots[i][0].setType(btemp, false);
				}
			}
			// Soft keys appear only after this client's swap or while watching. While playing
			// before the swap, both are cleared.
			if (swapped || watching) {
				rightSoftKey = leftButton;
				activeCommand = rightButton;
			} else if (started) {
				rightSoftKey = null;
				activeCommand = null;
			}
		}
		// Whole seconds since the turn started; paint() counts down from turnTimeLimit with it.
		elapsed = (int) (System.currentTimeMillis() / 1000L - turnStartTime);
		// when the turn time runs out, the right command is triggered automatically
		if (started && !showingResult && !watching) {
			if (turnTimeLimit - elapsed < 0L && activeCommand != null) {
				activeCommand.action.run();
			}
		}
	}

	/**
	 * Clears whichever of key flags 2, 4, 6 or 8 comes first in that order, so that key does
	 * nothing on this screen. At most one is cleared per call.
	 */
	public void handleInput() {
		if (GameScreen.keyPressed[2]) {
			GameScreen.keyPressed[2] = false;
		} else if (GameScreen.keyPressed[4]) {
			GameScreen.keyPressed[4] = false;
		} else if (GameScreen.keyPressed[6]) {
			GameScreen.keyPressed[6] = false;
		} else if (GameScreen.keyPressed[8]) {
			GameScreen.keyPressed[8] = false;
		}
		super.handleInput();
	}

	/**
	 * Draws onto the shared background image, not the frame. Room and table numbers appear, and
	 * the bet amount is added only before the hand starts. Nothing is drawn on screens 150 px wide
	 * or less or while watching.
	 */
	public void drawTitle() {
		GameScreen.hud.update();
		Graphics graphics = BaseScreen2.backgroundImage.getGraphics();
		if (GameScreen.screenWidth > 150 && !watching) {
			BitmapFont.normalFont.drawText(graphics, "P " + roomId + " - B "
					+ tableId, GameScreen.centerX, GameScreen.centerY - 52, 2);
			if (!started && !watching) {
				BitmapFont.yellowFont.drawText(graphics,
						GameScreen.formatNumber(betAmount) + "$",
						GameScreen.centerX, GameScreen.centerY - 39, 2);
			}
		}
	}

	/**
	 * During a hand, seats whose money is -1 get no cards drawn. Wide screens draw spread cards;
	 * narrow ones draw face-down cards (kind -1) blank and others small.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		drawSeats(g);
		if (started || watching) {
			for (int i = 0; i < players.size(); i++) {
				PlayerInfo player = (PlayerInfo) players.elementAt(i);
				if (player.money != -1) {
					for (int j = 0; j < this.cardSlots[i].length && this.cardSlots[i][j] != null; j++) {
						if (GameScreen.screenWidth > 200) {
							this.cardSlots[i][j].drawSpread(g);
						} else if (this.cardSlots[i][j].kind == -1) {
							this.cardSlots[i][j].drawBlank(g);
						} else {
							this.cardSlots[i][j].drawSmall(g);
						}
					}
				}
			}
			if (scores != null) {
				for (int i = 0; i < scores.length; i++) {
					BitmapFont.yellowFont.drawText(g, scores[i] + "$",
							GameScreen.centerX, GameScreen.centerY - 40 + i * 12, 2);
				}
			}
			// The countdown is hidden once it reaches zero or a result is showing.
			int time = (int) (turnTimeLimit - elapsed);
			if (time > 0 && !showingResult) {
				BitmapFont.bigFont.drawText(g, time + "",
						GameScreen.centerX + 2, 10, 2);
			}
		}
		drawWinnerMarks(g);
		super.paintOverlay(g);
	}
	
	/**
	 * Draws chips frame 0 beside a folded seat and frame 1 beside the seat matching resultSeat; a
	 * fold wins over a result. The mark sits 20 px right for positions 0-1, 20 px left for 3-4 and
	 * 45 px lower for position 2. players must hold at least five elements.
	 */
	private void drawWinnerMarks(Graphics g){
		if (showingResult || started || watching) {
			int winnerNamePos;
			for (int i = 0; i < 5; i++) {
				PlayerInfo player = (PlayerInfo) players.elementAt(i);
				if (player != null && player.money != -1) {
					winnerNamePos = -1;
					if (folded[i]) {
						winnerNamePos = 0;
					} else if (resultSeat != -1 && resultSeat == player.money) {
						winnerNamePos = 1;
					}
					if (winnerNamePos != -1) {
						int dx = 0;
						int dy = 0;
						if (BaseScreen.seatPositions[i] == 0 || BaseScreen.seatPositions[i] == 1) {
							dx = 20;
						} else if (BaseScreen.seatPositions[i] == 3 || BaseScreen.seatPositions[i] == 4) {
							dx = -20;
						} else {
							dy = 45;
						}
						chips.drawWithFlag(winnerNamePos, playerPositions[BaseScreen.seatPositions[i]].posX + dx,
									playerPositions[BaseScreen.seatPositions[i]].posY + dy, 0, 3, g);
					}
				}
			}
		}
	}

	/**
	 * For each occupied seat, draws stars (not at position 2 during a hand), the ready mark, the
	 * name and a money line. The current mover's name is drawn only when frameCount % 20 is 11-19,
	 * so it blinks during play.
	 */
	public void drawSeats(Graphics g) {
		for (int i = 0; i < players.size(); i++) {
			PlayerInfo player = (PlayerInfo) players.elementAt(i);
			if (player.money != -1) {
				// At position 2, flip (-70) and dead (-40, subtracted) move the labels: 30 px up
				// during a hand, 70 px up when only watching.
				int dead = 0;
				if (BaseScreen.seatPositions[i] == 2 && started) {
					if (started) {
						dead = -40;
					}
				} else {
					player.drawStars(g, playerPositions[BaseScreen.seatPositions[i]].posX,
							playerPositions[BaseScreen.seatPositions[i]].posY - 12);
				}
				drawPlayerLabel(g, player, playerPositions[BaseScreen.seatPositions[i]].posX,
						playerPositions[BaseScreen.seatPositions[i]].posY - 12, 33);
				int flip = 0;
				if ((started || watching) && BaseScreen.seatPositions[i] == 2) {
					flip = -70;
				}
				if (player.money != turnId || GameScreen.frameCount % 20 > 10
						|| !started && !watching) {
					player.drawName(g, player.shortName,
							labelPositions[BaseScreen.seatPositions[i]].posX, labelPositions[BaseScreen.seatPositions[i]].posY
									+ flip - 10 - dead, labelPositions[BaseScreen.seatPositions[i]].speed, false);
				}
				int amount = 0;
				// Label anchors whose speed is 0 shift the money text 14 px left.
				if (labelPositions[BaseScreen.seatPositions[i]].speed == 0) {
					amount = 14;
				}
				// A stack of 120 with a bet of 30 reads "120$ - 30$"; a zero bet shows only
				// "120$".
				String info = stacks[i] + "$";
				if (bets[i] > 0) {
					info += " - " + bets[i] + "$";
				}
				BitmapFont.yellowFont.drawText(g, info,
						labelPositions[BaseScreen.seatPositions[i]].posX - amount + 2,
						labelPositions[BaseScreen.seatPositions[i]].posY + 16 + flip - 14 - dead,
						labelPositions[BaseScreen.seatPositions[i]].speed);
			}
		}
		BitmapFont.yellowFont.drawText(g, GameMidlet.currentUser.levelName + "$", 2, GameScreen.screenHeight - 38, 0);
	}

	// the ready mark of a player while no hand is played
	private void drawPlayerLabel(Graphics g, PlayerInfo player, int x, int y, int anchor) {
		if (player.online && !started) {
			GameScreen.hud.paintSpot(g, x + 12, y + 24, 1);
		}
	}

	/**
	 * Creates the card at y -50 above the screen and gives it a target through layoutCard, so it
	 * slides into place. numColumns is the seat's screen position.
	 */
	private void addCard(int player, int card, byte cardType, int xDeck, int yDeck, int numColumns, int columnIndex) {
		this.cardSlots[player][card] = new Card(cardType, false);
		this.cardSlots[player][card].setPosition(xDeck, -50);
		layoutCard(player, card, numColumns, columnIndex, false);
	}

	/**
	 * Starts a hand: it resets the table and gives each seated player two cards, the first from
	 * starterSeats and the second face down. This client's second card is then replaced with
	 * firstPlayer. A starterSeats entry of -1 marks an empty seat.
	 */
	public void onStartGame(byte dealerSeat, byte[] starterSeats, byte firstPlayer, int dealerPlayer, int[] pocketCards, int stackBase, int stackVariance) {
		System.out.println("on start");
		clearAll();
		this.cardCount = 2;
		// The centre display starts with stackVariance as its only entry.
		this.scores = new int[] { stackVariance };
		for (int i = 0; i < 5; i++) {
			if (starterSeats[i] != -1) {
				// Stacks start stackBase above pocketCards, so updateStacks below moves stackBase
				// to the pot. pocketCards 500 with stackBase 10 sets 510, then moves 10 and leaves
				// 500.
				this.stacks[i] = pocketCards[i] + stackBase;
				addCard(i, 0, starterSeats[i], GameScreen.centerX, -50, BaseScreen.seatPositions[i], 0);
				addCard(i, 1, (byte)-1, GameScreen.centerX, -50, BaseScreen.seatPositions[i], 1);
			}
		}
		addCard(myIndex, 1, firstPlayer, GameScreen.centerX, -50, BaseScreen.seatPositions[myIndex], 1);
		resetButtons();
		updateStacks(pocketCards);
		turnId = dealerPlayer;
		if (GameMidlet.currentUser.money == dealerPlayer) {
			this.leftButton = this.raiseButton;
			this.rightButton = this.noRaiseButton;
		}
		refresh();
		super.startRound(dealerPlayer, dealerSeat);
		drawTitle();
		GameScreen.clearPopup();
	}

	/**
	 * Target x is the anchor plus cardSpacing per column. Positions 3-4 shift left by cardCount -
	 * 1 widths, and position 2 by cardSpacing * (cardCount - 2) / 2. With cardSpacing 10,
	 * cardCount 4, position 3 and column 1, x = anchor + 10 - 30. leftAligned adds 10 px at
	 * position 0 from four columns on when the first card is face up.
	 */
	private void layoutCard(int player, int card, int numColumns, int columnIndex, boolean leftAligned) {
		int refX = seatPositions[numColumns].posX + cardSpacing * columnIndex;
		if (numColumns == 3 || numColumns == 4) {
			refX -= cardSpacing * (this.cardCount - 1);
		} else if (numColumns == 2) {
			refX -= cardSpacing * (this.cardCount - 2) / 2;
		}
		if (leftAligned && numColumns == 0 && this.cardCount >= 4) {
			if (this.cardSlots[player][0] != null && this.cardSlots[player][0].kind != -1) {
				refX += 10;
			}
		}
		this.cardSlots[player][card].setTarget(refX, seatPositions[numColumns].posY);
	}

	/**
	 * Same x rule as layoutCard without the left-aligned shift, but it places the card there at
	 * once.
	 */
	private void moveCard(int player, int card ,int numColumns, int columnIndex) {
		int refX = seatPositions[numColumns].posX + cardSpacing * columnIndex;
		if (numColumns == 3 || numColumns == 4) {
			refX -= cardSpacing * (this.cardCount - 1);
		} else if (numColumns == 2) {
			refX -= cardSpacing * (this.cardCount - 2) / 2;
		}
		this.cardSlots[player][card].setPosition(refX, seatPositions[numColumns].posY);
	}

	public void refreshCards() {
		layoutAllCards(false);
	}

	/**
	 * Re-targets every present card, since the shifts depend on cardCount. Marking each
	 * highlighted lets update() carry on past it while it moves.
	 */
	private void layoutAllCards(boolean leftAligned) {
		for (int seat = 0; seat < 5; seat++) {
			for (int i = 0; i < this.cardSlots[seat].length && this.cardSlots[seat][i] != null; i++) {
				this.cardSlots[seat][i].highlighted = true;
				layoutCard(seat, i, BaseScreen.seatPositions[seat], i, leftAligned);
			}
		}
	}

	/**
	 * Rebuilds a hand in progress for a client joining as a watcher. stackList and bets become the
	 * table's own arrays, so later writes change the caller's arrays too.
	 */
	public void onResumeGame(int nextPlayerId, int currentTurnTime, int CardCount, byte[][] hands, int[] scoreList, int[] stackList, int[] bets) {
		System.out.println("on playing");
		watching = true;
		playing = true;
		resetButtons();
		resetTimer();
		turnId = nextPlayerId;
		turnTimeLimit = currentTurnTime;
		this.cardCount = CardCount;
		for (int i = 0; i < 5; i++) {
			System.out.println(i + ": " + stackList[i]);
		}
		this.stacks = stackList;
		this.bets = bets;
		this.scores = scoreList;
		for (int seat = 0; seat < 5; seat++) {
			// A seat with hands[seat][0] of -1 gets no cards. Otherwise column 0 is face down,
			// column 1 takes hands[seat][0], and columns 2 up take hands[seat][i] where it isn't
			// -1.
			if (hands[seat][0] != -1) {
				this.cardSlots[seat][0] = new Card((byte) -1, false);
				moveCard(seat, 0, BaseScreen.seatPositions[seat], 0);
				// moveCard then layoutCard sets position and target to the same spot, so these
				// cards appear without sliding.
				layoutCard(seat, 0, BaseScreen.seatPositions[seat], 0, false);
				this.cardSlots[seat][1] = new Card(hands[seat][0], false);
				moveCard(seat, 1, BaseScreen.seatPositions[seat], 1);
				layoutCard(seat, 1, BaseScreen.seatPositions[seat], 1, false);
				for (int i = 2; i < this.cardCount; i++) {
					if (hands[seat][i] != -1) {
						this.cardSlots[seat][i] = new Card(hands[seat][i], false);
						moveCard(seat, i, BaseScreen.seatPositions[seat], i);
						layoutCard(seat, i, BaseScreen.seatPositions[seat], i, false);
					}
				}
			}
		}
		drawTitle();
	}

	/**
	 * Static accessors that expose private table state and sendAction to other classes.
	 */
	static int getCurrentBet(PokerTable table) {
		return table.currentBet;
	}

	static int[] getBets(PokerTable table) {
		return table.bets;
	}

	static int getOwnSeat() {
		return myIndex;
	}

	static int[] getStacks(PokerTable table) {
		return table.stacks;
	}

	static void sendActionFor(PokerTable table, int bet) {
		table.sendAction(bet);
	}

	/**
	 * Deals one new column. Stack changes are moved first and existing cards re-laid out; each
	 * seat with a dealt value then gets a card at column cardCount. Only after that does cardCount
	 * become dealCount, and the round's bets are cleared.
	 */
	public void onDealRound(int triggerId, int[] chipsChanged, byte[] cardsDealt, int dealCount, int[] scoreList) {
		System.out.println("onChiaBai");
		this.scores = scoreList;
		updateStacks(chipsChanged);
		turnId = triggerId;
		resetButtons();
		layoutAllCards(false);
		for (int i = 0; i < 5; i++) {
			if (cardsDealt[i] != -1) {
				addCard(i, this.cardCount, cardsDealt[i], GameScreen.centerX, -50, BaseScreen.seatPositions[i], this.cardCount);
			}
		}
		this.cardCount = dealCount;
		if (GameMidlet.currentUser.money == triggerId) {
			// canRaise runs after cardCount is updated, so it checks the newly dealt column.
			if (canRaise()) {
				this.leftButton = this.raiseButton;
			}
			this.rightButton = this.noRaiseButton;
		}
		resetTimer();
		this.currentBet = 0;
		for (int i = 0; i < 5; i++) {
			this.bets[i] = 0;
		}
	}

	/**
	 * Once flagged, drawWinnerMarks shows the fold mark and canRaise no longer counts the seat.
	 */
	public void markFolded(int playerId) {
		int seat = indexOfPlayer(playerId);
		this.folded[seat] = true;
	}

	/**
	 * Ends a hand: turns up each column-0 card that cardsDealt gives and shows result text for
	 * named winners. It then re-lays cards with the left-aligned shift and moves the final stacks,
	 * leaving only the result command. cardsDealt and winners need five entries, with no null
	 * winner string.
	 */
	public void onFinish(int[] chipsChanged, int resultSeat, int[] scoreList, byte[] cardsDealt, String[] winners) {
		System.out.println("onFinish: " + GameMidlet.currentUser.name);
		for (int i = 0; i < 5; i++) {
			PlayerInfo player = (PlayerInfo) players.elementAt(i);
			if (cardsDealt[i] != -1 && this.cardSlots[i][0] != null) {
				this.cardSlots[i][0].setType(cardsDealt[i], false);
			}
			if (!winners[i].equals("") && player.money != -1) {
				showResult(player.money, winners[i]);
			}
		}
		layoutAllCards(true);
		this.scores = scoreList;
		updateStacks(chipsChanged);
		this.resultSeat = resultSeat;
		resetButtons();
		clearRound();
		this.leftButton = resultCommand;
		showingResult = true;
	}

	/**
	 * Moves chips toward the new totals. A drop moves from the player to -1 and a rise from -1 to
	 * the player; stack 200 with new total 150 passes -50. A negative entry leaves both the stack
	 * and the chips alone.
	 */
	private void updateStacks(int[] chipsChanged) {
		for (int i = 0; i < 5; i++) {
			PlayerInfo player = (PlayerInfo) players.elementAt(i);
			int changed = chipsChanged[i] - this.stacks[i];
			if (player.money != -1 && chipsChanged[i] >= 0 && changed != 0) {
				if (changed < 0) {
					transferBet(player.money, -1, changed);
				} else {
					transferBet(-1, player.money, changed);
				}
			}
			if (chipsChanged[i] >= 0) {
				this.stacks[i] = chipsChanged[i];
			}
		}
	}

	/**
	 * Clears the seat's cards, chips and fold flag before the base class removes the player.
	 */
	public void removeSeat(int playerId) {
		int seat = indexOfPlayer(playerId);
		for (int i = 0; i < 5; i++) {
			this.cardSlots[seat][i] = null;
		}
		this.stacks[seat] = 0;
		this.bets[seat] = 0;
		this.folded[seat] = false;
		super.removeSeat(playerId);
	}
}
