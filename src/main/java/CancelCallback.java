final class CancelCallback implements Action
{
    CancelCallback(final VibrateSettingScreen vibrateSettingScreen) {
    }

    @Override
    public final void run() {
        GameScreen.statusBar.hide();
        VibrateSettingScreen.resetInstance(null);
    }
}
