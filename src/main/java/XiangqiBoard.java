/*
 * Draws and drives a 9x10 board whose squares live in a 256-entry array owned by BoardRules, with
 * files and ranks offset by 3. handleKeys moves a cursor in screen orientation and calls
 * selectOrMove for local moves, while selectAt applies a move given as two squares. Both set
 * moving, so paint slides the piece before drawing normally. state and pendingState tie these
 * together: after a local move, paint freezes on a snapshot (state 2) in which selection is
 * blocked until selectAt sets state back to 1, and isGameOver sets state 3.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class XiangqiBoard {
  private Image boardImage;
  
  private BoardRules logic;
  
  /**
   * Cursor column 0..8 and row 0..9 in screen orientation; flipSquare converts them to a board
   * square when flipped is set.
   */
  private int cursorCol;
  
  private int cursorRow;
  
  /**
   * Board square of the selected piece, 0 when nothing is selected; a move is tried only when this
   * is above 0.
   */
  private int selectedPos;
  
  /**
   * Encoded last move, used by the slide and by the from/to highlights; 0 hides the highlights.
   */
  private int selectedMove;
  
  /**
   * 0 until laid out, 1 live board, 2 frozen on boardMarks with selection blocked, 3 once
   * isGameOver reports an end.
   */
  private volatile int state;
  
  private boolean initialized;
  
  /**
   * 26, 18 or 13 after layout; it also chooses the sprite set, the piece inset and the frame size.
   */
  private int cellSize;
  
  private int screenWidth;
  
  private int screenHeight;
  
  private int boardX;
  
  private int boardY;
  
  private PieceSprite pieceSprite;
  
  private Image shadowImage;
  
  private short blinkFrame;
  
  /**
   * Copy of logic.squares taken before a local move or by snapshotBoard; drawn instead of the live
   * array during the slide and in state 2.
   */
  private byte[] boardMarks;
  
  /**
   * Top-left pixel of the sliding piece; -1 means the slide has not started, so the first frame
   * seeds it from the source square.
   */
  private int animX;
  
  private int animY;
  
  /**
   * Set while a move is waiting to be shown; handleKeys ignores all input meanwhile.
   */
  private boolean moving;
  
  /**
   * Result of the last local move: 2 plain, 4 capture, 6 check, or -999 for none. A 2, 4 or 6
   * makes the next paint without a slide call snapshotBoard.
   */
  private int pendingState = -999;
  
  public static boolean flipped = false;
  
  /**
   * Static; reset by the constructor and set true only by selectAt. While it is false, a pending
   * move is drawn without animation.
   */
  public static boolean moved;
  
  public static boolean gameOver = false;
  
  /**
   * Source and target squares of the last attempted move, as bytes; set to null when the attempt
   * fails.
   */
  public byte[] undoHistory = null;
  
  public XiangqiBoard() {
    this.moving = false;
    moved = false;
    flipped = false;
    gameOver = false;
    this.animY = -1;
    this.animX = -1;
    this.cursorCol = 0;
    // The cursor starts on the bottom-left cell.
    this.cursorRow = 9;
    this.boardMarks = new byte[256];
    this.blinkFrame = 0;
    this.logic = new BoardRules();
    this.state = 0;
    this.initialized = false;
    this.logic.loadPosition(BoardRules.startPositions[0]);
  }
  
  public final void paint(Graphics g) {
    // Before selectAt has ever run, the move is not animated: the pre-move copy is drawn with the
    // moving piece still on its source square, and moving stays set.
    if (this.moving) {
      if (!moved) {
        int from = BoardRules.moveSource(this.selectedMove);
        int piece = from;
        if (flipped)
          piece = BoardRules.flipSquare(piece); 
        // Screen pixel of a square: file-3 and rank-3 cells from the board corner, after flipping
        // the square to screen orientation.
        int cx = this.boardX + (BoardRules.fileOf(piece) - 3) * this.cellSize;
        int cy = this.boardY + (BoardRules.rankOf(piece) - 3) * this.cellSize;
        g.drawImage(this.boardImage, this.boardX, this.boardY, 20);
        for (piece = 0; piece < 256; piece++) {
          if (BoardRules.isOnBoard(piece) && piece != from) {
            byte p;
            // Codes 9..15 become sprite frames 0..6 and codes above 16 are shifted by 10; for
            // example, 19 becomes frame 9, so each side has its own frames.
            if ((p = this.boardMarks[piece]) > 0) {
              if (p > 8 && p < 16)
                drawPieceAt(p - 9, piece, g); 
              if (p > 16)
                drawPieceAt(p - 10, piece, g); 
            } 
          } 
        } 
        if ((piece = this.boardMarks[from]) > 0) {
          if (piece > 8 && piece < 16)
            piece -= 9; 
          if (piece > 16)
            piece -= 10; 
        } 
        this.pieceSprite.draw(piece, cx + 1, cy + 1, 0, g);
        return;
      } 
      // slide the moved piece from its source square towards its target square
      Graphics graphics = g;
      XiangqiBoard xiangqiBoard = this;
      int from = BoardRules.moveSource(xiangqiBoard.selectedMove);
      int to = BoardRules.moveTarget(xiangqiBoard.selectedMove);
      int k = from;
      if (flipped)
        k = BoardRules.flipSquare(k); 
      int i = xiangqiBoard.boardX + (BoardRules.fileOf(k) - 3) * xiangqiBoard.cellSize;
      k = xiangqiBoard.boardY + (BoardRules.rankOf(k) - 3) * xiangqiBoard.cellSize;
      int l = to;
      if (flipped)
        l = BoardRules.flipSquare(l); 
      int j = xiangqiBoard.boardX + (BoardRules.fileOf(l) - 3) * xiangqiBoard.cellSize;
      l = xiangqiBoard.boardY + (BoardRules.rankOf(l) - 3) * xiangqiBoard.cellSize;
      if (xiangqiBoard.animX == -1) {
        xiangqiBoard.animX = i;
        xiangqiBoard.animY = k;
      } 
      byte piece;
      // The type comes from the live array at the target, already updated by the move, and is
      // reduced to 0..6 by subtracting 9 or 17, so both sides share one step rule.
      if ((piece = xiangqiBoard.logic.squares[to]) > 8 && piece < 16)
        piece -= 9; 
      if (piece > 16)
        piece -= 17; 
      // Each call moves a quarter cell per axis and snaps to the target when the next step would
      // reach or pass it. With cellSize 18, a two-file straight move goes 4, 8, ... 32 and snaps
      // to 36 on the ninth call.
      int incr = xiangqiBoard.cellSize / 4;
      switch (piece) {
        case 3:
          // a horse moves twice as fast along its longer leg
          if (Math.abs(j - i) < Math.abs(l - k)) {
            if (i < j) {
              if (xiangqiBoard.animX + incr < j) {
                xiangqiBoard.animX += incr;
              } else {
                xiangqiBoard.animX = j;
              } 
            } else if (i > j) {
              if (xiangqiBoard.animX - incr > j) {
                xiangqiBoard.animX -= incr;
              } else {
                xiangqiBoard.animX = j;
              } 
            } 
            if (k < l) {
              if (xiangqiBoard.animY + incr < l) {
                xiangqiBoard.animY += incr * 2;
              } else {
                xiangqiBoard.animY = l;
              } 
            } else if (k > l) {
              if (xiangqiBoard.animY - incr > l) {
                xiangqiBoard.animY -= incr * 2;
              } else {
                xiangqiBoard.animY = l;
              } 
            } 
            break;
          } 
          if (i < j) {
            if (xiangqiBoard.animX + incr < j) {
              xiangqiBoard.animX += incr * 2;
            } else {
              xiangqiBoard.animX = j;
            } 
          } else if (i > j) {
            if (xiangqiBoard.animX - incr > j) {
              xiangqiBoard.animX -= incr * 2;
            } else {
              xiangqiBoard.animX = j;
            } 
          } 
          if (k < l) {
            if (xiangqiBoard.animY + incr < l) {
              xiangqiBoard.animY += incr;
            } else {
              xiangqiBoard.animY = l;
            } 
          } else if (k > l) {
            if (xiangqiBoard.animY - incr > l) {
              xiangqiBoard.animY -= incr;
            } else {
              xiangqiBoard.animY = l;
            } 
          } 
          break;
        case 0:
        case 1:
        case 2:
        case 4:
        case 5:
        case 6:
          if (i < j) {
            if (xiangqiBoard.animX + incr < j) {
              xiangqiBoard.animX += incr;
            } else {
              xiangqiBoard.animX = j;
            } 
          } else if (i > j) {
            if (xiangqiBoard.animX - incr > j) {
              xiangqiBoard.animX -= incr;
            } else {
              xiangqiBoard.animX = j;
            } 
          } 
          if (k < l) {
            if (xiangqiBoard.animY + incr < l) {
              xiangqiBoard.animY += incr;
            } else {
              xiangqiBoard.animY = l;
            } 
          } else if (k > l) {
            if (xiangqiBoard.animY - incr > l) {
              xiangqiBoard.animY -= incr;
            } else {
              xiangqiBoard.animY = l;
            } 
          } 
          break;
      } 
      // The other pieces come from boardMarks with the source square left out, so a piece on the
      // target square in that copy stays visible until arrival.
      graphics.drawImage(xiangqiBoard.boardImage, xiangqiBoard.boardX, xiangqiBoard.boardY, 20);
      for (i = 0; i < 256; i++) {
        if (BoardRules.isOnBoard(i) && i != from) {
          byte p;
          if ((p = xiangqiBoard.boardMarks[i]) > 0) {
            if (p > 8 && p < 16)
              xiangqiBoard.drawPieceAt(p - 9, i, graphics); 
            if (p > 16)
              xiangqiBoard.drawPieceAt(p - 10, i, graphics); 
          } 
        } 
      } 
      if ((i = xiangqiBoard.boardMarks[from]) > 0) {
        if (i > 8 && i < 16)
          i -= 9; 
        if (i > 16)
          i -= 10; 
      } 
      xiangqiBoard.pieceSprite.draw(i, xiangqiBoard.animX + 1, xiangqiBoard.animY + 1, 0, graphics);
      graphics.drawImage(xiangqiBoard.shadowImage, xiangqiBoard.animX + 1, xiangqiBoard.animY + 1, 0);
      boolean arrived;
      // On arrival a 2, 4 or 6 pendingState is kept for the next paint, and this frame falls
      // through to draw the live board once.
      if (xiangqiBoard.animX == j && xiangqiBoard.animY == l) {
        if (xiangqiBoard.pendingState != 2 && xiangqiBoard.pendingState != 4 && xiangqiBoard.pendingState != 6)
          xiangqiBoard.pendingState = -999; 
        xiangqiBoard.animX = -1;
        xiangqiBoard.animY = -1;
        xiangqiBoard.moving = false;
        arrived = true;
      } else {
        arrived = false;
      } 
      if (!arrived)
        return; 
    } else if (this.pendingState == 2 || this.pendingState == 4 || this.pendingState == 6) {
      // Runs one frame after arrival, so the finished move is drawn live once before the display
      // freezes.
      snapshotBoard();
      this.pendingState = -999;
    } 
    if (this.state == 0) {
      this.state = 1;
      this.screenWidth = GameScreen.screenWidth;
      this.screenHeight = GameScreen.screenHeight - 30;
      if (!this.initialized) {
        this.initialized = true;
        // For example, a 240x320 screen leaves 240x290, and min(26, 29) = 26 picks set 1 with
        // 22-pixel pieces and a 234x260 board at (3, 15). A 176x208 screen gives min(19, 17) = 17,
        // which is below 18 and picks the 13-pixel set.
        this.cellSize = Math.min(this.screenWidth / 9, this.screenHeight / 10);
        ResourceArchive.load("/img.on");
        int pieceSize, boardSize;
        if (this.cellSize >= 26) {
          boardSize = this.cellSize = 26;
          pieceSize = 1;
          this.pieceSprite = new PieceSprite(ResourceArchive.getImage("pieces1"), 22, 22);
        } else if (this.cellSize >= 18) {
          boardSize = this.cellSize = 18;
          pieceSize = 2;
          this.pieceSprite = new PieceSprite(ResourceArchive.getImage("pieces2"), 18, 18);
        } else {
          boardSize = this.cellSize = 13;
          pieceSize = 3;
          this.pieceSprite = new PieceSprite(ResourceArchive.getImage("pieces3"), 12, 12);
        } 
        this.shadowImage = ResourceArchive.getImage((new StringBuffer("shadow")).append(pieceSize).toString());
        this.boardImage = ResourceArchive.getImage((new StringBuffer("board")).append(pieceSize).toString());
        ResourceArchive.reset();
        // pieceSize and boardSize are reused here as the 9-cell width and 10-cell height that
        // centre the board.
        pieceSize = boardSize * 9;
        boardSize *= 10;
        this.boardX = (this.screenWidth - pieceSize) / 2;
        this.boardY = (this.screenHeight - boardSize) / 2;
      } 
      // When the side to move disagrees with the orientation (side 0 on a flipped board, or
      // another side unflipped), the board freezes through snapshotBoard and this frame draws
      // nothing more.
      if ((this.logic.sideToMove == 0) ? 
        flipped : !flipped) {
        System.out.println("change flip");
        snapshotBoard();
        return;
      } 
    } 
    g.drawImage(this.boardImage, this.boardX, this.boardY, 20);
    int marker;
    for (marker = 0; marker < 256; marker++) {
      if (BoardRules.isOnBoard(marker)) {
        byte p;
        // State 2 shows the frozen copy instead of the live position.
        p = (this.state != 2) ? this.logic.squares[marker] : this.boardMarks[marker];
        if (p > 0) {
          if (p > 8 && p < 16)
            drawPieceAt(p - 9, marker, g); 
          if (p > 16)
            drawPieceAt(p - 10, marker, g); 
        } 
      } 
    } 
    int oldFrom = 0, oldTo = 0;
    // The last move gets a filled centre square on its source and a frame on its target; otherwise
    // a selected piece gets the frame.
    if (this.selectedMove > 0) {
      oldFrom = BoardRules.moveSource(this.selectedMove);
      oldTo = BoardRules.moveTarget(this.selectedMove);
      drawMarker(g, (short)3, oldFrom);
      drawMarker(g, (short)2, oldTo);
    } else if (this.selectedPos > 0) {
      drawMarker(g, (short)2, this.selectedPos);
    } 
    // The cursor is mapped to a board square for the occupancy test; drawMarker flips it back, so
    // it is drawn where the player sees it.
    marker = BoardRules.toSquare(this.cursorCol + 3, this.cursorRow + 3);
    if (flipped)
      marker = BoardRules.flipSquare(marker); 
    // On a highlighted square the cursor is drawn still. Elsewhere on an unflipped board it bobs
    // when the square's code has bit 0x8 set; flipped, the test is inverted, so it also bobs over
    // empty squares.
    if (marker == oldFrom || marker == oldTo || marker == this.selectedPos) {
      drawMarker(g, (short)0, marker);
    } else {
      if (flipped) {
        if ((this.logic.squares[marker] & 0x8) != 0) {
          drawMarker(g, (short)0, marker);
        } else {
          drawMarker(g, (short)1, marker);
        } 
      } else if ((this.logic.squares[marker] & 0x8) == 0) {
        drawMarker(g, (short)0, marker);
      } else {
        drawMarker(g, (short)1, marker);
      } 
      return;
    } 
  }
  
  /**
   * A piece of the side to move under the cursor becomes the selection; any other square is
   * treated as the target of a move from the current selection.
   */
  private void selectOrMove() {
    int pos = BoardRules.toSquare(this.cursorCol + 3, this.cursorRow + 3);
    if (flipped)
      pos = BoardRules.flipSquare(pos); 
    byte p;
    // sideTag gives that side's bit mask, so reselecting one's own piece also clears the last-move
    // highlight.
    if (((p = this.logic.squares[pos]) & BoardRules.sideTag(this.logic.sideToMove)) != 0) {
      this.selectedMove = 0;
      this.selectedPos = pos;
      return;
    } 
    // The attempt is recorded before validation and dropped at the end if it fails. The byte cast
    // wraps squares above 127 to negative values, which selectAt converts back.
    this.undoHistory = new byte[2];
    this.undoHistory[0] = (byte)this.selectedPos;
    this.undoHistory[1] = (byte)pos;
    boolean moved = false;
    if (this.selectedPos > 0) {
      int move = BoardRules.encodeMove(this.selectedPos, pos);
      if (this.logic.isValidMove(move)) {
        // The target and the full array are read before makeMove changes them, giving the slide
        // its pre-move board and the capture test its captured piece.
        byte captured = this.logic.squares[BoardRules.moveTarget(move)];
        System.arraycopy(this.logic.squares, 0, this.boardMarks, 0, 256);
        // makeMove can still refuse a move that passed isValidMove; that case shows the
        // not-allowed message.
        if (this.logic.makeMove(move)) {
          if (captured > 0)
            this.logic.onCapture(); 
          this.moving = true;
          // Check outranks capture: a capturing move that gives check yields 6, not 4.
          this.pendingState = this.logic.isInCheck() ? 6 : ((captured > 0) ? 4 : 2);
          if (this.pendingState == 6)
            BaseScreen.showMessage("Chiếu tướng"); 
          this.selectedPos = 0;
          this.selectedMove = move;
          moved = true;
        } else {
          BaseScreen.showMessage("Nước này không đi được");
        } 
      } 
      if (moved)
        return; 
    } 
    // Keypad devices get the message for every failed attempt, even with nothing selected; pointer
    // devices get none here.
    if (!((Canvas)MainCanvas.instance).hasPointerEvents())
      BaseScreen.showMessage("Nước này không đi được"); 
    this.selectedPos = 0;
    this.undoHistory = null;
  }
  
  /**
   * Marker kinds: 3 fills the middle half of the cell, 2 draws a double frame, 0 draws the cursor
   * image at the cell centre, and 1 draws it 3 pixels lower for three of every six calls.
   */
  private void drawMarker(Graphics g, short action, int pos) {
    int p = pos;
    if (flipped)
      p = BoardRules.flipSquare(p); 
    int lx, ly;
    lx = this.boardX + (BoardRules.fileOf(p) - 3) * this.cellSize;
    ly = this.boardY + (BoardRules.rankOf(p) - 3) * this.cellSize;
    byte di = 0;
    // Frame side for each cell size; 13 falls through to the default of 14.
    switch (this.cellSize) {
      case 36:
        di = 34;
        break;
      case 26:
        di = 25;
        break;
      case 18:
        di = 20;
        break;
      default:
        di = 14;
        break;
    } 
    switch (action) {
      case 3:
        g.setColor(14811136);
        g.fillRect(lx + this.cellSize / 4, ly + this.cellSize / 4, this.cellSize / 2, this.cellSize / 2);
        return;
      case 2:
        g.setColor(14811136);
        g.drawRect(lx - 1, ly - 1, di, di);
        g.drawRect(lx, ly, di - 2, di - 2);
        return;
      case 0:
        g.drawImage(Logger.cursorImage, lx + this.cellSize / 2 - 3, ly + this.cellSize / 2, 20);
        return;
      case 1:
        this.blinkFrame = (short)((this.blinkFrame + 1) % 6);
        if (this.blinkFrame < 3) {
          g.drawImage(Logger.cursorImage, lx + this.cellSize / 2 - 3, ly + this.cellSize / 2, 20);
          return;
        } 
        g.drawImage(Logger.cursorImage, lx + this.cellSize / 2 - 3, ly + this.cellSize / 2 + 3, 20);
        return;
      default:
        return;
    } 
  }
  
  /**
   * type is a sprite frame. Pieces are inset by one pixel, except in the 18-pixel set whose
   * sprites match the cell size.
   */
  private void drawPieceAt(int type, int pos, Graphics g) {
    int p = pos;
    if (flipped)
      p = BoardRules.flipSquare(p); 
    int lx, ly;
    lx = this.boardX + (BoardRules.fileOf(p) - 3) * this.cellSize;
    ly = this.boardY + (BoardRules.rankOf(p) - 3) * this.cellSize;
    if (this.cellSize == 18) {
      this.pieceSprite.draw(type, lx, ly, 0, g);
      return;
    } 
    this.pieceSprite.draw(type, lx + 1, ly + 1, 0, g);
  }
  
  /**
   * Checks mate, then repetition, then a moveCounter of 100; any of these sets state 3 and returns
   * true. Only mate, or a repetition scored below -9800, also raises the static gameOver flag.
   */
  public final boolean isGameOver() {
    int repetition;
    if (this.logic.isMate()) {
      gameOver = true;
      this.state = 3;
      return true;
    } 
    if ((repetition = this.logic.repetitionStatus(3)) > 0) {
      if (this.logic.repetitionScore(repetition) < -9800)
        gameOver = true; 
      this.state = 3;
      return true;
    } 
    if (this.logic.moveCounter == 100) {
      this.state = 3;
      return true;
    } 
    return false;
  }
  
  /**
   * Freezes the display on a copy of the live array in state 2, unless isGameOver ends the game
   * first, which leaves state 3 and takes no copy.
   */
  private void snapshotBoard() {
    if (isGameOver())
      return; 
    this.state = 2;
    System.arraycopy(this.logic.squares, 0, this.boardMarks, 0, 256);
  }
  
  /**
   * Squares may arrive as negative byte values, and adding 256 restores 0..255, e.g. -52 becomes
   * 204. Setting state 1 lifts the selection block of state 2, and setting moved makes this slide
   * and every later one animate.
   */
  public final void selectAt(int x, int y) {
    if (x < 0)
      x += 256; 
    if (y < 0)
      y += 256; 
    int moveCode = BoardRules.encodeMove(x, y);
    byte captured = this.logic.squares[BoardRules.moveTarget(moveCode)];
    this.logic.makeMove(moveCode);
    if (captured > 0)
      this.logic.onCapture(); 
    if (this.logic.isInCheck())
      BaseScreen.showMessage("Chiếu tướng"); 
    this.selectedMove = moveCode;
    this.state = 1;
    if (this.state == 3)
      this.animY = 0; 
    this.moving = true;
    moved = true;
  }
  
  /**
   * Key flags are indexed like keypad digits: 5 selects, 2 and 8 move up and down, 4 and 6 move
   * left and right.
   */
  public final void handleKeys() {
    if (this.moving)
      return; 
    int dy = 0, dx = 0;
    // Selection runs before the cursor moves, so it acts on the square that was shown before this
    // frame's step.
    if (this.state != 2 && GameScreen.keyPressed[5])
      selectOrMove(); 
    if (GameScreen.keyPressed[2])
      dy = -1; 
    if (GameScreen.keyPressed[8])
      dy = 1; 
    if (GameScreen.keyPressed[4])
      dx = -1; 
    if (GameScreen.keyPressed[6])
      dx = 1; 
    // Adding 9 or 10 before the modulo wraps the cursor at the edges; for example, column 0 moving
    // left becomes (0 - 1 + 9) % 9 = 8.
    this.cursorCol = (this.cursorCol + dx + 9) % 9;
    this.cursorRow = (this.cursorRow + dy + 10) % 10;
    if (GameScreen.pointerReleased && GameScreen.isPointerInside(this.boardX, this.boardY, this.boardImage.getWidth(), this.boardImage.getHeight())) {
      // A tap turns pixels into a cell by integer division and moves the cursor there. Unless
      // state is 2, it then selects at once and runs the battle screen's default right action.
      int tx = (GameScreen.pointerX - this.boardX) / this.cellSize;
      int ty = (GameScreen.pointerY - this.boardY) / this.cellSize;
      this.cursorCol = tx;
      this.cursorRow = ty;
      if (this.state != 2) {
        selectOrMove();
        BattleScreen.instance.defaultRight.action.run();
      } 
    } 
  }
}
