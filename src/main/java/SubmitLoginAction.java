// ============================================================
// SubmitLoginAction.java - Action: runs the login form's login.
// ============================================================

final class SubmitLoginAction implements Action {

    private LoginForm owner;

    SubmitLoginAction(LoginForm lf) { owner = lf; }

    public final void run() {
        // Delegates to LoginForm.doLogin; this action holds only the form reference.
        owner.doLogin();
    }
}
