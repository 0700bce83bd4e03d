/**
 * Menu action that calls the chat screen's sendMessage when run.
 */
final class ResetTabAction implements Action {

    private ChatScreen owner;

    ResetTabAction(ChatScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.sendMessage();
    }
}
