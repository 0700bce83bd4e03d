/**
 * Re-enters GameScreen.statusBar, then passes null to VibrateSettingScreen.clearInstance; the
 * constructor argument is ignored.
 */
final class CancelCallback implements Action
{
    CancelCallback(final VibrateSettingScreen vibrateSettingScreen) {
    }

    @Override
    public final void run() {
        GameScreen.statusBar.onEnter();
        VibrateSettingScreen.clearInstance(null);
    }
}
