final class ConnectAction implements Action {

    private LoginForm owner;

    ConnectAction(LoginForm loginForm) {
        this.owner = loginForm;
    }

    public final void run() {
        String account = this.owner.accountField.getText();
        this.owner.connecting = false;

        if (!SocketClient.getInstance().connected) {
            GameScreen.showMessageWithCancel("Đang kết nối");
            GameScreen.connect();
        } else {
            GameScreen.showMessageWithCancel("Đang đăng ký");
        }

        this.owner.pendingAccount = this.owner.passwordField.getText();
        MessageSender.getInstance().sendLoginCredentials(account, this.owner.passwordField.getText(), "2.1.6");
    }
}
