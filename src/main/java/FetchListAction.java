/**
 * Requests the list for the owner screen's current tab, passing groupId plus one: tabs 0 and 1
 * send a request and show a cancellable wait message, tab 3 calls sendTo, and other tabs do
 * nothing.
 */
final class FetchListAction implements Action
{

    private FriendListScreen owner;

    FetchListAction(FriendListScreen owner1)
    {
        owner = owner1;
    }

    public void run()
    {
        FriendListScreen screen;
        if((screen = owner).tab == 0)
        {
            MessageSender.getInstance().sendRichListRequest(screen.groupId + 1);
            GameScreen.showMessageWithCancel("Lấy danh sách..");
            return;
        }
        if(screen.tab == 1)
        {
            MessageSender.getInstance().sendPageRequest(screen.groupId + 1, screen.listType);
            GameScreen.showMessageWithCancel("Lấy danh sách..");
            return;
        }
        if(screen.tab == 3)
            screen.sendTo(screen.groupId + 1);
    }
}
