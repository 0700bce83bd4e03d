/**
 * Re-enters the chat screen's inbox by calling its onEnter when run.
 */
final class RefreshInboxAction
implements Action {
    private ChatScreen screen;

    RefreshInboxAction(ChatScreen chatScreen) {
        this.screen = chatScreen;
    }

    public final void run() {
        this.screen.inbox.onEnter();
    }
}
