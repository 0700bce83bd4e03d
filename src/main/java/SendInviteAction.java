/**
 * When the selection index is below the entry count, opens a chat using the selected player's
 * money and name, then shows the chat screen over the list.
 */
final class SendInviteAction implements Action {
    private FriendListScreen roomList;

    SendInviteAction(FriendListScreen roomList) {
        this.roomList = roomList;
    }

    public final void run() {
        FriendListScreen list = this.roomList;
        if (list.selected < list.entries.size()) {
            PlayerInfo info = (PlayerInfo)list.entries.elementAt(list.selected);
            ChatScreen.getInstance().openChat(info.money, info.name);
            ChatScreen.getInstance().show(list);
        }
    }
}
