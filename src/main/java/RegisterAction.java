// ============================================================
// RegisterAction.java - Action: validates registration fields.
// ============================================================

final class RegisterAction implements Action {

    private LoginForm owner;

    RegisterAction(LoginForm lf) { owner = lf; }

    /**
     * Checks run in a fixed order and each failure shows its message and returns, so only the
     * first problem is reported; e.g. account abc with an empty first password reports the
     * password before the length.
     */
    public final void run() {
        LoginForm lf = owner;
        if (lf.accountField.getText().equals("")) {
            GameScreen.showMessage("Bạn chưa nhập tên tài khoản");
            return;
        }
        // Every character must pass Container.isValidChar, and one bad character stops the
        // registration.
        char[] chars = lf.accountField.getText().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (!Container.isValidChar(chars[i])) {
                GameScreen.showMessage("Tài khoản không được có ký tự đặt biệt.");
                return;
            }
        }
        if (lf.passwordField.getText().equals("")) {
            GameScreen.showMessage("Bạn chưa nhập mật khẩu lần một.");
            return;
        }
        if (lf.confirmPasswordField.getText().equals("")) {
            GameScreen.showMessage("Bạn chưa nhập mật khẩu lần hai.");
            return;
        }
        // Lengths of 5 or more pass, so abcde is accepted and abcd is rejected.
        if (lf.accountField.getText().length() < 5) {
            GameScreen.showMessage("Tên tài khoản phải nhiều hơn 5 ký tự");
            return;
        }
        if (!lf.passwordField.getText().equals(lf.confirmPasswordField.getText())) {
            GameScreen.showMessage("Mật khẩu không chính xác.");
            return;
        }
        // The terms dialog opens only after every check passes and offers view, agree and decline;
        // agreeing runs ConnectAction, and the dialog becomes the active popup.
        GameScreen.dialog.show(
            new StringBuffer()
                .append("Để đăng ký với tên ")
                .append(lf.accountField.getText())
                .append(", bạn phải đồng ý với điều khoản của trò chơi.")
                .toString(),
            new MenuItem("Xem", new ViewTermsAction(lf)),
            new MenuItem("Đồng ý", new ConnectAction(lf)),
            new MenuItem("Không", new DeclineTermsAction(lf)));
        GameScreen.activePopup = GameScreen.dialog;
    }
}
