/*
 * Builds the table settings list and hands it to the shared popup menu, which the game loop then
 * animates and draws. Each item's action reaches back to this object's screen.
 */
import java.util.Vector;

final class SettingsMenuAction implements Action {
   final BaseScreen screen;

   SettingsMenuAction(BaseScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      Vector items = new Vector();
      MenuItem betItem = new MenuItem("Đặt tiền cược", new SetDepositAction(this));
      MenuItem playerCountItem = new MenuItem("Đặt số người", new SetNumberAction(this));
      MenuItem passwordItem = new MenuItem("Đặt mật khẩu", new ClosePanelAction(this));
      items.addElement(betItem);
      // The player-count item is added only when the table list mode is non-zero.
      if(TableListScreen.getInstance().mode != 0) {
         items.addElement(playerCountItem);
      }

      items.addElement(passwordItem);
      GameScreen.popupMenu.layout(items, 0);
   }
}
