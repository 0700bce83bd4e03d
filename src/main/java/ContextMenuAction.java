/*
 * Builds the context menu for the list screen it was created with and hands it to the shared popup
 * menu. The entries offered depend on the screen's tab and on whether its selected index falls
 * inside its entries vector. Tab 2 offers message and add commands. Tabs other than 2 and 4 offer
 * update and view. Tabs 3 and 4 add actions that capture the selected entry.
 */
import java.util.Vector;

final class ContextMenuAction implements Action {
	private FriendListScreen owner;

	ContextMenuAction(FriendListScreen owner) {
		this.owner = owner;
	}

	public void run() {
		FriendListScreen screen;
		Vector items = new Vector();
		// The owner is read into a local once, and every later check goes through that local.
		if ((screen = owner).tab == 2) {
			items.addElement(screen.messageCommand);
			items.addElement(screen.addCommand);
			// Delete is offered only when selected is a valid index, so an empty vector or a
			// selected value of -1 leaves just message and add.
			if (screen.selected < 0 || screen.selected >= screen.entries.size())
				;
			else
				items.addElement(screen.deleteCommand);
		} else {
			if (screen.tab != 4) {
				items.addElement(screen.updateCommand);
				items.addElement(screen.viewCommand);
			}
		}
		// Items that depend on a particular entry need a valid selection; without one, only the
		// tab items above remain.
		if (screen.selected >= 0 && screen.selected < screen.entries.size()) {
			if (screen.tab == 3) {
				PlayerInfo info;
				// info is assigned here for every tab-3 entry, so the guild-info item below can
				// use it even when this test fails.
				if ((info = (PlayerInfo) screen.entries
						.elementAt(screen.selected)).statusBar.frameIndex == GameMidlet.currentUser.statusBar.frameIndex) {
					items.addElement(new MenuItem("Gửi tin nhắn toàn bang",
							new SendMessageAction(screen)));
					// Kick and transfer are skipped for an entry whose money equals the current
					// user's; kick additionally requires vip.
					if (GameMidlet.currentUser.money != info.money) {
						if (GameMidlet.currentUser.vip)
							items.addElement(new MenuItem("Mời khỏi bang",
									new KickConfirmAction(screen, info)));
						items.addElement(new MenuItem("Chuyển tiền", new TransferMoneyAction(screen, info)));
					}
				}
				items.addElement(new MenuItem("Thông tin bang hội",
						new PlayerInfoAction(screen, info)));
				if (GameMidlet.currentUser.vip && GameMidlet.currentUser.statusBar.frameIndex == info.statusBar.frameIndex)
					items.addElement(GuildScreen.getInstance().inviteCommand);
			} else {
				if (screen.tab == 4) {
					RankEntry rankEntry = (RankEntry) screen.entries.elementAt(screen.selected);
					items.addElement(new MenuItem("Xem thành viên",
							new TableInfoAction(screen, rankEntry)));
					items.addElement(new MenuItem("Thông tin bang hội",
							new ShowGuildInfoAction(screen, rankEntry)));
					items.addElement(GuildScreen.getInstance().infoCommand);
				}
			}
			if (screen.tab != 4)
				items.addElement(new MenuItem("Xem thông tin",
						new ShowSelectedInfoAction(screen)));
		}
		// With tab 4 and no valid selection the vector is empty and is still laid out.
		GameScreen.popupMenu.layout(items, 0);
	}
}
