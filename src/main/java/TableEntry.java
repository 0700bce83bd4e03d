public final class TableEntry {
    public byte number;
    public byte playerCount;
    public byte seatCount;
    public boolean locked;
    public boolean playing;
    public int minMoney;
    public String minMoneyText;
}
