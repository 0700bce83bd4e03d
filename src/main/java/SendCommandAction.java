/**
 * Sends byte 3 with null text through MessageSender; the screen argument is not kept.
 */
final class SendCommandAction implements Action
{
    SendCommandAction(final ItemGridScreen itemGridScreen) {
    }
    
    @Override
    public final void run() {
        MessageSender.getInstance().sendByteAndText((byte)3, null);
    }
}
