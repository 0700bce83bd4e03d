import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ============================================================
// BaseScreen - The table screen every game extends: the table's ids and seats, the turn timer,
// ready/start, chat bubbles, the owner's settings, kick, invite and leaving the table.
// ============================================================
public abstract class BaseScreen extends BaseScreen2 implements TextInputListener {

    public static byte roomId;
    public static byte tableId;
    public static Vector players = new Vector();
    public static int myIndex;
    public static int[] seatPositions = new int[5];
    // avatar point and name/money point (speed = text alignment) of each screen position:
    // 0 top, 1 left, 2 bottom (me), 3 right, 4 top right
    public static MovingPoint[] playerPositions;
    public static MovingPoint[] labelPositions;
    public static int sideMargin = 50;
    public static int topMargin = 50;
    public static final int cardWidth = 54;
    public static final int cardHeight = 72;
    public static long turnStartTime;
    public static long elapsed;
    public static long turnTimeLimit;
    public static long deadline;
    public static long now;
    public static int turnSeconds;
    public static int[][] betOptions = new int[][] { { 100, 200, 500, 1000 }, { 1000, 2000, 5000, 10000 },
            { 10000, 20000, 50000, 100000 }, { 50000, 100000, 200000, 500000 } };
    public static Vector board = new Vector();
    public static BaseScreen scoreboard;
    // [0] my Caro stone, [1] the opponent's, [2] the last-move mark, [6] the VIP badge
    public static Image[] images = new Image[7];
    // marks under a seat: 0 folded, 1 won, 2 lost
    public static PieceSprite chips;
    private static String notice;
    private static int noticeTicks;

    public int ownerId;
    public int betAmount;
    public int turnId;
    public int cursor;
    public int cardSpacing = 16;
    public Vector cards = new Vector();
    public Card tempCard;
    public boolean playing;
    public boolean started;
    public boolean watching;
    public boolean showingResult;
    public boolean ready;
    public boolean changed;
    public boolean seated;
    public PlayerInfo pendingPlayer;
    public MenuItem menuCommand;
    public MenuItem readyCommand;
    public MenuItem startCommand;
    public MenuItem resultCommand;
    public MenuItem waitingCommand;

    static {
        ResourceArchive.load("/main");
        images[6] = ResourceArchive.getImage("vip");
        ResourceArchive.load(GameScreen.hud.getTitle());
        chips = new PieceSprite(ResourceArchive.getImage("chip"), 16, 16);
        ResourceArchive.reset();
        if (GameScreen.screenWidth <= 200) {
            sideMargin = 30;
            topMargin = 30;
        }
        int w = GameScreen.screenWidth;
        int h = GameScreen.screenHeight;
        playerPositions = new MovingPoint[] { new MovingPoint(GameScreen.centerX, topMargin / 2 + 4),
                new MovingPoint(sideMargin / 2, GameScreen.centerY), new MovingPoint(sideMargin / 2, h - 50),
                new MovingPoint(w - sideMargin / 2, GameScreen.centerY), new MovingPoint(w - sideMargin / 2, topMargin / 2 + 4) };
        labelPositions = new MovingPoint[] { new MovingPoint(GameScreen.centerX + 18, 4, 0),
                new MovingPoint(2, GameScreen.centerY + 18, 0), new MovingPoint(sideMargin + 2, h - 62, 0),
                new MovingPoint(w - 2, GameScreen.centerY + 18, 1), new MovingPoint(w - sideMargin, 4, 1) };
    }

    public BaseScreen() {
        this.menuCommand = new MenuItem("Menu", new RoomCallbackAction(this));
        this.readyCommand = new MenuItem("Sẵn sàng", new MarkReadyAction(this));
        this.startCommand = new MenuItem("Bắt đầu", new RetryAction(this));
        this.resultCommand = new MenuItem("Tiếp tục", new GameResetAction(this));
        this.waitingCommand = new MenuItem("", new NoOpAction(this));
    }

    // ---------------- table state ----------------

    public static boolean matches(int room, int table) {
        return roomId == room && tableId == table;
    }

