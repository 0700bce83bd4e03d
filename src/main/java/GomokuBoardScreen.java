/*
 * Runs a 20 by 20 five-in-a-row game on a scrolling view of 12 pixel cells. startRound clears the
 * board and sets who moves first; the local player places stones through advance, which checks for
 * a win and sends the move, while applyResult places moves given from outside. handleInput moves
 * the cursor from taps and keys, tick eases the scroll toward the cursor, and paint draws the
 * visible part of a prebuilt 240 pixel board with stones, last move, win line and cursor. A cell
 * holds -1 when empty, otherwise the owner's player id.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GomokuBoardScreen extends BaseScreen implements TextInputListener {
    public static GomokuBoardScreen instance;
    public static Image boardImage = Image.createImage(240, 240);
    /**
     * Scroll position the view eases toward, chosen so the cursor cell sits mid-view.
     */
    private int targetX;
    private int targetY;
    /**
     * Per-tick movement in sixteenths of a pixel; fracX and fracY carry the part below one pixel
     * to the next tick.
     */
    private int velocityX;
    private int velocityY;
    private int fracX;
    private int fracY;
    /**
     * Current scroll offset into the 240 pixel board, clamped by tick to 0..maxX and 0..maxY.
     */
    private int posX;
    private int posY;
    private int maxX;
    private int maxY;
    /**
     * Indexed [column][row].
     */
    private int[][] board = new int[20][20];
    private int cooldown;
    private int cursorCol = 10;
    private int cursorRow = 10;
    /**
     * Winning line as its first stone and a per-stone step; winStartCol -1 means there is no line
     * to draw.
     */
    private int winStartCol = -1;
    private int winStartRow = -1;
    private int winDeltaCol = -1;
    private int winDeltaRow = -1;
    /**
     * Cell of the most recent stone; lastCol -1 means none yet.
     */
    private int lastCol = -1;
    private int lastRow;
    private int boardOffsetX = (GameScreen.screenWidth - 20 - 240) / 2;
    /**
     * Viewport size in pixels, shared by every instance and capped at 240.
     */
    private static int boardWidth;
    private static int boardHeight;
    /**
     * Screen position of the viewport's top-left corner, used both for drawing and for tap hit
     * tests.
     */
    public static int originX;
    public static int originY;
    private MenuItem selectCommand;

    static {
        // Tiles the grid image every 12 pixels into one 240 pixel image, so paint draws the whole
        // grid with a single drawImage.
        ResourceArchive.load("/img.on");
        Image image = ResourceArchive.getImage("cr");
        ResourceArchive.reset();
        Graphics graphics = boardImage.getGraphics();
        for (int x = 0; x < 240; x += 12) {
            for (int y = 0; y < 240; y += 12) {
                graphics.drawImage(image, x, y, 0);
            }
        }
        boardWidth = 0;
        // Slots 0 and 1 hold the two stones and slot 2 a 12 pixel square that marks the last move.
        images[0] = stone(0xFFFFFF);
        images[1] = stone(0x000000);
        images[2] = Image.createImage(12, 12);
        graphics = images[2].getGraphics();
        graphics.setColor(0xE04040);
        graphics.fillRect(0, 0, 12, 12);
    }

    /**
     * dx and dy are pixel centres doubled, so the test keeps pixels within 5 pixels of the centre:
     * i = 44 gives dx = dy = -1 and an opaque pixel, while corner i = 0 gives 162 > 100 and stays
     * fully transparent.
     */
    private static Image stone(int color) {
        int[] rgb = new int[100];
        for (int i = 0; i < 100; i++) {
            int dx = i % 10 * 2 - 9;
            int dy = i / 10 * 2 - 9;
            if (dx * dx + dy * dy <= 100) {
                rgb[i] = 0xFF000000 | color;
            }
        }
        return Image.createRGBImage(rgb, 10, 10, true);
    }

    public GomokuBoardScreen() {
        this.selectCommand = new MenuItem("Đánh", new GameAdvanceAction(this));
        // The flat index maps to column cell / 20 and row cell % 20, covering all 400 cells.
        for (int cell = 0; cell < 400; cell++) {
            this.board[cell / 20][cell % 20] = -1;
        }
        if (this.boardOffsetX < 0) {
            this.boardOffsetX = 0;
        }
        // On a 176 pixel wide screen boardWidth is 172, not above 240, so originX becomes 1 and
        // maxX is 240 - 172 = 68.
        boardWidth = GameScreen.screenWidth - 4;
        boardHeight = GameScreen.screenHeight - BaseScreen2.screenMargin - 3;
        originX = 10 + this.boardOffsetX;
        originY = 25;
        // Only a screen that can show the full board keeps the offset origin; a smaller one starts
        // the view 1 pixel from the edge and scrolls.
        if (boardWidth > 240) {
            boardWidth = 240;
        } else {
            originX = 1;
        }
        if (boardHeight > 240) {
            boardHeight = 240;
        } else {
            originY = 1;
        }
        this.maxX = 240 - boardWidth;
        this.maxY = 240 - boardHeight;
    }

    public final void onEnter() {
        LobbyScreen.instance.refresh();
        super.onEnter();
    }

    public final void startRound(int turn, byte seconds) {
        this.started = true;
        this.rightSoftKey = this.selectCommand;
        this.leftSoftKey = this.menuCommand;
        this.winDeltaRow = -1;
        this.winDeltaCol = -1;
        this.winStartRow = -1;
        this.winStartCol = -1;
        this.lastCol = -1;
        this.turnId = turn;
        BaseScreen.turnSeconds = seconds;
        this.cursorCol = 10;
        this.cursorRow = 10;
        // With boardWidth 172, 10 * 12 - 86 gives targetX 34.
        this.targetX = this.cursorCol * 12 - (boardWidth >> 1);
        this.targetY = this.cursorRow * 12 - (boardHeight >> 1);
        for (int col = 0; col < 20; col++) {
            for (int row = 0; row < 20; row++) {
                this.board[col][row] = -1;
            }
        }
        BaseScreen.deadline = System.currentTimeMillis() + (seconds * 1000);
        // currentUser.money is the value this screen compares with turn and stone ids to recognise
        // the local player.
        if (turn == GameMidlet.currentUser.money) {
            this.showMessage("Bạn đánh trước.");
            return;
        }
        this.showMessage("Đối thủ đánh trước.");
    }

    public final void handleInput() {
        super.handleInput();
        int moved = 0;
        if (GameScreen.pointerReleased && GameScreen.isPointerInside(originX, originY, boardWidth, boardHeight)) {
            moved = 1;
            // The scroll offset is added to map a tap onto a cell: posX 34, pointerX 50 and
            // originX 1 give (34 + 50 - 1) / 12 = column 6.
            int col = (this.posX + GameScreen.pointerX - originX) / 12;
            int row = (this.posY + GameScreen.pointerY - originY) / 12;
            if (col >= 0 && col < 20 && row >= 0 && row < 20) {
                // Tapping the cell the cursor is already on places a stone; a tap elsewhere only
                // moves the cursor.
                if (this.cursorCol == col && this.cursorRow == row) {
                    this.selectCommand.action.run();
                }
                this.cursorCol = col;
                this.cursorRow = row;
            }
        }
        // Keys 2 and 8 step the row and wrap to the opposite edge, while keys 4 and 6 step the
        // column but stop at the edge.
        if (GameScreen.keyPressed[2]) {
            GameScreen.clearKeys();
            this.cursorRow--;
            if (this.cursorRow < 0) {
                this.cursorRow = 19;
            }
            moved = 1;
        } else if (GameScreen.keyPressed[8]) {
            GameScreen.clearKeys();
            this.cursorRow++;
            if (this.cursorRow > 19) {
                this.cursorRow = 0;
            }
            moved = 1;
        } else if (GameScreen.keyPressed[4]) {
            GameScreen.clearKeys();
            this.cursorCol--;
            if (this.cursorCol < 0) {
                // Stopping at the edge returns at once, so the scroll target is not recomputed in
                // this call, even after a tap.
                this.cursorCol = 0;
                return;
            }
            moved = 1;
        } else if (GameScreen.keyPressed[6]) {
            GameScreen.clearKeys();
            this.cursorCol++;
            if (this.cursorCol > 19) {
                this.cursorCol = 19;
                return;
            }
            moved = 1;
        }
        if (moved != 0) {
            this.targetX = this.cursorCol * 12 - (boardWidth >> 1);
            this.targetY = this.cursorRow * 12 - (boardHeight >> 1);
        }
    }

    // Looks along the four lines through the stone for exactly five in a row that is not blocked at both ends.
    private boolean checkWin(int col, int row) {
        // Each direction walks outward from the new stone while cells match its colour, stopping
        // on the first cell past the run, which may lie just off the board.
        int color = this.board[col][row];
        int blockedStartA = 0;
        int blockedEndA = 0;
        int startA = col;
        int endA = col;
        for (; startA >= 0 && this.board[startA][row] == color; startA--) {
        }
        // An end is blocked only by another player's stone; an empty cell or the board edge leaves
        // it open.
        if (startA >= 0) {
            blockedStartA = this.board[startA][row] != color && this.board[startA][row] != -1 ? 1 : 0;
        }
        for (; endA <= 19 && this.board[endA][row] == color; endA++) {
        }
        if (endA <= 19) {
            blockedEndA = this.board[endA][row] != color && this.board[endA][row] != -1 ? 1 : 0;
        }
        // end - start is the run length plus one: stones in columns 3 to 7 give startA 2 and endA
        // 8, so 6 means exactly five. Longer runs only show a message, and the checks go on with
        // the other lines.
        if (endA - startA > 6) {
            this.showMessage("6 quân không thắng");
        } else if (endA - startA == 6) {
            // Five win unless both ends are blocked; the line starts at the leftmost stone and
            // steps one column.
            if (blockedStartA == 0 || blockedEndA == 0) {
                this.winStartCol = startA + 1;
                this.winStartRow = row;
                this.winDeltaCol = 1;
                this.winDeltaRow = 0;
                return true;
            }
            this.showMessage("Chặn 2 đầu không thắng");
        }
        int blockedStartB = 0;
        int blockedEndB = 0;
        // Same test down the column, with the win line stepping one row.
        int startB = row;
        int endB = row;
        for (; startB >= 0 && this.board[col][startB] == color; startB--) {
        }
        if (startB >= 0) {
            blockedStartB = this.board[col][startB] != color && this.board[col][startB] != -1 ? 1 : 0;
        }
        for (; endB <= 19 && this.board[col][endB] == color; endB++) {
        }
        if (endB <= 19) {
            blockedEndB = this.board[col][endB] != color && this.board[col][endB] != -1 ? 1 : 0;
        }
        if (endB - startB > 6) {
            this.showMessage("6 quân không thắng");
        } else if (endB - startB == 6) {
            if (blockedStartB == 0 || blockedEndB == 0) {
                this.winStartCol = col;
                this.winStartRow = startB + 1;
                this.winDeltaCol = 0;
                this.winDeltaRow = 1;
                return true;
            }
            this.showMessage("Chặn 2 đầu không thắng");
        }
        int blockedStartC = 0;
        int blockedEndC = 0;
        // Diagonal where column and row change together: the start walk lowers both, the end walk
        // raises both.
        int startColC = col;
        int endColC = col;
        int stepC = 0;
        for (; startColC >= 0 && row - stepC >= 0 && this.board[startColC][row - stepC] == color; startColC--, stepC++) {
        }
        if (startColC >= 0 && row - stepC >= 0) {
            blockedStartC = this.board[startColC][row - stepC] != color
                    && this.board[startColC][row - stepC] != -1 ? 1 : 0;
        }
        int offC;
        for (offC = 0; endColC <= 19 && row + offC <= 19 && this.board[endColC][row + offC] == color; offC++, endColC++) {
        }
        if (endColC <= 19 && row + offC <= 19) {
            blockedEndC = this.board[endColC][row + offC] != color
                    && this.board[endColC][row + offC] != -1 ? 1 : 0;
        }
        if (endColC - startColC > 6) {
            this.showMessage("6 quân không thắng");
        } else if (endColC - startColC == 6) {
            if (blockedStartC == 0 || blockedEndC == 0) {
                // The line starts at the last stone reached by the end walk and steps back with
                // both deltas -1.
                this.winStartCol = endColC - 1;
                this.winStartRow = row + offC - 1;
                this.winDeltaCol = -1;
                this.winDeltaRow = -1;
                return true;
            }
            this.showMessage("Chặn 2 đầu không thắng");
        }
        int blockedStartD = 0;
        int blockedEndD = 0;
        // Other diagonal: the start walk lowers the column while raising the row, and the end walk
        // does the reverse.
        int startColD = col;
        int endColD = col;
        int stepD = 0;
        for (; startColD >= 0 && row + stepD <= 19 && this.board[startColD][row + stepD] == color; startColD--, stepD++) {
        }
        if (startColD >= 0 && row + stepD <= 19) {
            blockedStartD = this.board[startColD][row + stepD] != color
                    && this.board[startColD][row + stepD] != -1 ? 1 : 0;
        }
        int offD;
        for (offD = 0; endColD <= 19 && row - offD >= 0 && this.board[endColD][row - offD] == color; offD++, endColD++) {
        }
        if (endColD <= 19 && row - offD >= 0) {
            blockedEndD = this.board[endColD][row - offD] != color
                    && this.board[endColD][row - offD] != -1 ? 1 : 0;
        }
        if (endColD - startColD > 6) {
            this.showMessage("6 quân không thắng");
        } else if (endColD - startColD == 6) {
            if (blockedStartD == 0 || blockedEndD == 0) {
                this.winStartCol = endColD - 1;
                this.winStartRow = row - offD + 1;
                this.winDeltaCol = -1;
                this.winDeltaRow = 1;
                return true;
            }
            this.showMessage("Chặn 2 đầu không thắng");
        }
        return false;
    }

    /**
     * Acts only on the local turn and only on an empty cursor cell.
     */
    public final void advance() {
        GameScreen.clearKeys();
        if (this.turnId == GameMidlet.currentUser.money) {
            if (this.board[this.cursorCol][this.cursorRow] != -1) {
                return;
            }
            this.board[this.cursorCol][this.cursorRow] = this.turnId;
            this.lastCol = this.cursorCol;
            this.lastRow = this.cursorRow;
            // Turn becomes -1, so no other stone can be placed until applyResult passes the next
            // turn.
            this.turnId = -1;
            if (this.checkWin(this.cursorCol, this.cursorRow)) {
                // A win sends the line start, its step and the move together; otherwise the cell
                // goes as two bytes, which hold 0 to 19.
                PacketSender.instance.sendEightValues(BaseScreen.roomId, BaseScreen.tableId,
                        this.winStartCol, this.winStartRow, this.winDeltaCol, this.winDeltaRow,
                        this.cursorCol, this.cursorRow);
                return;
            }
            PacketSender.instance.sendFourBytes(BaseScreen.roomId, BaseScreen.tableId,
                    (byte) this.cursorCol, (byte) this.cursorRow);
        }
    }

    public final void tick() {
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        // The soft keys are set again every tick; before a round starts, only the waiting command
        // shows, on the right.
        this.rightSoftKey = this.selectCommand;
        this.activeCommand = null;
        if (!this.started) {
            this.rightSoftKey = this.waitingCommand;
            this.leftSoftKey = null;
        } else {
            this.leftSoftKey = this.menuCommand;
        }
        if (BaseScreen.deadline != 0) {
            BaseScreen.now = System.currentTimeMillis();
            if (BaseScreen.now > BaseScreen.deadline) {
                BaseScreen.deadline = 0;
            }
        }
        // Eases the view toward the target, keeping the remainder in 1/16 pixel steps.
        if (this.posX != this.targetX || this.posY != this.targetY) {
            // The gap times 4 is in sixteenths, so each tick moves a quarter of the remaining
            // distance: from 0 toward 34, fracX 136 moves 8 and keeps 8, then 104 + 8 = 112 moves
            // 7, reaching 15.
            this.velocityX = this.targetX - this.posX << 2;
            this.velocityY = this.targetY - this.posY << 2;
            this.fracX += this.velocityX;
            this.posX += this.fracX >> 4;
            this.fracX &= 15;
            this.fracY += this.velocityY;
            this.posY += this.fracY >> 4;
            this.fracY &= 15;
            if (this.posX > this.maxX) {
                this.posX = this.maxX;
            }
            if (this.posX < 0) {
                this.posX = 0;
            }
            if (this.posY > this.maxY) {
                this.posY = this.maxY;
            }
            if (this.posY < 0) {
                this.posY = 0;
            }
        }
    }

    /**
     * After a round starts, any key opens the chat dialog, which hands typed text back through
     * onText.
     */
    public final void onKey(int key) {
        if (this.started) {
            ChatDialog.getInstance().open(key, this);
        }
    }

    public final void paint(Graphics graphics) {
        // Cancels any existing translation so the following coordinates are absolute screen
        // pixels.
        graphics.translate(graphics.getTranslateX() * -1, graphics.getTranslateY() * -1);
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight - BaseScreen2.lineHeight);
        GameScreen.hud.paintOverlay(graphics);
        // Clips to the viewport plus one pixel, then shifts by minus the scroll and plus the
        // origin, so cell (c, r) draws at c * 12, r * 12.
        graphics.setClip(originX, originY, boardWidth + 1, boardHeight + 1);
        graphics.translate(this.posX * -1, this.posY * -1);
        graphics.translate(originX, originY);
        graphics.drawImage(boardImage, 0, 0, 0);
        // The 12 pixel square goes under the 10 pixel stone, so it shows as a border around the
        // last move.
        if (this.lastCol != -1) {
            graphics.drawImage(images[2], this.lastCol * 12, this.lastRow * 12, 0);
        }
        if (this.winStartCol != -1) {
            graphics.setColor(12723746);
            // Four steps of the delta span from the first stone's centre to the fifth's.
            graphics.drawLine(this.winStartCol * 12 + 6, this.winStartRow * 12 + 6,
                    (this.winStartCol + (this.winDeltaCol << 2)) * 12 + 6,
                    (this.winStartRow + (this.winDeltaRow << 2)) * 12 + 6);
        }
        for (int col = 0; col < 20; col++) {
            for (int row = 0; row < 20; row++) {
                if (this.board[col][row] != -1) {
                    // Own stones use slot 0 and every other player's slot 1; anchor 3 centres the
                    // stone in its cell.
                    graphics.drawImage(this.images[this.board[col][row] == GameMidlet.currentUser.money ? 0 : 1],
                            col * 12 + 6, row * 12 + 6, 3);
                }
            }
            graphics.setColor(12573412);
        }
        graphics.setColor(this.turnId == GameMidlet.currentUser.money ? 16774488 : 11184810);
        graphics.drawRect(this.cursorCol * 12 - 1, this.cursorRow * 12 - 1, 12, 12);
        graphics.translate(graphics.getTranslateX() * -1, graphics.getTranslateY() * -1);
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        graphics.setColor(3114306);
        // With absolute coordinates restored, two frames are drawn around the viewport outside the
        // scrolling clip.
        graphics.drawRect(originX, originY, boardWidth, boardHeight);
        graphics.setColor(4365910);
        graphics.drawRect(originX - 1, originY - 1, boardWidth + 2, boardHeight + 2);
        graphics.translate(graphics.getTranslateX() * -1, graphics.getTranslateY() * -1);
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        this.paintPlayers(graphics);
        graphics.translate(graphics.getTranslateX() * -1, graphics.getTranslateY() * -1);
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        super.paintOverlay(graphics);
    }

    /**
     * Places a given player's move, marks it as the last move, passes the turn, restarts the timer
     * from turnSeconds and recentres the view; checkWin runs only for its win line and messages,
     * and its result is unused.
     */
    public final void applyResult(int player, byte col, byte row, int nextTurn) {
        this.cursorCol = col;
        this.cursorRow = row;
        this.lastCol = col;
        this.lastRow = row;
        BaseScreen.deadline = System.currentTimeMillis() + (BaseScreen.turnSeconds * 1000);
        this.board[col][row] = player;
        this.turnId = nextTurn;
        this.checkWin(col, row);
        this.targetX = this.cursorCol * 12 - (boardWidth >> 1);
        this.targetY = this.cursorRow * 12 - (boardHeight >> 1);
    }

    /**
     * Whitespace-only text is dropped; other text is added to the lobby chat under the local id
     * and sent for the current room and table.
     */
    public final void onText(String s) {
        if (s.trim().equals("")) {
            return;
        }
        LobbyScreen.instance.addChat(GameMidlet.currentUser.money, s);
        MessageSender.getInstance().sendPairWithText(BaseScreen.roomId, BaseScreen.tableId, s);
    }
}
