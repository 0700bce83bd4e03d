/*
 * Shows one guild's details and offers commands to leave, list top guilds, invite a player or open
 * more information. The details come from a static RankEntry that setGuildInfo must fill before
 * paint runs, since paint reads its fields directly. requestGuildInfo and requestGuildTop send
 * their requests through MessageSender, and getInstance hands out a single lazily created
 * instance.
 */
import javax.microedition.lcdui.Graphics;

// ============================================================
// GuildScreen -- Display guild information.
// ============================================================
public final class GuildScreen extends BaseScreen2 {

    private static GuildScreen instance;
    /**
     * Set only by the first attach; later calls keep the first screen.
     */
    BaseScreen2 parent;

    public MenuItem leaveCommand;
    public MenuItem topCommand;
    public MenuItem inviteCommand;
    public MenuItem infoCommand;

    /**
     * Static, so every instance paints the same entry, and setGuildInfo replaces it whole.
     */
    static RankEntry guildInfo;

    public static GuildScreen getInstance() {
        if (instance == null) {
            instance = new GuildScreen();
        }
        return instance;
    }

    public final void attach(BaseScreen2 screen) {
        if (parent == null) {
            parent = screen;
        }
        super.onEnter();
    }

    public GuildScreen() {
        leaveCommand = new MenuItem("Rời bang hội", new LeaveGuildConfirmAction(this));
        topCommand = new MenuItem("Top bang hội", new GuildRefreshAction(this));
        inviteCommand = new MenuItem("Mời vào bang hội", new ShowNameDialogAction(this));
        infoCommand = new MenuItem("Thông tin thêm", new OpenClanPageAction(this));

        activeCommand = new MenuItem("Đóng", new ReleaseAction(this));
        leftSoftKey = new MenuItem("Menu", new ShowMenuAction(this));
    }

    /**
     * Only asks; NameAction receives the same name for the confirmed step.
     */
    protected final void askInvite(String name) {
        GameScreen.showConfirm(
            new StringBuffer("Bạn có chắc muốn thêm ").append(name)
                .append(" vào bang hội không ?").toString(),
            new NameAction(this, name));
    }

    /**
     * A progress message is shown before sending so the user sees feedback while the reply is
     * pending.
     */
    public static void requestGuildInfo(int guildId) {
        GameScreen.showMessage("Đang lấy thông tin bang hội.");
        MessageSender.getInstance().sendGuildInfoRequest(guildId);
    }

    protected static void requestGuildTop(int guildId) {
        MessageSender.getInstance().sendGuildMembersRequest(guildId, 0);
    }

    public final void paint(Graphics g) {
        GameScreen.hud.paint(g);
        int x = 10;
        int yOffset = 0;
        // Screens narrower than 176 pixels pull the text column in from 10 to 5 and push the title
        // block down 7 pixels; at width 128 the name is drawn at centerY - 78.
        if (GameScreen.screenWidth < 176) {
            x = 5;
            yOffset = 7;
        }
        BitmapFont.bigFont.drawText(g, guildInfo.name,
            GameScreen.centerX, GameScreen.centerY - 85 + yOffset, 2);
        BitmapFont.normalFont.drawText(g, guildInfo.subtitle,
            GameScreen.centerX, GameScreen.centerY - 68 + yOffset, 2);

        guildInfo.icon.draw(g, GameScreen.centerX, GameScreen.centerY - 35 + yOffset, 3);

        // Detail rows sit 15 pixels apart, from centerY - 20 to centerY + 40, and ignore yOffset.
        BitmapFont.normalFont.drawText(g,
            new StringBuffer("Chủ: ").append(guildInfo.leaderName).toString(),
            x, GameScreen.centerY - 20, 0);
        BitmapFont.normalFont.drawText(g,
            new StringBuffer("Lv: ").append(guildInfo.levelInfo.level)
                .append("+").append(guildInfo.levelInfo.percent).append("%").toString(),
            x, GameScreen.centerY - 5, 0);
        BitmapFont.normalFont.drawText(g,
            new StringBuffer("Tiền: ")
                .append(GameScreen.formatNumber(guildInfo.money))
                .append(GameStrings.currency).toString(),
            x, GameScreen.centerY + 10, 0);
        BitmapFont.normalFont.drawText(g,
            new StringBuffer("Thành viên: ").append(guildInfo.memberCount).toString(),
            x, GameScreen.centerY + 25, 0);
        BitmapFont.normalFont.drawText(g,
            new StringBuffer("Thành lập: ").append(guildInfo.foundedDate).toString(),
            x, GameScreen.centerY + 40, 0);

        // Drawn last so the superclass's soft keys sit over the details.
        super.paint(g);
    }

    public static void setGuildInfo(RankEntry info) {
        guildInfo = info;
    }

    /**
     * No per-frame work; the shown data changes only through setGuildInfo.
     */
    public final void tick() {
    }
}
