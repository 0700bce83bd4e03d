// ============================================================
// ToggleAction2.java - Action: toggles the remember-login checkbox.
// ============================================================

final class ToggleAction2 implements Action {

    private LoginForm owner;

    ToggleAction2(LoginForm lf) { owner = lf; }

    public final void run() {
        if (owner.rememberLogin) {
            owner.rememberLogin = false;
        } else {
            owner.rememberLogin = true;
        }
    }
}
