/*
 * Rebuilds the login form's popup menu each time it runs and lays it out starting at index 0.
 */
import java.util.Vector;

// ============================================================
// MenuAction.java - Action: builds the login/register menu options.
// ============================================================

final class MenuAction implements Action {

    private LoginForm owner;

    MenuAction(LoginForm lf) { owner = lf; }

    public final void run() {
        LoginForm lf = owner;
        MenuItem faqs    = new MenuItem("Câu hỏi thường gặp", new OpenFaqAction(lf));
        MenuItem update  = new MenuItem("Cập nhật game",     new ExitAfterSaveAction(lf));
        MenuItem hotline = new MenuItem("Gọi Hotline",       new CallOrConnectAction(lf));

        Vector items = new Vector();
        // The first item switches mode: login while registerMode is set, register otherwise.
        if (lf.registerMode) {
            items.addElement(new MenuItem("Đăng nhập", new DisableModeAction(lf)));
        } else {
            items.addElement(new MenuItem("Đăng ký", new EnableModeAction(lf)));
        }
        if (GameScreen.isRim) {
            items.addElement(new MenuItem("Trạng thái kết nối", new ConnectionTypeAction(lf)));
        }
        // With soundOn set, the forgot and update items are added, giving the order mode,
        // connection status (only when isRim is set), forgot, FAQ, hotline, update, exit.
        if (GameMidlet.soundOn) {
            items.addElement(lf.forgotCommand);
        }
        items.addElement(faqs);
        items.addElement(hotline);
        if (GameMidlet.soundOn) {
            items.addElement(update);
        }
        items.addElement(new MenuItem("Thoát", new ConfirmExitAction(lf)));
        GameScreen.popupMenu.layout(items, 0);
    }
}
