final class ResetCallback implements Action
{
    ResetCallback(final ProfileScreen profileScreen) {
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendTrueFlagOp93();
        GameScreen.showWaiting();
    }
}
