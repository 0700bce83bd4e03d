/**
 * Shows the waiting indicator and sends a quick-join request; the constructor argument is ignored.
 */
final class FindTableAction implements Action
{
    FindTableAction(ShowTableMenuAction showtablemenuaction)
    {
    }

    public final void run()
    {
        GameScreen.showWaiting();
        MessageSender.getInstance().sendQuickJoin();
    }
}