    public static int indexOfPlayer(int id) {
        for (int i = 0; i < players.size(); i++) {
            if (((PlayerInfo) players.elementAt(i)).money == id) {
                return i;
            }
        }
        return -1;
    }

    public static PlayerInfo find(int id) {
        int index = indexOfPlayer(id);
        return index == -1 ? null : (PlayerInfo) players.elementAt(index);
    }

    public static void setPlayers(Vector list) {
        players = list;
        int me = indexOfPlayer(GameMidlet.currentUser.money);
        myIndex = me == -1 ? 0 : me;
        int n = list.size();
        seatPositions = new int[n];
        for (int i = 0; i < n; i++) {
            seatPositions[i] = n <= 2 ? (i == myIndex ? 2 : 0) : (i - myIndex + 2 + n) % n;
        }
    }

    // S16: the player's ready flag
    public static void removePlayer(int id, boolean isReady) {
        PlayerInfo player = find(id);
        if (player != null) {
            player.online = isReady;
        }
    }

    public static void seatPlayer(int slot, PlayerInfo player) {
        if (slot >= 0 && slot < players.size()) {
            players.setElementAt(player, slot);
        }
    }

    public static void resetTimer() {
        turnStartTime = System.currentTimeMillis() / 1000;
        elapsed = 0;
    }

    // before every deal
    public static void startRound() {
        if (NetworkHandler.table != null) {
            NetworkHandler.table.pendingPlayer = null;
        }
        for (int i = 0; i < players.size(); i++) {
            ((PlayerInfo) players.elementAt(i)).online = false;
        }
        resetTimer();
    }

    public static void endMatch() {
        for (int i = 0; i < players.size(); i++) {
            ((PlayerInfo) players.elementAt(i)).online = false;
        }
        if (NetworkHandler.table != null) {
            NetworkHandler.table.playing = false;
            NetworkHandler.table.started = false;
            NetworkHandler.table.onEnter();
        }
    }

    public static void showMessage(String text) {
        notice = text;
        noticeTicks = 60;
    }

    // ---------------- hooks the network calls ----------------

    public void setup(byte room, byte table, int owner, int bet, Vector list) {
        roomId = room;
        tableId = table;
        this.ownerId = owner;
        this.betAmount = bet;
        this.playing = false;
        this.started = false;
        this.showingResult = false;
        this.watching = false;
        this.seated = true;
        scoreboard = this;
        setPlayers(list);
        this.leftSoftKey = this.menuCommand;
        onEnter();
    }

    public void reset() {
        this.playing = false;
        this.started = false;
        this.showingResult = false;
        this.watching = false;
        this.pendingPlayer = null;
        this.activeCommand = null;
        this.leftSoftKey = this.menuCommand;
    }

    public void setEnabled(boolean enabled) {
        this.playing = enabled;
    }

    // soft keys while no hand is being played: the owner starts, the others toggle ready
    public void refresh() {
        if (this.playing || this.showingResult) {
            return;
        }
        this.leftSoftKey = this.menuCommand;
        this.activeCommand = null;
        if (this.ownerId == GameMidlet.currentUser.money) {
            // after "Bắt đầu" the key stays blank until the deal
            this.rightSoftKey = this.pendingPlayer != null ? this.waitingCommand : this.startCommand;
            return;
        }
        this.rightSoftKey = this.pendingPlayer != null ? null : this.readyCommand;
        PlayerInfo me = find(GameMidlet.currentUser.money);
        this.readyCommand.label = me != null && me.online ? "Không s.sàng" : "Sẵn sàng";
    }

    public void addSeat(int slot, PlayerInfo player) {
        seatPlayer(slot, player);
        setPlayers(players);
    }

    public void removeSeat(int id) {
        int index = indexOfPlayer(id);
        if (index != -1) {
            PlayerInfo empty = new PlayerInfo();
            empty.money = -1;
            players.setElementAt(empty, index);
        }
    }

    public void setCurrentTurn(int owner) {
        this.ownerId = owner;
    }

    // S19: the table's bet
    public void onPlayerLeaves(int bet) {
        this.betAmount = bet;
        showMessage("Tiền cược: " + GameScreen.formatNumber(bet) + GameStrings.currency);
    }

    public void updateBet(int value, int count) {
        showMessage("Số người: " + count);
    }

