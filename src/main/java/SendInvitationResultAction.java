/**
 * When the list is non-empty and the selection is in range, sends the selected player's money
 * value through sendFalseFlagAndInt and shows a message naming that player; otherwise it does
 * nothing.
 */
final class SendInvitationResultAction implements Action {
    private FriendListScreen roomList;

    SendInvitationResultAction(FriendListScreen roomList) {
        this.roomList = roomList;
    }

    public final void run() {
        FriendListScreen list = this.roomList;
        if (list.entries.size() != 0 && list.selected >= 0 && list.selected < list.entries.size()) {
            PlayerInfo info = (PlayerInfo)list.entries.elementAt(list.selected);
            MessageSender.getInstance().sendFalseFlagAndInt(info.money);
            GameScreen.showMessage("Đã gửi lời mời đến " + info.name);
        }
    }
}
