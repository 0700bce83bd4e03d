/**
 * Asks the owning list screen to send a message with argument 0.
 */
final class ResetPageAction implements Action
{

    private FriendListScreen owner;

    ResetPageAction(FriendListScreen owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.sendMessage(0);
    }
}
