import javax.microedition.lcdui.Graphics;

public final class BattleScreen extends BaseScreen
{
    public static BattleScreen instance;
    private int[][] grid;
    private int countdown;
    private static XiangqiBoard turnTimer;

    public BattleScreen() {
        this.grid = new int[20][20];
    }

    @Override
    public final void onExit() {
        ReadyScreen.instance.reset();
        super.onExit();
    }

    @Override
    public final void onEnter(final int turnOwner, final byte turnSeconds) {
        super.onEnter(turnOwner, turnSeconds);
        myTurn = true;
        super.rightSoftKey = defaultRight;
        super.leftSoftKey = defaultLeft;
        this.turnOwner = turnOwner;
        BaseScreen.turnSeconds = turnSeconds;
        for (int i = 0; i < 20; ++i) {
            for (int j = 0; j < 20; ++j) {
                this.grid[i][j] = -1;
            }
        }
        BaseScreen.deadline = System.currentTimeMillis() + turnSeconds * 1000;
        BattleScreen.turnTimer = new XiangqiBoard();
        if (turnOwner == GameMidlet.currentUser.id) {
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
    public final void onEndTurn() {
        GameScreen.clearKeys();
        if (XiangqiBoard.gameOver || BattleScreen.turnTimer.undoHistory != null) {
            turnOwner = -1;
            if (BattleScreen.turnTimer.isGameOver()) {
                PacketSender.instance.sendEightValues(BaseScreen.roomId, BaseScreen.boardId, 6, 10, 1, 0, BattleScreen.turnTimer.undoHistory[0], BattleScreen.turnTimer.undoHistory[1]);
            }
            else {
                PacketSender.instance.sendIntValue(BaseScreen.roomId, BaseScreen.boardId, BattleScreen.turnTimer.undoHistory[0], BattleScreen.turnTimer.undoHistory[1]);
                BattleScreen.turnTimer.undoHistory = null;
            }
        }
    }

    @Override
    public final void tick() {
        if (this.countdown > 0) {
            --this.countdown;
        }
        super.rightSoftKey = defaultRight;
        super.activeCommand = null;
        if (!myTurn) {
            super.rightSoftKey = waitingRight;
            super.leftSoftKey = null;
        }
        else {
            super.leftSoftKey = defaultLeft;
        }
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
        if (this.countdown > 0) {
            int lineHeight = GameScreen.screenHeight - 65;
            for (int i = ReadyScreen.instance.messages.size() - 1; i >= 0; --i) {
                BitmapFont.normalFont.drawText(graphics, (String)ReadyScreen.instance.messages.elementAt(i), 10, lineHeight, 0);
                lineHeight -= BaseScreen2.lineHeight;
            }
        }
        super.paintPlayers(graphics);
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        super.paintOverlay(graphics);
    }

    @Override
    public final void onOpponentMove(final int n, final byte b, final byte b2, final int turnOwner) {
        BaseScreen.deadline = System.currentTimeMillis() + BaseScreen.turnSeconds * 1000;
        this.turnOwner = turnOwner;
        if (n == GameMidlet.currentUser.id) {
            XiangqiBoard.moved = true;
        }
        else {
            BattleScreen.turnTimer.selectAt(b, b2);
        }
    }

    @Override
    public final void onChat(final String text) {
        if (text.trim().equals("")) {
            return;
        }
        ReadyScreen.instance.addMessage(GameMidlet.currentUser.id, text);
        MessageSender.getInstance().sendPairWithText(BaseScreen.roomId, BaseScreen.boardId, text);
    }
}
