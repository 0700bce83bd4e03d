// ============================================================
// ToggleRememberLoginAction.java - Action: toggles the remember-login checkbox.
// ============================================================

final class ToggleRememberLoginAction implements Action {

    private LoginForm owner;

    ToggleRememberLoginAction(LoginForm lf) { owner = lf; }

    public final void run() {
        // Flips the form's rememberLogin flag, so two runs restore it; this method only changes
        // the field in memory.
        if (owner.rememberLogin) {
            owner.rememberLogin = false;
        } else {
            owner.rememberLogin = true;
        }
    }
}
