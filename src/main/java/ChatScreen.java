import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// the "Tin nhắn" inbox: tab 0 = system messages, one tab per correspondent
public final class ChatScreen extends BaseScreen2 {
    private static ChatScreen instance;
    // height of the message pane and its title row
    public static int height = GameScreen.screenHeight - BaseScreen2.lineHeight - BaseScreen2.screenMargin;
    public ChatLog chatView;
    public int tabIndex = 0;
    public MenuItem closeCommand;
    BaseScreen2 inbox;
    private Vector chats = new Vector();
    private Vector ids = new Vector();
    private MenuItem menuCommand;
    private MenuItem chatCommand;

    public static ChatScreen getInstance() {
        if (instance == null) {
            instance = new ChatScreen();
        }
        return instance;
    }

    public ChatScreen() {
        this.closeCommand = new MenuItem("Đóng", new RefreshInboxAction(this));
        this.menuCommand = new MenuItem("Menu", new TabMenuAction(this));
        this.chatCommand = new MenuItem("Chat", new ResetListAction(this));
        this.chatView = new ChatLog("Hệ thống", 0, this.menuCommand, null, false);
        this.chats.addElement(this.chatView);
        this.ids.addElement(new Integer(0));
        this.activeCommand = this.closeCommand;
        this.select(0);
    }

    public final void show(BaseScreen2 back) {
        if (back != this) {
            this.inbox = back;
        }
        CounterOverlay.getInstance().count = 0;
        GameScreen.screenLayers.removeElement(CounterOverlay.getInstance());
        this.select(this.tabIndex);
        super.onEnter();
    }

    // shows the first tab with unread lines
    public final void selectFirstOpen() {
        for (int i = 0; i < this.chats.size(); i++) {
            if (this.chatAt(i).dirty) {
                this.select(i);
                return;
            }
        }
    }

    public final void openChat(int id, String name) {
        this.select(this.chats.indexOf(this.findChat(id, name)));
    }

    public final void addMessage(int id, String name, String text) {
        this.findChat(id, name).addLabeledLine(name, text);
    }

    private ChatLog findChat(int id, String name) {
        for (int i = 1; i < this.ids.size(); i++) {
            if (((Integer) this.ids.elementAt(i)).intValue() == id) {
                return this.chatAt(i);
            }
        }
        ChatLog chat = new ChatLog(name, 0, this.menuCommand, this.chatCommand, false);
        this.chats.addElement(chat);
        this.ids.addElement(new Integer(id));
        return chat;
    }

    public final ChatLog chatAt(int index) {
        return (ChatLog) this.chats.elementAt(index);
    }

    public final void removeChat(ChatLog chat) {
        int index = this.chats.indexOf(chat);
        if (index <= 0) {
            return;
        }
        this.chats.removeElementAt(index);
        this.ids.removeElementAt(index);
        this.select(index - 1);
    }

    // first call asks for the text, the prompt's OK sends it to the tab's player
    public final void sendMessage() {
        if (this.tabIndex == 0) {
            return;
        }
        if (GameScreen.activePopup != GameScreen.mapScreen) {
            GameScreen.mapScreen.show(new StringBuffer("Gửi đến ").append(this.chatAt(this.tabIndex).title).append(":").toString(),
                    new ResetTabAction(this), 0);
            GameScreen.activePopup = GameScreen.mapScreen;
            return;
        }
        String text = GameScreen.mapScreen.scroller.getText();
        GameScreen.clearPopup();
        if (text.length() == 0) {
            return;
        }
        MessageSender.getInstance().sendIntAndText(((Integer) this.ids.elementAt(this.tabIndex)).intValue(), text);
        this.chatAt(this.tabIndex).addLabeledLine(GameMidlet.currentUser.name, text);
    }

    private void select(int index) {
        this.tabIndex = index;
        ChatLog chat = this.chatAt(index);
        chat.dirty = false;
        chat.updateLayout();
        this.leftSoftKey = chat.leftButton;
        this.rightSoftKey = chat.rightButton;
    }

    private void switchTab(int direction) {
        if (direction < 0) {
            this.slideInFromRight();
        } else {
            this.slideInFromLeft();
        }
        this.select((this.tabIndex + direction + this.chats.size()) % this.chats.size());
    }

    public final void tick() {
        updateSlide();
        this.chatAt(this.tabIndex).handleInput();
    }

    public final void onKeyFire() {
        super.onKeyFire();
        if (GameScreen.keyPressed[4]) {
            GameScreen.keyPressed[4] = false;
            this.switchTab(-1);
        } else if (GameScreen.keyPressed[6]) {
            GameScreen.keyPressed[6] = false;
            this.switchTab(1);
        } else if (GameScreen.pointerReleased && GameScreen.isPointerInside(0, 0, GameScreen.screenWidth, 25 + lineHeight)) {
            this.switchTab(GameScreen.pointerX < GameScreen.centerX ? -1 : 1);
        }
    }

    public final void paint(Graphics g) {
        int count = this.chats.size();
        ChatLog chat = this.chatAt(this.tabIndex);
        GameScreen.hud.paintThreeText(g, BitmapFont.removeVietnameseAccents(chat.title),
                count > 1 ? this.chatAt((this.tabIndex + count - 1) % count).suffix : "",
                count > 1 ? this.chatAt((this.tabIndex + 1) % count).prefix : "");
        g.translate(slideX, 25 + lineHeight);
        g.setClip(0, 0, GameScreen.screenWidth, chat.viewHeight);
        chat.paint(g);
        super.paint(g);
    }
}
