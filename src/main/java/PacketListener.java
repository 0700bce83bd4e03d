/**
 * Callback for one incoming packet; MessageReader implements it to decode table kinds.
 */
public interface PacketListener {

	public void handle(PacketBuffer packet);
}
