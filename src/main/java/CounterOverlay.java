/*
 * A lazily created singleton popup that paints count at the top-right corner over a HUD spot.
 */
import javax.microedition.lcdui.Graphics;

public final class CounterOverlay extends Popup {
   private static CounterOverlay instance;
   public int count;

   public static CounterOverlay getInstance() {
      if(instance == null) {
         instance = new CounterOverlay();
      }

      return instance;
   }

   public final void render(Graphics graphics) {
      // Undoing the caller's translation and widening the clip to the whole screen makes the
      // coordinates below absolute screen pixels.
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
      GameScreen.hud.paintSpotAlt(graphics, GameScreen.screenWidth - 18, 2, 0);
      BitmapFont.normalFont.drawText(graphics, new StringBuffer().append(this.count).toString(), GameScreen.screenWidth - 19, 1, 1);
   }
}