    public void addChat(int id, String text) {
        SpeechBubble bubble = bubbleAt(id, text, 60);
        if (bubble != null) {
            board.addElement(bubble);
        }
    }

    private static SpeechBubble bubbleAt(int id, String text, int lifeTime) {
        int index = indexOfPlayer(id);
        if (index == -1) {
            return null;
        }
        MovingPoint point = playerPositions[seatPositions[index]];
        SpeechBubble bubble = new SpeechBubble();
        bubble.setText(text);
        bubble.show(lifeTime, seatPositions[index], point.posX, point.posY);
        return bubble;
    }

    public void onText(String text) {
        addChat(GameMidlet.currentUser.money, text);
        MessageSender.getInstance().sendPairWithText(roomId, tableId, text);
    }

    public void sendText(String text) {
        onText(text);
    }

    public void showScoreChange(int id, int delta) {
        int index = indexOfPlayer(id);
        if (index != -1 && delta != 0) {
            MovingPoint point = playerPositions[seatPositions[index]];
            GameScreen.addTextEffect((delta > 0 ? "+" : "") + delta, point.posX, point.posY, -1);
        }
    }

    public void addScore(int id, int delta) {
        showScoreChange(id, delta);
    }

    public void startRound(int firstPlayer, byte seconds) {
        this.playing = true;
        this.started = true;
        this.showingResult = false;
        this.pendingPlayer = null;
        this.turnId = firstPlayer;
        turnTimeLimit = seconds;
        turnSeconds = seconds;
        deadline = System.currentTimeMillis() + seconds * 1000L;
        resetTimer();
    }

    public void applyResult(int player, byte a, byte b, int nextTurn) {
    }

    public void showBanner(String text) {
        showMessage(text);
    }

    // ---------------- the table's own commands ----------------

    public void markReady() {
        PlayerInfo me = find(GameMidlet.currentUser.money);
        this.pendingPlayer = GameMidlet.currentUser;
        MessageSender.getInstance().sendPairWithFlag(roomId, tableId, me == null || !me.online);
    }

