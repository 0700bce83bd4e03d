/**
 * Shows a fixed hint message about recovering the password when run; the login form argument is
 * not stored.
 */
final class ForgotPasswordHintAction
implements Action {
    ForgotPasswordHintAction(LoginForm loginForm) {
    }

    public final void run() {
        GameScreen.showMessage("B\u1ea1n ph\u1ea3i d\u00f9ng s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u0103ng k\u00fd t\u00e0i kho\u1ea3n \u0111\u1ec3 l\u1ea5y l\u1ea1i m\u1eadt kh\u1ea9u.");
    }
}
