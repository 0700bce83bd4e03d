/**
 * Opens the map screen's input prompt asking for a character name, with SubmitNameAction as the
 * submit action. It then makes that screen the active popup.
 */
final class ShowNameDialogAction implements Action
{
    final GuildScreen owner;
    
    ShowNameDialogAction(final GuildScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        GameScreen.mapScreen.show("Tên nhân vật: ", new SubmitNameAction(this), 3);
        GameScreen.activePopup = GameScreen.mapScreen;
    }
}
