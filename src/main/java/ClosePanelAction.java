/**
 * When run, closes the screen held by the given SettingsMenuAction.
 */
final class ClosePanelAction implements Action
{
    private SettingsMenuAction target;
    
    ClosePanelAction(final SettingsMenuAction target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        this.target.screen.close();
    }
}
