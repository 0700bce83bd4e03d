/**
 * Passes the text typed into the map screen's input to the guild screen's askInvite.
 */
final class SubmitNameAction implements Action
{
    private ShowNameDialogAction owner;
    
    SubmitNameAction(final ShowNameDialogAction owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.owner.askInvite(GameScreen.mapScreen.scroller.getText());
    }
}
