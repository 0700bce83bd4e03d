public final class LevelProgress {
    public int level;
    public int percent;
    public int requiredPoints;
}
