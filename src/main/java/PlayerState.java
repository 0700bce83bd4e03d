/**
 * Plain data holder with public fields; each instance gets its own stats sprite.
 */
public final class PlayerState {
	public byte kind;
	public int amount;
	public int quantity;
	public int slot;
	public String label;
	public Sprite stats = new Sprite(1, 0);
	public int score;
}
