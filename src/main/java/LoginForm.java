import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

// ============================================================
// LoginForm - The first screen: account and password (plus the repeat in register mode),
// remember me, log in or register, and the login menu.
// ============================================================
public final class LoginForm extends BaseScreen2 {

    public Container accountField;
    public Container passwordField;
    public Container confirmPasswordField;
    public int activeField;
    public boolean registerMode;
    public boolean rememberLogin;
    public boolean connecting;
    public String pendingAccount = "";
    public String password = "";
    public String supportNumber = "";
    public String smsSyntax = "";
    public MenuItem forgotCommand;
    private MenuItem loginCommand;
    private MenuItem registerCommand;
    private MenuItem optionCommand;
    private Container[] fields;
    private String notice = "";
    private String forgotAccount;
    // the row under the fields: remember me (login) or register by SMS (register)
    private static final int OPTION_ROW = 3;

    public LoginForm() {
        this.fields = new Container[3];
        for (int i = 0; i < 3; i++) {
            this.fields[i] = new Container();
            this.fields[i].id = i;
            this.fields[i].x = 20;
            this.fields[i].width = GameScreen.screenWidth - 40;
            this.fields[i].height = lineHeight + 2;
            this.fields[i].setInputType(i == 0 ? 3 : 2);
        }
        this.accountField = this.fields[0];
        this.passwordField = this.fields[1];
        this.confirmPasswordField = this.fields[2];
        this.leftSoftKey = new MenuItem("Menu", new MenuAction(this));
        this.loginCommand = new MenuItem("Đăng nhập", new SubmitLoginAction(this));
        this.registerCommand = new MenuItem("Đăng ký", new RegisterAction(this));
        this.forgotCommand = new MenuItem("Quên mật khẩu", new ForgotPasswordHintAction(this));
        byte[] saved = Logger.loadData("login");
        if (saved != null) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(saved));
                this.accountField.setText(in.readUTF());
                this.passwordField.setText(in.readUTF());
                this.rememberLogin = !this.accountField.getText().equals("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        layoutFields();
    }

    public final void layoutFields() {
        this.passwordField.visible = true;
        this.confirmPasswordField.visible = this.registerMode;
        this.optionCommand = this.registerMode ? new MenuItem("Đăng ký qua SMS", new AccountNameAction(this))
                : new MenuItem("Ghi nhớ", new ToggleRememberLoginAction(this));
        int y = GameScreen.centerY - 50;
        for (int i = 0; i < 3; i++) {
            this.fields[i].y = y + i * (lineHeight + 18);
        }
        focus(this.activeField);
    }

    private void focus(int row) {
        this.activeField = row;
        for (int i = 0; i < 3; i++) {
            this.fields[i].focused = i == row;
        }
        this.rightSoftKey = row == OPTION_ROW ? this.optionCommand : this.registerMode ? this.registerCommand : this.loginCommand;
        this.activeCommand = row < 3 ? this.fields[row].command : null;
    }

