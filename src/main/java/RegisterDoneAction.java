/**
 * Shows a fixed message when run, then sets the login form's smsSyntax to an empty string.
 */
final class RegisterDoneAction
implements Action {
    private LoginForm dialog;

    RegisterDoneAction(LoginForm loginForm) {
        this.dialog = loginForm;
    }

    public final void run() {
        GameScreen.showMessage("\u0110\u00e3 g\u1eedi th\u00f4ng tin \u0111\u0103ng k\u00fd. Xin tho\u00e1t game, ch\u1edd gi\u00e2y l\u00e1t v\u00e0 ki\u1ec3m tra tin nh\u1eafn \u0111\u1ebfn.");
        this.dialog.smsSyntax = "";
    }
}
