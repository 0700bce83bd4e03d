/**
 * Asks to confirm leaving; confirming runs ExitGameAction, which closes the application.
 */
final class ExitPromptAction implements Action {

    ExitPromptAction(ItemGridScreen parent) {
    }

    public final void run() {
        GameScreen.showConfirm("Bạn có muốn thoát game không ?", new ExitGameAction(this));
    }
}
