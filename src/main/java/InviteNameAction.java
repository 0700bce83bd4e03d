// ============================================================
// InviteNameAction.java - Action: passes the entered account name on.
// ============================================================

final class InviteNameAction implements Action {

    private AccountNameAction action;

    InviteNameAction(AccountNameAction a) { action = a; }

    public final void run() {
        String name = GameScreen.mapScreen.scroller.getText();
        // An empty entry does nothing and closes nothing; otherwise the name goes to the owning
        // LoginForm's confirmRegister.
        if (name.equals("")) {
            return;
        }
        action.owner.confirmRegister(name);
    }
}