    // up/down through the visible rows
    private void moveFocus(int step) {
        int[] rows = this.registerMode ? new int[] { 0, 1, 2, OPTION_ROW } : new int[] { 0, 1, OPTION_ROW };
        int index = 0;
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == this.activeField) {
                index = i;
            }
        }
        focus(rows[(index + step + rows.length) % rows.length]);
    }

    private int optionY() {
        return this.fields[this.registerMode ? 2 : 1].y + lineHeight + 12;
    }

    public final void tick() {
        for (int i = 0; i < 3; i++) {
            this.fields[i].update();
        }
        updateForgotCommand();
    }

    public final void onKey(int keyCode) {
        if (this.activeField < 3) {
            this.fields[this.activeField].handleKey(keyCode);
        }
    }

    public final void onKeyFire() {
        if (GameScreen.keyPressed[2]) {
            GameScreen.keyPressed[2] = false;
            moveFocus(-1);
        } else if (GameScreen.keyPressed[8]) {
            GameScreen.keyPressed[8] = false;
            moveFocus(1);
        }
        if (GameScreen.pointerReleased) {
            for (int i = 0; i < 3; i++) {
                Container field = this.fields[i];
                if (field.visible && GameScreen.isPointerInside(field.x, field.y, field.width, field.height)) {
                    focus(i);
                    GameScreen.pointerReleased = false;
                }
            }
            if (GameScreen.isPointerInside(0, optionY() - 4, GameScreen.screenWidth, lineHeight + 8)) {
                focus(OPTION_ROW);
                this.optionCommand.action.run();
                GameScreen.pointerReleased = false;
            }
        }
        super.onKeyFire();
    }

    public final void paint(Graphics g) {
        GameScreen.hud.paint(g);
        GameScreen.hud.paintAt(g, GameScreen.centerX, this.fields[0].y - 30);
        GameScreen.hud.paintText(g, this.supportNumber);
        String[] labels = new String[] { "Tài khoản:", "Mật khẩu:", "Nhập lại mật khẩu:" };
        for (int i = 0; i < 3; i++) {
            if (this.fields[i].visible) {
                BitmapFont.normalFont.drawText(g, labels[i], this.fields[i].x, this.fields[i].y - 15, 0);
                this.fields[i].paint(g);
            }
        }
        int y = optionY();
        if (this.activeField == OPTION_ROW) {
            GameScreen.hud.paintBox(g, 16, y - 3, GameScreen.screenWidth - 32, lineHeight + 4);
        }
        if (this.registerMode) {
            BitmapFont.normalFont.drawText(g, this.optionCommand.label, GameScreen.centerX, y, 2);
        } else {
            GameScreen.hud.paintCorner(g, 22, y + 1, this.rememberLogin ? 1 : 0);
            BitmapFont.normalFont.drawText(g, "Ghi nhớ mật khẩu", 40, y, 0);
            GameScreen.hud.paintBool(g, false);
        }
        if (!this.notice.equals("")) {
            BitmapFont.arialFont.drawText(g, this.notice, GameScreen.centerX, 3, 2);
        }
        super.paint(g);
    }

    // the "forgot password" entry asks the server about the typed account, or explains how without one
    private void updateForgotCommand() {
        String account = this.accountField.getText();
        if (!account.equals(this.forgotAccount)) {
            this.forgotAccount = account;
            this.forgotCommand.action = account.equals("") ? (Action) new ForgotPasswordHintAction(this)
                    : new ForgotPasswordRequestAction(this, account);
        }
    }

    public final void doLogin() {
        if (this.accountField.getText().equals("")) {
            GameScreen.showMessage("Bạn chưa nhập tên tài khoản");
            return;
        }
        if (this.passwordField.getText().equals("")) {
            GameScreen.showMessage("Bạn chưa nhập mật khẩu");
            return;
        }
        this.connecting = true;
        if (!SocketClient.getInstance().connected) {
            GameScreen.showMessageWithCancel("Đang kết nối");
            GameScreen.connect();
        } else {
            GameScreen.showMessageWithCancel("Đang đăng nhập");
        }
        MessageSender.getInstance().sendLoginCredentials(this.accountField.getText(), this.passwordField.getText(), "2.1.6");
    }

    // after S3: keeps the password, and stores account and password when "remember me" is on
    public final void saveCredentials() {
        this.password = this.passwordField.getText();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeUTF(this.rememberLogin ? this.accountField.getText() : "");
            out.writeUTF(this.rememberLogin ? this.password : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.saveData("login", buffer.toByteArray());
    }

    // FAQ page
    public final void onHide() {
        GameMidlet.openUrl(GameScreen.hud.getFaqUrl() + GameMidlet.provider);
    }

    // game-ID check before registering by SMS (C35)
    public final void confirmRegister(String name) {
        if (!SocketClient.getInstance().connected) {
            GameScreen.connect();
        }
        GameScreen.showWaiting();
        MessageSender.getInstance().sendCardInfo(name, String.valueOf(GameMidlet.provider), "2.1.6");
    }

    // S35: the game ID is free; send the registration SMS
    public final void sendSms(String gameId, String text, String number) {
        GameScreen.clearPopup();
        this.smsSyntax = text;
        GameMidlet.runAsync(text, "sms://" + number, new RegisterDoneAction(this), new RegisterFailedAction(this));
    }

    // S95 mode 0: the terms of use
    public final void saveFaq(String body, String title, String caption) {
        GameScreen.clearPopup();
        SearchScreen.getInstance().search(body, title, caption);
        SearchScreen.getInstance().attach(this);
    }

    // S90: the login screen's notice; a number is the hotline
    public final void setNotice(String text) {
        if (text.length() > 0 && text.charAt(0) >= '0' && text.charAt(0) <= '9') {
            this.supportNumber = text;
        } else {
            this.notice = text;
        }
    }
}
