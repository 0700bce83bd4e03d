/*
 * Ticker popup that scrolls queued messages, one at a time, leftwards across a 16-pixel strip at
 * the top of the screen. update moves the head message 2 pixels per call and drops it once it has
 * passed its limit. When the queue empties, update removes the popup from GameScreen.screenLayers.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollingNotice extends Popup {
  private static ScrollingNotice instance;
  
  private Vector messages = new Vector();
  
  private int textX;
  
  private int textWidth;
  
  public static ScrollingNotice getInstance() {
    if (instance == null)
      return instance = new ScrollingNotice(); 
    return instance;
  }
  
  public final void show() {
    // Calls Popup's show only when no ScrollingNotice is already a layer, which keeps the ticker
    // from being added twice.
    boolean visible = false;
    for (int i = 0; i < GameScreen.screenLayers.size(); i++) {
      Popup obj;
      if ((obj = (Popup)GameScreen.screenLayers.elementAt(i)) instanceof ScrollingNotice) {
        visible = true;
        break;
      } 
    } 
    if (!visible)
      super.show(); 
  }
  
  public final void addMessage(String msg) {
    if (messages.size() == 0) {
      // Only the first queued message sets the start position. The width is stored negated as the
      // x limit: an 80-pixel message on a 176-wide screen starts at 176 and is dropped on the
      // 129th update, when textX reaches -82.
      textWidth = -BitmapFont.normalFont.getTextWidth(msg); 
      textX = GameScreen.screenWidth;
    } 
    messages.addElement(msg);
  }
  
  public final void update() {
    textX -= 2;
    if (textX < textWidth) {
      textX = GameScreen.screenWidth;
      messages.removeElementAt(0);
      if (messages.size() > 0) {
        textWidth = -BitmapFont.normalFont.getTextWidth((String)messages.elementAt(0));
      } else {
        GameScreen.screenLayers.removeElement(this);
      } 
    } 
  }
  
  public final void render(Graphics g) {
    // Clears any translation left by earlier drawing, so the strip is always placed at the
    // screen's top-left.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    g.setClip(0, 0, GameScreen.screenWidth, 16);
    g.translate(textX, 0);
    String text = (String)messages.elementAt(0);
    BitmapFont.normalFont.drawText(g, text, 10, 2, 0);
  }
}
