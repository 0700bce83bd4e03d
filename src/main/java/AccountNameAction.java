// ============================================================
// AccountNameAction.java - Action: asks for an account name or uses the stored one.
// ============================================================

final class AccountNameAction implements Action {

    final LoginForm owner;

    AccountNameAction(LoginForm lf) {
        owner = lf;
    }

    public final void run() {
        // Outside the main menu the current user's stored name is registered directly without
        // asking.
        if (GameScreen.currentScreen != GameScreen.mainMenu) {
            owner.confirmRegister(GameMidlet.currentUser.name);
            return;
        }
        // On the main menu the map screen's dialog asks for the name with input type 3 and becomes
        // the active popup.
        GameScreen.mapScreen.show("Tên tài khoản", new InviteNameAction(this), 3);
        GameScreen.activePopup = GameScreen.mapScreen;
    }
}
