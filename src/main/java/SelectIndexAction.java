/**
 * Moves the board screen to the index fixed at construction.
 */
final class SelectIndexAction implements Action
{
	private BoardScreen target;
	private final int index;
	
	SelectIndexAction(BoardScreen target, int i) {
		this.target = target;
		index = i;
	}
	
	public final void run() {
		target.moveTo(index);
	}
}
