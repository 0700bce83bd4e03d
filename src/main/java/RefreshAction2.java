// ============================================================
// RefreshAction2.java - Action: runs the login form's login.
// ============================================================

final class RefreshAction2 implements Action {

    private LoginForm owner;

    RefreshAction2(LoginForm lf) { owner = lf; }

    public final void run() {
        owner.doLogin();
    }
}
