/*
 * Battle table screen that drives a XiangqiBoard. startRound builds a fresh board and turn
 * deadline, and tick refreshes the soft keys and the deadline before letting the board handle
 * keys. advance sends the local move, and applyResult takes moves relayed by BattleMessageHandler.
 * Chat typed here goes to ReadyScreen's message list and to the server, and it is painted over the
 * board while countdown is positive.
 */
import javax.microedition.lcdui.Graphics;

public final class BattleScreen extends BaseScreen
{
    public static BattleScreen instance;
    private int[][] grid;
    int countdown;
    /**
     * Board of the current round, replaced by each startRound; tick, paint and advance all use it.
     */
    private static XiangqiBoard turnTimer;
    public MenuItem defaultRight;

    public BattleScreen() {
        this.grid = new int[20][20];
        // Right soft key shown during play; tick restores it on every frame.
        this.defaultRight = new MenuItem("\u0110\u00e1nh", new GameAdvanceAction(this));
    }

    @Override
    public final void onEnter() {
        ReadyScreen.instance.reset();
        super.onEnter();
    }

    @Override
    public final void startRound(final int turnOwner, final byte turnSeconds) {
        super.startRound(turnOwner, turnSeconds);
        started = true;
        super.rightSoftKey = defaultRight;
        super.leftSoftKey = menuCommand;
        this.turnId = turnOwner;
        BaseScreen.turnSeconds = turnSeconds;
        // Every cell of the 20 by 20 grid is reset to -1 for the new round.
        for (int i = 0; i < 20; ++i) {
            for (int j = 0; j < 20; ++j) {
                this.grid[i][j] = -1;
            }
        }
        // The deadline is in milliseconds, so a 30-second turn ends 30000 ms from now.
        BaseScreen.deadline = System.currentTimeMillis() + turnSeconds * 1000;
        BattleScreen.turnTimer = new XiangqiBoard();
        // The first mover is recognised by comparing with GameMidlet.currentUser.money; in the
        // other case the board is flipped.
        if (turnOwner == GameMidlet.currentUser.money) {
            BaseScreen.showMessage("B\u1ea1n \u0111\u00e1nh tr\u01b0\u1edbc.");
        }
        else {
            XiangqiBoard.flipped = true;
            BaseScreen.showMessage("\u0110\u1ed1i th\u1ee7 \u0111\u00e1nh tr\u01b0\u1edbc.");
        }
    }

    @Override
    public final void onKeyFire() {
        super.onKeyFire();
        // Keys 2, 8, 4 and 6 are checked in that order, and the first one found clears the whole
        // key state.
        if (GameScreen.keyPressed[2]) {
            GameScreen.clearKeys();
        }
        else if (GameScreen.keyPressed[8]) {
            GameScreen.clearKeys();
        }
        else if (GameScreen.keyPressed[4]) {
            GameScreen.clearKeys();
        }
        else if (GameScreen.keyPressed[6]) {
            GameScreen.clearKeys();
        }
    }

    @Override
    public final void advance() {
        GameScreen.clearKeys();
        if (BattleScreen.turnTimer.undoHistory != null) {
            // turnId becomes -1 until the server reports who moves next.
            turnId = -1;
            if (BattleScreen.turnTimer.isGameOver()) {
                // When the move ends the game, the two history values go out in the eight-value
                // packet with the fixed values 6, 10, 1 and 0. Otherwise a four-byte packet is
                // sent and the history is cleared, so the move is sent only once.
                PacketSender.instance.sendEightValues(BaseScreen.roomId, BaseScreen.tableId, 6, 10, 1, 0, BattleScreen.turnTimer.undoHistory[0], BattleScreen.turnTimer.undoHistory[1]);
            }
            else {
                PacketSender.instance.sendFourBytes(BaseScreen.roomId, BaseScreen.tableId, BattleScreen.turnTimer.undoHistory[0], BattleScreen.turnTimer.undoHistory[1]);
                BattleScreen.turnTimer.undoHistory = null;
            }
        }
    }

    @Override
    public final void tick() {
        if (this.countdown > 0) {
            --this.countdown;
        }
        // Soft keys are rebuilt on every frame with no active command, and before the round starts
        // they show the waiting command with no left key.
        super.rightSoftKey = defaultRight;
        super.activeCommand = null;
        if (!started) {
            super.rightSoftKey = waitingCommand;
            super.leftSoftKey = null;
        }
        else {
            super.leftSoftKey = menuCommand;
        }
        // Once the deadline passes it is set to 0, so this check stops until a new turn sets it
        // again; now keeps the last time read.
        if (BaseScreen.deadline != 0L && (BaseScreen.now = System.currentTimeMillis()) > BaseScreen.deadline) {
            BaseScreen.deadline = 0L;
        }
        BattleScreen.turnTimer.handleKeys();
    }

    @Override
    public final void paint(final Graphics graphics) {
        GameScreen.hud.paint(graphics);
        BattleScreen.turnTimer.paint(graphics);
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        // Chat lines are drawn from the newest upward, starting 65 pixels above the bottom and one
        // font line apart.
        if (this.countdown > 0) {
            int lineHeight = GameScreen.screenHeight - 65;
            for (int i = ReadyScreen.instance.messages.size() - 1; i >= 0; --i) {
                BitmapFont.normalFont.drawText(graphics, (String)ReadyScreen.instance.messages.elementAt(i), 10, lineHeight, 0);
                lineHeight -= BaseScreen2.lineHeight;
            }
        }
        super.paintPlayers(graphics);
        // Translation and clip are reset before the overlay, so it is drawn in screen coordinates
        // on top of everything else.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        super.paintOverlay(graphics);
    }

    @Override
    public final void applyResult(final int n, final byte b, final byte b2, final int turnOwner) {
        // Each move result starts a fresh turn deadline.
        BaseScreen.deadline = System.currentTimeMillis() + BaseScreen.turnSeconds * 1000;
        this.turnId = turnOwner;
        if (n == GameMidlet.currentUser.money) {
            // A local move only sets the moved flag, while an opponent's move is replayed on the
            // board by passing the two bytes to selectAt.
            XiangqiBoard.moved = true;
        }
        else {
            BattleScreen.turnTimer.selectAt(b, b2);
        }
    }

    @Override
    public final void onText(final String text) {
        // Blank or whitespace-only text is neither shown nor sent.
        if (text.trim().equals("")) {
            return;
        }
        ReadyScreen.instance.addChat(GameMidlet.currentUser.money, text);
        MessageSender.getInstance().sendPairWithText(BaseScreen.roomId, BaseScreen.tableId, text);
    }
}
