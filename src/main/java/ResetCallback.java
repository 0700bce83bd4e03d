/**
 * Sends the use-items confirmation, then shows the waiting screen; the constructor argument is
 * unused.
 */
final class ResetCallback implements Action
{
    ResetCallback(final ProfileScreen profileScreen) {
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendUseItemsConfirm();
        GameScreen.showWaiting();
    }
}
