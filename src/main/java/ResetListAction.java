/**
 * When run, makes the chat screen send its message.
 */
final class ResetListAction implements Action {

    private ChatScreen owner;

    ResetListAction(ChatScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.sendMessage();
    }
}
