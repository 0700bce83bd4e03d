/**
 * Lazily created single chat input box. The constructor builds a bordered one-line text container
 * near the bottom of the screen and three menu items. open passes a key press into the container
 * and becomes visible with the given listener only if the container then holds text.
 */
public final class ChatDialog {
  private static ChatDialog instance;
  
  public Container chatPanel;
  
  public boolean visible = false;
  
  TextInputListener callback;
  
  long lastTime = 0L;
  
  public MenuItem closeCommand;
  
  public MenuItem chatCommand;
  
  public MenuItem deleteCommand;
  
  public static ChatDialog getInstance() {
    if (instance == null)
      return instance = new ChatDialog(); 
    return instance;
  }
  
  protected ChatDialog() {
    this.closeCommand = new MenuItem("Đóng", new ClearInputAction(this));
    this.chatCommand = new MenuItem("Chat", new ChatSendAction(this));
    this.deleteCommand = new MenuItem("Xóa", new ResetFlagAction(this));
    this.chatPanel = new Container();
    this.chatPanel.style = 2;
    this.chatPanel.y = GameScreen.screenHeight - BaseScreen2.lineHeight - 30;
    if (GameScreen.screenHeight < 200)
      this.chatPanel.y += 10; 
    this.chatPanel.width = MainCanvas.instance.getScreenWidth() - 4;
    this.chatPanel.height = BaseScreen2.lineHeight + 2;
    this.chatPanel.bordered = true;
    this.chatPanel.setMaxLength(40);
  }
  
  public final void open(int keyCode, TextInputListener callback) {
    this.chatPanel.handleKey(keyCode);
    // A key that leaves the text empty keeps the dialog hidden and leaves the previous callback in
    // place.
    if (!this.chatPanel.getText().equals("")) {
      this.callback = callback;
      this.visible = true;
    } 
  }
}