    protected void startGame() {
        int others = 0;
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo player = (PlayerInfo) players.elementAt(i);
            if (player.money != -1 && player.money != GameMidlet.currentUser.money) {
                if (!player.online) {
                    GameScreen.showMessage("Đối thủ chưa sẵn sàng");
                    return;
                }
                others++;
            }
        }
        if (others == 0) {
            GameScreen.showMessage("Đối thủ chưa sẵn sàng");
            return;
        }
        this.pendingPlayer = GameMidlet.currentUser;
        setWaiting();
        MessageSender.getInstance().sendStartGame(roomId, tableId);
    }

    // hides the game's own commands
    public void clearCommands() {
        this.rightSoftKey = null;
        this.activeCommand = null;
    }

    // a text at a seat: the name of a hand, a result
    public void showResult(int id, String text) {
        bubbleAt(id, text, 100);
    }

    // money going from one player to another; -1 is the pot
    public void transferBet(int from, int to, int amount) {
        amount = Math.abs(amount);
        if (from != -1) {
            showScoreChange(from, -amount);
        }
        if (to != -1) {
            showScoreChange(to, amount);
        }
    }

    // the hand is over: everyone has to be ready again
    public void clearRound() {
        for (int i = 0; i < players.size(); i++) {
            ((PlayerInfo) players.elementAt(i)).online = false;
        }
        this.pendingPlayer = null;
    }

    public void setWaiting() {
        this.rightSoftKey = this.waitingCommand;
        this.activeCommand = null;
    }

    public void resume() {
        markReady();
    }

    public void retry() {
        startGame();
    }

    // the table menu
    public void refreshRoom() {
        Vector items = new Vector();
        items.addElement(new MenuItem("Mời chơi", new RoomListRequestAction(this)));
        items.addElement(new MenuItem("Biểu tượng", new ConfirmHubAction(this)));
        if (this.ownerId == GameMidlet.currentUser.money && !this.playing) {
            items.addElement(new MenuItem("Cài đặt bàn", new SettingsMenuAction(this)));
            items.addElement(new MenuItem("Đuổi người chơi", new RoomShutdownAction(this)));
        }
        items.addElement(new MenuItem("Rời bàn", new ResetRoomAction(this)));
        GameScreen.popupMenu.layout(items, 0);
    }

    // the owner picks a player to kick
    public void shutdown() {
        Vector items = new Vector();
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo player = (PlayerInfo) players.elementAt(i);
            if (player.money != -1 && player.money != GameMidlet.currentUser.money) {
                items.addElement(new MenuItem(player.name, new DeferredRoomFlush(this, player.money)));
            }
        }
        if (items.size() > 0) {
            GameScreen.popupMenu.layout(items, 0);
        }
    }

    public void clearSlot(int id) {
        MessageSender.getInstance().sendPairWithValue(roomId, tableId, id);
    }

    public void setBetAmount() {
        Vector items = new Vector();
        int[] options = betOptions[roomLevel()];
        for (int i = 0; i < options.length; i++) {
            items.addElement(new MenuItem(GameScreen.formatNumber(options[i]) + GameStrings.currency,
                    new TableLeaveAction(this, options[i])));
        }
        items.addElement(new MenuItem("Số khác", new OtherBetAction(this)));
        GameScreen.popupMenu.layout(items, 0);
    }

    public void setPlayerCount() {
        Vector items = new Vector();
        for (int i = 0; i < GameStrings.playerCounts.length; i++) {
            items.addElement(new MenuItem(GameStrings.playerCounts[i], new TableSitAction(this, i)));
        }
        GameScreen.popupMenu.layout(items, 0);
    }

    // the owner sets the table password
    public void close() {
        GameScreen.mapScreen.show("Mật khẩu bàn:", new JoinRoomAction(this), 0);
        GameScreen.activePopup = GameScreen.mapScreen;
    }

    public void resetFlags() {
        this.playing = false;
        this.showingResult = false;
        this.watching = false;
        this.pendingPlayer = null;
    }

    public void clearBoard() {
        Popup.clearOverlays();
        this.cards.removeAllElements();
    }

    private static int roomLevel() {
        Vector rooms = RoomListScreen.getInstance().items;
        for (int i = 0; i < rooms.size(); i++) {
            StatusBytes room = (StatusBytes) rooms.elementAt(i);
            if (room.kind == roomId && room.value >= 0 && room.value < betOptions.length) {
                return room.value;
            }
        }
        return 0;
    }

    // game hooks
    public void advance() {
    }

    public void nextRound() {
    }

    public void skip() {
    }

    public void update() {
    }

    public void handleInput() {
    }

    // ---------------- frame, keys, painting ----------------

    public void tick() {
        elapsed = System.currentTimeMillis() / 1000 - turnStartTime;
        refresh();
        update();
    }

    public void onKeyFire() {
        super.onKeyFire();
        handleInput();
    }

    public void onKey(int keyCode) {
        if (keyCode >= 48 && keyCode <= 57 || keyCode == 42 || keyCode == 35) {
            return;
        }
        if (keyCode > 0) {
            ChatDialog.getInstance().open(keyCode, this);
        }
    }


    // the table's background; paintOverlay draws the soft keys last
    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        GameScreen.hud.paintFocus(g);
    }

    public void paintPlayers(Graphics g) {
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo player = (PlayerInfo) players.elementAt(i);
            if (player.money == -1) {
                continue;
            }
            MovingPoint avatar = playerPositions[seatPositions[i]];
            MovingPoint label = labelPositions[seatPositions[i]];
            player.drawStars(g, avatar.posX, avatar.posY);
            player.drawName(g, player.shortName, label.posX, label.posY, label.speed, false);
            BitmapFont.yellowFont.drawText(g, player.levelName + "$", label.posX, label.posY + 13, label.speed);
            if (player.online && !this.playing) {
                GameScreen.hud.paintSpot(g, avatar.posX + 12, avatar.posY + 12, 1);
            }
        }
    }

    public void paintOverlay(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        if (noticeTicks > 0 && notice != null) {
            noticeTicks--;
            BitmapFont.normalFont.drawText(g, notice, GameScreen.centerX, GameScreen.centerY - 40, 2);
        }
        super.paint(g);
    }
}
