/*
 * Shows a scrollable list of players, or of ranked entries on tab 4, under a tabbed title, with
 * softkey commands chosen per tab. open() installs the entries, computes the scroll limit and
 * remembers the screen to return to, and close() re-enters that screen. Each frame, tick() eases
 * the inherited scroll pair shakeOffset/shakeTarget and pulls overscroll back, while onKeyFire()
 * turns drags, taps and the two selection keys into a new selection and scroll target. paint()
 * draws the visible rows and makes the selected row's overflowing texts slide back and forth
 * through scrollText().
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class FriendListScreen extends BaseScreen2 {
   /**
    * Shared instance, created on the first getInstance() call; the public constructor does not set
    * it.
    */
   private static FriendListScreen instance;
   /**
    * Holds PlayerInfo rows on every tab except 4, where paintTopRows casts each element to
    * RankEntry.
    */
   Vector entries;
   /**
    * Index into entries. Taps clamp it to 0..size-1, and the selection keys wrap it around at
    * either end.
    */
   int selected;
   public int groupId;
   /**
    * Indexes tabTitles and also decides the row painter, the softkeys and which columns are drawn.
    */
   public int tab = 0;
   MenuItem addCommand;
   MenuItem viewCommand;
   MenuItem deleteCommand;
   MenuItem updateCommand;
   MenuItem messageCommand;
   private MenuItem menuCommand;
   private MenuItem inviteCommand;
   private MenuItem chatCommand;
   private String[] tabTitles = new String[]{"TOP \u0110\u1ea0I GIA", "TOP CAO TH\u1ee6", "DANH S\u00c1CH B\u1ea0N B\u00c8", "", "TOP BANG H\u1ed8I", "PH\u00d2NG CH\u1edc"};
   private String subtitle = "";
   private int rowHeight;
   public byte listType;
   /**
    * Captured in open() only while null, so opening the list again from itself keeps the first
    * caller; close() clears it.
    */
   private BaseScreen2 returnScreen;
   /**
    * Each marquee keeps its text offset in posX and its step direction (+1 or -1) in posY, which
    * scrollText updates.
    */
   private MovingPoint infoScroll = new MovingPoint(0, 1);
   private MovingPoint nameScroll = new MovingPoint(0, 1);
   private MovingPoint levelScroll = new MovingPoint(0, 1);
   private MovingPoint detailScroll = new MovingPoint(0, 1);
   /**
    * The scroll offset when the current pointer drag started; drag targets are measured from it.
    */
   private int dragOrigin = 0;
   private boolean dragging = false;

   public static FriendListScreen getInstance() {
      return instance == null
              ? (instance = new FriendListScreen())
              : instance;
   }

   public FriendListScreen() {
      this.addCommand = new MenuItem("Th\u00eam b\u1ea1n", new AddFriendPrompt(this));
      this.updateCommand = new MenuItem("C\u1eadp nh\u1eadt", new RefreshListAction(this));
      this.viewCommand = new MenuItem("Xem th\u00eam", new FetchListAction(this));
      this.deleteCommand = new MenuItem("X\u00f3a b\u1ea1n", new DeleteItemAction(this));
      this.messageCommand = new MenuItem("Nh\u1eafn tin", new ResetPageAction(this));
      this.menuCommand = new MenuItem("Menu", new ContextMenuAction(this));
      this.inviteCommand = new MenuItem("M\u1eddi", new SendInvitationResultAction(this));
      this.chatCommand = new MenuItem("Chat", new SendInviteAction(this));
   }

   /**
    * Sends a guild members request keyed by the first entry's statusBar.frameIndex, so entries
    * must hold at least one PlayerInfo.
    */
   public final void sendTo(int value) {
      PlayerInfo player = (PlayerInfo)this.entries.elementAt(0);
      MessageSender.getInstance().sendGuildMembersRequest(player.statusBar.frameIndex, value);
   }

   /**
    * Sends an info request with the fixed kind 5 and the player's money and name, then shows the
    * waiting indicator until a reply arrives.
    */
   public static void requestPlayerInfo(PlayerInfo player) {
      MessageSender.getInstance().sendPlayerInfoRequest(5, player.money, player.name);
      GameScreen.showWaiting();
   }


   /**
    * Does nothing if the selection is out of range. While vibrateTicks is positive
    * (SendFriendMessageAction sets it to 100 after a send) it shows a wait notice. Otherwise it
    * opens the mapScreen text input addressed to the selected player, and confirming that input
    * runs SendFriendMessageAction with this kind.
    */
   protected final void sendMessage(int kind) {
      if (this.selected >= 0 && this.selected < this.entries.size()) {
         if (GameScreen.vibrateTicks > 0) {
            GameScreen.showMessage("Bạn vừa gửi tin. Xin chờ giây lát để có thể gửi thêm một tin nữa.");
         } else {
            PlayerInfo player = (PlayerInfo)this.entries.elementAt(this.selected);
            GameScreen.mapScreen.show(
                    new StringBuffer("Gửi đến ").append(player.getName()).append(":")
                            .toString(),
                    new SendFriendMessageAction(this, kind), 0);
            GameScreen.activePopup = GameScreen.mapScreen;
         }
      }
   }

   /**
    * The third header column reads "Online" on every tab except 3, 4 and 5. The list is then
    * shifted by the slide offset and moved down lineHeight + 26 to sit below the header.
    */
   public final void paint(Graphics g) {
      GameScreen.hud.paintThreeText(g,
              new StringBuffer(String.valueOf(this.tabTitles[this.tab])).append(this.subtitle).toString(),
              "Tên", this.tab != 4 && this.tab != 3 && this.tab != 5 ? "Online" : "");
      g.translate(slideX, 0);
      g.translate(0, lineHeight + 26);
      ProgressBar.getInstance().draw(g, GameScreen.screenWidth - 4, 1);
      if (this.tab != 4) {
         this.paintFriendRows(g);
      } else {
         this.paintTopRows(g);
      }

      // Called after the rows so that the base screen's drawing lands on top of them.
      super.paint(g);
   }

   /**
    * Puts every marquee back at offset 0, stepping right. It runs when the keyboard changes the
    * selection, so the newly selected row starts from its left edge.
    */
   private void resetScrolls() {
      this.infoScroll.posX = 0;
      this.infoScroll.posY = 1;
      this.nameScroll.posX = 0;
      this.nameScroll.posY = 1;
      this.levelScroll.posX = 0;
      this.levelScroll.posY = 1;
      this.detailScroll.posX = 0;
      this.detailScroll.posY = 1;
   }

   private void paintTopRows(Graphics g) {
      // Shifting by -shakeOffset lets rows be placed at list coordinates. computeRect's posX is
      // the first row to draw and posY the bound the loop stops before.
      g.translate(0, -shakeOffset);
      MovingPoint visibleRows = GameScreen.computeRect(shakeOffset, this.rowHeight, this.entries.size(), GameScreen.screenHeight);
      int rowYOffset = 0;
      int rowY = 0 + visibleRows.posX * this.rowHeight;

      for (int row = visibleRows.posX; row < visibleRows.posY; ++row) {
         // The full-width clip is set again on each row because the text clip below narrows it.
         g.setClip(0, shakeOffset, GameScreen.screenWidth, GameScreen.screenHeight - screenMargin - 28 - lineHeight + (GameScreen.screenWidth < 150 ? 10 : 0));
         if (row == this.selected) {
            // Draw highlight background for selected row using hud.drawHighlight
            GameScreen.hud.paintBox(g, 1, rowY, GameScreen.screenWidth - 3, this.rowHeight);
         }

         RankEntry rankEntry = (RankEntry)this.entries.elementAt(row);
         rankEntry.icon.draw(g, 20, rowY + this.rowHeight / 2, 3);
         String nameText = rankEntry.name;
         nameText = new StringBuffer(String.valueOf(nameText)).append(" (").append(GameScreen.formatNumber(rankEntry.money)).append(GameStrings.currency).append(")").toString();
         // Narrows the clip to the text column from x 45, so that scrolled text cannot draw over
         // the icon.
         g.setClip(45, shakeOffset, GameScreen.screenWidth - 55, GameScreen.screenHeight - 25 - 28 - lineHeight + (GameScreen.screenWidth < 150 ? 10 : 0));
         String infoText = new StringBuffer("Ch\u1ee7: ").append(rankEntry.leaderName).append(" - Tv: ").append(rankEntry.memberCount).append(" - Lv: ").append(rankEntry.levelInfo.level).append("+").append(rankEntry.levelInfo.percent).append("%").toString();

         int stringWidth;
         // Only the selected row scrolls, and only when its text is wider than screenWidth - 60.
         // For example, with screenWidth 176 and text 150 px wide, the limit is 150 - 111 = 39.
         if (row == this.selected
                 && (stringWidth = BitmapFont.normalFont.getTextWidth(nameText)) > GameScreen.screenWidth - 60) {
            scrollText(this.nameScroll, stringWidth - (GameScreen.screenWidth - 65));
         }

         if (row == this.selected
                 && (stringWidth = BitmapFont.normalFont.getTextWidth(infoText)) > GameScreen.screenWidth - 60) {
            scrollText(this.infoScroll, stringWidth - (GameScreen.screenWidth - 65));
         }

         BitmapFont.normalFont.drawText(g, nameText, 45 + (row == this.selected ? this.nameScroll.posX : 0), rowY + 6, 0);
         BitmapFont.normalFont.drawText(g, infoText, 45 + (row == this.selected ? this.infoScroll.posX : 0), rowY + 22, 0);

         rowY += this.rowHeight;
      }
   }

   /**
    * Moves posX one pixel in the posY direction on each call. Moving left, it turns around once
    * |posX| exceeds the limit; moving right, it turns around once posX exceeds 5. With limit 39,
    * starting from 0 rightward, posX goes up to 6, down to -40 and back, over and over. The same
    * point is returned.
    */
   public static MovingPoint scrollText(MovingPoint point, int limit) {
      point.posX += point.posY;
      if (point.posY == -1 && Math.abs(point.posX) > limit) {
         point.posY = -point.posY;
      }

      if (point.posY == 1 && point.posX > 5) {
         point.posY = -point.posY;
      }

      return point;
   }

   /**
    * Draws PlayerInfo rows with stars, a name line, and on tabs other than 3 and 5 a description
    * line and an online spot. The selected row's long texts scroll.
    */
   private void paintFriendRows(Graphics g) {
      g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight - screenMargin - 28 - lineHeight + (GameScreen.screenWidth < 150 ? 10 : 0));
      g.translate(0, -shakeOffset);
      MovingPoint visibleRows = GameScreen.computeRect(shakeOffset, this.rowHeight, this.entries.size(), GameScreen.screenHeight);
      int rowYOffset = 0;
      int rowY = 0 + visibleRows.posX * this.rowHeight;

      for (int row = visibleRows.posX; row < visibleRows.posY; ++row) {
         g.setClip(0, shakeOffset, GameScreen.screenWidth, GameScreen.screenHeight - screenMargin - 28 - lineHeight + (GameScreen.screenWidth < 150 ? 10 : 0));
         if (row == this.selected) {
            // Draw highlight background for selected row using hud.drawHighlight
            GameScreen.hud.paintBox(g, 1, rowY, GameScreen.screenWidth - 1, this.rowHeight);
         }

         PlayerInfo player = (PlayerInfo) this.entries.elementAt(row);
         player.drawStars(g, 23, rowY + 3);
         String nameText = player.name;
         // The level suffix appears only for positive levels and never on tab 5.
         if (player.level > 0 && this.tab != 5) {
            nameText = new StringBuffer(String.valueOf(nameText)).append(" (").append(player.levelName).append(GameStrings.currency).append(")").toString();
         }

         int descriptionOffset = 0;
         int stringWidth;
         // On tabs that show a description, the selected row's description scrolls with
         // levelScroll, using the HUD font width.
         if (this.tab != 3 && this.tab != 5 && row == this.selected) {
            if ((stringWidth = GameScreen.hud.getCommandLeft().getTextWidth(player.description)) > GameScreen.screenWidth - 85 - 10) {
               scrollText(this.levelScroll, stringWidth - (GameScreen.screenWidth - 85 - 15));
            }
            descriptionOffset = this.levelScroll.posX;
         }

         String rowText;
         // Tab 2 shows just the name. Tab 5 also draws the level amount on a second line. Other
         // tabs append either the Lv progress or, when the progress level is 0, the online
         // seconds.
         if (this.tab == 2) {
            rowText = nameText;
         } else {
            if (this.tab == 5) {
               GameScreen.hud.getCommandLeft().drawText(g, new StringBuffer(String.valueOf(player.level)).append(GameStrings.currency).toString(), 45, rowY + lineHeight + 4, 0);
               rowText = nameText;
            } else {
               if (player.progress.level > 0) {
                  rowText = new StringBuffer(String.valueOf(nameText)).append(" - Lv: ").append(player.progress.level).append("+").append(player.progress.percent).append("%").toString();
               } else {
                  rowText = new StringBuffer(String.valueOf(nameText)).append(" - Online: ").append(player.onlineSeconds).append(" giây.").toString();
               }
            }
         }

         int extraWidth = 0;
         // Tab 3 draws no description or online spot, so the name clip is 35 px wider there.
         if (this.tab == 3) {
            extraWidth = 35;
         }

         g.setClip(40, shakeOffset, GameScreen.screenWidth - 80 + extraWidth, GameScreen.screenHeight - screenMargin - 28 - lineHeight + (GameScreen.screenWidth < 150 ? 10 : 0));
         if (this.tab != 3 && this.tab != 5) {
            GameScreen.hud.getCommandLeft().drawText(g, player.description, 45 + descriptionOffset, rowY + 20, 0);
         }

         int detailOffset = 0;
         if (row == this.selected) {
            if ((stringWidth = BitmapFont.arialFont.getTextWidth(rowText)) > GameScreen.screenWidth - 85 + extraWidth - 10) {
               scrollText(this.detailScroll, stringWidth - (GameScreen.screenWidth - 85 + extraWidth - 15));
            }
            detailOffset = this.detailScroll.posX;
         }

         // The name is drawn 12 px right of the description column and shifted by the detail
         // marquee only on the selected row.
         player.drawName(g, rowText, 57 + detailOffset, rowY + 7, 0, true);
         // The full-width clip is restored so the online spot and VIP image near the right edge
         // are not cut off.
         g.setClip(0, shakeOffset, GameScreen.screenWidth, GameScreen.screenHeight - screenMargin - 28 - lineHeight + (GameScreen.screenWidth < 150 ? 10 : 0));
         if (this.tab != 3 && this.tab != 5) {
            GameScreen.hud.paintSpot(g, GameScreen.screenWidth - 20, rowY + 20, player.online ? 1 : 0);
         }
         if (player.vip) {
            g.drawImage(BaseScreen.images[6], 95, rowY + 28, 10);
         }
         rowY += this.rowHeight;
      }
   }
   /**
    * Advances the inherited slide and keeps the progress bar in step, showing it only while the
    * scroll offset is still moving toward its target.
    */
   public final void tick() {
      super.updateSlide();
      ProgressBar.getInstance().setValue(shakeOffset);
      if (shakeOffset != shakeTarget) {
         ProgressBar.visible = true;
      } else {
         ProgressBar.visible = false;
      }

      // Once the offset is close to its target, the target snaps to 0 if the list sits above its
      // top, or to leftOffset if it is past its end. This undoes the overscroll allowed while
      // dragging.
      if (Math.abs(shakeTarget - shakeOffset) < 15 && shakeOffset < 0) {
         shakeTarget = 0;
      }

      if (Math.abs(shakeTarget - shakeOffset) < 10 && shakeOffset > leftOffset) {
         shakeTarget = leftOffset;
      }
   }

   public final void onKeyFire() {
      super.onKeyFire();
      boolean moved = false;
      int dragDistance;
      if (GameScreen.pointerDown) {
         if (!this.dragging) {
            this.dragOrigin = shakeOffset;
            this.dragging = true;
         }

         // Dragging moves the list by how far the pointer travelled from the press point. It may
         // overscroll by up to 30 px at either end.
         shakeTarget = this.dragOrigin + (GameScreen.pressY - GameScreen.pointerY);
         if (shakeTarget < -30) {
            shakeTarget = -30;
         }

         if (shakeTarget > leftOffset + 30) {
            shakeTarget = leftOffset + 30;
         }
      }

      if (GameScreen.pointerReleased) {
         this.dragging = false;
         // A release that moved less than 10 px counts as a tap. The row is found from the scroll
         // target plus the pointer Y, less the list top. For example, with lineHeight 15 the top
         // is 40; with target 80 and pointerY 130, (80+130-40)/40 = 4. Tapping the row that is
         // already selected runs the right softkey, or the left one if there is no right softkey.
         if (Math.abs(dragDistance = GameScreen.pressY - GameScreen.pointerY) < 10) {
            int listTop = 25 + lineHeight;
            int tappedRow;
            if ((tappedRow = (shakeTarget + GameScreen.pointerY - listTop) / this.rowHeight) == this.selected) {
               if (rightSoftKey != null) {
                  rightSoftKey.action.run();
               } else if (leftSoftKey != null) {
                  leftSoftKey.action.run();
               }
            }

            // The tapped row becomes the selection, clamped into range, since taps below the last
            // row or above the first give indices outside it.
            this.selected = tappedRow;
            if (this.selected < 0) {
               this.selected = 0;
            }

            if (this.selected >= this.entries.size()) {
               this.selected = this.entries.size() - 1;
            }
         }
      }

      // The key flags are cleared here so each press moves the selection by exactly one row. Key 8
      // steps forward and key 2 steps back, and both wrap around.
      if (GameScreen.keyPressed[8]) {
         GameScreen.keyPressed[8] = false;
         ++this.selected;
         if (this.selected == this.entries.size()) {
            this.selected = 0;
         }

         moved = true;
         this.resetScrolls();
      } else if (GameScreen.keyPressed[2]) {
         GameScreen.keyPressed[2] = false;
         --this.selected;
         if (this.selected < 0) {
            this.selected = this.entries.size() - 1;
         }

         moved = true;
         this.resetScrolls();
      }

      if (moved) {
         // Puts the selected row about centerY - 2*lineHeight px below the top, clamped to
         // 0..leftOffset. At the first or last row the offset jumps at once instead of easing, so
         // a wrap-around does not animate across the whole list.
         shakeTarget = this.selected * this.rowHeight - (GameScreen.centerY - 2 * lineHeight);
         if (shakeTarget < 0) {
            shakeTarget = 0;
         }

         if (shakeTarget > leftOffset) {
            shakeTarget = leftOffset;
         }

         if (this.selected == this.entries.size() - 1 || this.selected == 0) {
            shakeOffset = shakeTarget;
         }
      }
   }

   /**
    * A groupId of -1 skips clearing the popup, the slide-in and the groupId update.
    */
   public final void open(int tab, Vector entries, String subtitle, byte listType, int groupId) {
      if (groupId != -1) {
         GameScreen.clearPopup();
         this.slideInFromLeft();
         this.groupId = groupId;
      }

      this.listType = listType;
      this.subtitle = BitmapFont.removeVietnameseAccents(subtitle);
      this.tab = tab;
      this.entries = entries;
      this.rowHeight = 40;
      // leftOffset is the largest scroll offset: content height minus visible height. For example,
      // 10 rows give 400, and with screenHeight 220 and lineHeight 15 it is 400 - 159 = 241. It is
      // set to 0 when the list fits on screen.
      leftOffset = this.entries.size() * this.rowHeight - (GameScreen.screenHeight - lineHeight * 3 - 16);
      if (leftOffset < 0) {
         leftOffset = 0;
      }

      this.selected = 0;
      shakeTarget = shakeOffset = 0;
      ProgressBar.getInstance().setRange(GameScreen.screenHeight - 25 - 28 - lineHeight + (GameScreen.screenWidth < 150 ? 10 : 0), this.entries.size() * this.rowHeight, shakeOffset);
      // Tab 5 sets only the right softkey. Tab 4 has only the menu on the left. Tab 2 offers chat,
      // and every other tab offers messaging.
      if (tab == 5) {
         this.rightSoftKey = this.inviteCommand;
      } else if (tab == 4) {
         this.rightSoftKey = null;
         this.leftSoftKey = this.menuCommand;
      } else {
         if (tab == 2) {
            this.rightSoftKey = this.chatCommand;
         } else {
            this.rightSoftKey = this.messageCommand;
         }

         this.leftSoftKey = this.menuCommand;
      }

      this.activeCommand = new MenuItem("\u0110\u00f3ng", new CloseScreenAction(this));
      BaseScreen2 current = GameScreen.currentScreen;
      // Once set, the stored return screen stays until close(), so reopening does not overwrite it
      // with this screen.
      if (this.returnScreen == null) {
         this.returnScreen = current;
      }

      super.onEnter();
   }

   /**
    * Expects returnScreen to have been set by open(). A room list that is returned to is reset
    * before it is re-entered, and the field is cleared so the next open() records its caller
    * afresh.
    */
   static void close(FriendListScreen screen) {
      screen.groupId = 0;
      if (screen.returnScreen instanceof RoomListScreen) {
         ((RoomListScreen)screen.returnScreen).resetAll();
      }

      screen.returnScreen.onEnter();
      screen.returnScreen = null;
   }
}
