// a guild, as S81 (details) and S83 (top guilds) describe it
public final class RankEntry {
    public String name;
    public String plainName;
    public String subtitle;
    public String leaderName;
    public short memberCount;
    public int money;
    public LevelProgress levelInfo;
    public String foundedDate;
    public Sprite icon = new Sprite(2, 0);
}
