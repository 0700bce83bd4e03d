/**
 * Pairs a visible label with the action that runs when that entry is chosen.
 */
public final class MenuItem {

	public MenuItem(String label, Action action) {
		this.label = label;
		this.action = action;
	}

	public String label;
	public Action action;
}
