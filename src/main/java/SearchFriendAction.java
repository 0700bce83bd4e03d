/**
 * Rejects search text under four characters with a message. Otherwise it shows a cancellable wait
 * message and sends a player search for that text.
 */
final class SearchFriendAction implements Action {
    SearchFriendAction(FriendListScreen list) {
    }

    public final void run() {
        if (GameScreen.mapScreen.scroller.getText().length() < 4) {
            GameScreen.showMessage("Bạn phải nhập ít nhất 4 ký tự");
            return;
        }
        GameScreen.showMessageWithCancel("Đang tìm người bạn này...");
        MessageSender.getInstance().sendPlayerSearchRequest(GameScreen.mapScreen.scroller.getText());
    }
}
