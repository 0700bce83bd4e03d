public final class ChatMessage {
    public int playerId;
    public String name;
    public String text;
}
