// "Tới trắng": a player's instant win and the hand that made it
public final class ArrivalEvent {
    public int id;
    public byte[] cards;
}
