/*
 * Runs a ten-number roulette board for five seat slots. Bets arrive through onBetResult or
 * restoreBets, are kept per seat and per number, and are painted beside each seat. startSpin
 * stores each seat's balance change and a full-speed distance. After that, update calls updateSpin
 * on every tick: it turns the wheel, slows it by 2 per tick, nudges it until the result falls in a
 * fixed angle window, and then applies the balance changes. The identity of rightSoftKey doubles
 * as round state: while it is betMenu, the next bet or spin resets the board first.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RouletteScreen extends BaseScreen {
   public static RouletteScreen instance;
   /**
    * The wheel centre, placed at mid-width on the top edge of the screen.
    */
   private MovingPoint center;
   /**
    * One entry per screen position 0–4, used as the anchor for stars, bet lines and floating text.
    * Seats map to positions through BaseScreen.seatPositions.
    */
   private MovingPoint[] callButtons;
   /**
    * Name-label anchors, each 33 px below the matching callButtons entry.
    */
   private MovingPoint[] buttons;
   private int radius = 0;
   /**
    * The number the wheel must stop on (0–9), or -1 after reset.
    */
   private int result;
   // wheel angle in twentieths of a degree (7200 is a full turn)
   private int angle = 0;
   private MenuItem chooseMenu;
   private MenuItem betMenu;
   /**
    * For each seat, a Vector of BetEntry with one entry per number bet on, or null when that seat
    * has no bets.
    */
   private Vector[] seatBets;
   /**
    * The total staked on each wheel number 0–9, painted inside that number's sector.
    */
   private int[] seatTotals;
   /**
    * The balance change for each seat. It is stored at spin start and applied and cleared when the
    * wheel settles.
    */
   private int[] pendingDeltas;
   /**
    * Angle units added per tick. At or below zero the wheel is stopped or settling.
    */
   private int spinSpeed = 0;
   private int baseSpeed = 400;
   /**
    * Angle units still to travel at full speed before slowing begins.
    */
   private int stopDelay = 0;
   /**
    * The widest bet line measured so far. It only ever grows, reset leaves it unchanged, and all
    * right-side seats align to it.
    */
   private int maxWidth;
   /**
    * Horizontal shift of the arrow tip. It is nonzero while the arrow wobbles after the wheel
    * crosses a sector.
    */
   private int arrowOffset;
   private int lastSector;
   /**
    * Peak of the current wobble, from 1 to 5, scaled from the spin speed.
    */
   private int arrowAmplitude;
   private Random random;
   /**
    * True from startSpin until the wheel settles. showResult then stays true until reset or the
    * next spin.
    */
   private boolean spinning;
   private boolean showResult;

   public RouletteScreen() {
      super();
      // The radius is half the smaller screen side, so a 240x320 screen gets 120.
      this.radius = GameScreen.screenWidth / 2;
      if(GameScreen.screenWidth > GameScreen.screenHeight) {
         this.radius = GameScreen.screenHeight / 2;
      }

      // The centre's y is 0, so only the lower half of the wheel is on screen.
      this.center = new MovingPoint(GameScreen.screenWidth / 2, 0);
      this.angle = 0;
      this.updateSpin();
      this.callButtons = new MovingPoint[5];
      this.buttons = new MovingPoint[5];
      // There are three layouts: wide landscape, wide portrait and narrow. Index 2 is the
      // bottom-centre point in all of them.
      if(GameScreen.screenWidth > 200) {
         if(GameScreen.screenHeight < GameScreen.screenWidth) {
            this.callButtons[0] = new MovingPoint(18, this.radius - 35);
            this.callButtons[1] = new MovingPoint(18, GameScreen.screenHeight - 90);
            this.callButtons[2] = new MovingPoint(GameScreen.centerX, GameScreen.screenHeight - 88);
            this.callButtons[3] = new MovingPoint(GameScreen.screenWidth - 18, this.radius - 35);
            this.callButtons[4] = new MovingPoint(GameScreen.screenWidth - 18, GameScreen.screenHeight - 90);
         } else {
            this.callButtons[0] = new MovingPoint(20, this.radius + 20);
            this.callButtons[1] = new MovingPoint(20, GameScreen.screenHeight - 90);
            this.callButtons[2] = new MovingPoint(GameScreen.centerX, GameScreen.screenHeight - 88);
            this.callButtons[3] = new MovingPoint(GameScreen.screenWidth - 20, this.radius + 20);
            this.callButtons[4] = new MovingPoint(GameScreen.screenWidth - 20, GameScreen.screenHeight - 90);
         }
      } else {
         this.callButtons[0] = new MovingPoint(15, this.radius - 20);
         this.callButtons[1] = new MovingPoint(15, GameScreen.screenHeight - 78);
         this.callButtons[2] = new MovingPoint(GameScreen.centerX, GameScreen.screenHeight - 78);
         this.callButtons[3] = new MovingPoint(GameScreen.screenWidth - 15, this.radius - 20);
         this.callButtons[4] = new MovingPoint(GameScreen.screenWidth - 15, GameScreen.screenHeight - 78);
      }

      // The third argument is 0 for left positions, 2 for the centre and 1 for the right, and
      // paintSeats passes it on to drawName.
      this.buttons[0] = new MovingPoint(17, this.callButtons[0].posY + 33, 0);
      this.buttons[1] = new MovingPoint(17, this.callButtons[1].posY + 33, 0);
      this.buttons[2] = new MovingPoint(GameScreen.centerX, this.callButtons[2].posY + 33, 2);
      this.buttons[3] = new MovingPoint(GameScreen.screenWidth - 5, this.callButtons[3].posY + 33, 1);
      this.buttons[4] = new MovingPoint(GameScreen.screenWidth - 5, this.callButtons[4].posY + 33, 1);
      // Both menus share a label and an action but are separate objects. Comparing rightSoftKey
      // against betMenu therefore tells a result on show apart from open betting.
      this.chooseMenu = new MenuItem("Chọn số", new AmountMenuAction(this));
      this.betMenu = new MenuItem("Chọn số", new AmountMenuAction(this));
      this.seatBets = new Vector[5];
      this.pendingDeltas = new int[5];
      // Indexed by wheel number 0–9, unlike the five-slot seat arrays.
      this.seatTotals = new int[10];
      this.random = new Random();
   }

   public final void onStart() {
      this.reset();
   }

   /**
    * Starts a fresh table: it sets both soft keys, drops any spin and result in progress, and
    * clears the bets.
    */
   public final void setup(byte room, byte board, int amount, int time, Vector members) {
      super.setup(room, board, amount, time, members);
      this.rightSoftKey = this.chooseMenu;
      this.leftSoftKey = this.menuCommand;
      this.spinning = false;
      this.showResult = false;
      this.reset();
   }

   /**
    * Called once per tick by update. One call advances the arrow wobble and either the turning
    * wheel or, once it has stopped, the settling check.
    */
   private void updateSpin() {
      // A wobble started at 5 with amplitude 3 runs 6 → -3, -2, -1, 0 and then stops, because 0
      // skips this branch. The arrow tip swings across and returns to the centre.
      if(this.arrowOffset != 0) {
         ++this.arrowOffset;
         if(this.arrowOffset >= this.arrowAmplitude) {
            this.arrowOffset = -this.arrowAmplitude;
         }
      }

      if(this.spinSpeed > 0) {
         this.angle += this.spinSpeed;
         // The wrap keeps angle within 0–7200. Exactly 7200 is kept, and paint treats it as 360
         // degrees, the same as 0.
         if(this.angle > 7200) {
            this.angle -= 7200;
         }

         // The wheel runs at full speed until stopDelay is used up, then loses 2 per tick. From
         // 400 that takes about 200 more ticks.
         this.stopDelay -= this.spinSpeed;
         if(this.stopDelay < 0) {
            this.spinSpeed -= 2;
         }

         // Adding 360 (half a sector) shifts the sector boundaries, and pointer / 720 gives the
         // sector index. For example, angle 1000 → 1360 → sector 1.
         int pointer;
         if((pointer = this.angle + 360) > 7200) {
            pointer -= 7200;
         }

         if(pointer / 720 != this.lastSector) {
            this.lastSector = pointer / 720;
            // Faster spins wobble wider: speed 400 gives 5, speed 150 gives 2, and anything below
            // 100 gives 1.
            this.arrowAmplitude = this.spinSpeed / 100 + 1;
            if(this.arrowAmplitude > 5) {
               this.arrowAmplitude = 5;
            }

            this.arrowOffset = 5;
            return;
         }
      } else if(this.spinning) {
         // Only a target strictly between 4300 and 5400 settles the wheel. For example, result 3
         // at angle 2000 gives target 4160, so the wheel is nudged forward. A nudge of speed 5
         // decays 5, 3, 1 over three ticks, moving 9 units before this check runs again.
         int target;
         if((target = this.angle + this.result * 720) > 7200) {
            target -= 7200;
         }

         if(target <= 4300) {
            this.spinSpeed = 5;
            return;
         }

         // Past the window, the wheel is pulled back 5 units per tick instead.
         if(target >= 5400) {
            this.angle -= 5;
            return;
         }

         // Settled: each nonzero delta is added to that player's level and shown above the seat as
         // floating text, with + in front when positive. Every slot is cleared afterwards.
         for(int seat = 0; seat < this.pendingDeltas.length; ++seat) {
            if(this.pendingDeltas[seat] != 0) {
               String text = new StringBuffer(String.valueOf(this.pendingDeltas[seat])).toString();
               if(this.pendingDeltas[seat] > 0) {
                  text = new StringBuffer("+").append(this.pendingDeltas[seat]).toString();
               }

               PlayerInfo player;
               (player = (PlayerInfo)BaseScreen.players.elementAt(seat)).setLevel(player.level + this.pendingDeltas[seat]);
               // The seat whose money field matches the current user's has its new level copied to
               // the current user.
               if(player.money == GameMidlet.currentUser.money) {
                  GameMidlet.currentUser.setLevel(player.level);
               }

               GameScreen.addTextEffect(text, this.callButtons[BaseScreen.seatPositions[seat]].posX, this.callButtons[BaseScreen.seatPositions[seat]].posY - 20, -1);
            }

            this.pendingDeltas[seat] = 0;
         }

         // Switching to betMenu marks the result as on show, so the next startSpin or onBetResult
         // resets the board.
         this.spinning = false;
         this.showResult = true;
         this.rightSoftKey = this.betMenu;
         return;
      }

   }

   /**
    * Clears bets, totals and the result, restores the spin parameters and repaints the background.
    * It leaves angle, pendingDeltas, spinning and maxWidth unchanged.
    */
   public final void reset() {
      this.result = -1;
      this.showResult = false;
      this.rightSoftKey = this.chooseMenu;

      for(int i = 0; i < 10; ++i) {
         this.seatTotals[i] = 0;
      }

      for(int i = 0; i < 5; ++i) {
         this.seatBets[i] = null;
      }

      this.spinSpeed = 0;
      this.baseSpeed = 400;
      this.stopDelay = 0;
      this.paintFrame();
   }

   // no ready/start in Rulet: bets are taken while the wheel stands, the soft keys follow the wheel
   public final void refresh() {
   }

   public final void update() {
      this.updateSpin();
      // elapsed is a count of whole seconds, so BaseScreen.turnStartTime is read as seconds.
      BaseScreen.elapsed = (int)(System.currentTimeMillis() / 1000L - BaseScreen.turnStartTime);
   }

   public final void paint(Graphics graphics) {
      super.paint(graphics);
      // Angle units divided by 20 give degrees, from 0 to 360.
      int base = this.angle / 20;

      for(int number = 0; number < 10; ++number) {
         int start;
         // Each sector spans 36 degrees. One subtraction is enough because base plus 324 stays
         // below 720.
         if((start = base + number * 360 / 10) >= 360) {
            start -= 360;
         }

         // the wheel's centre sits on the top edge, so sectors wholly in the upper half are not drawn
         if(start < 0 || start > 144) {
            // Only even-numbered sectors are filled, so odd ones show the background disc and the
            // sectors alternate.
            if(number % 2 == 0) {
               graphics.setColor(0);
               // MIDP fillArc measures degrees counter-clockwise from three o'clock.
               graphics.fillArc(this.center.posX - (this.radius - 3), this.center.posY - (this.radius - 3), this.radius - 3 << 1, this.radius - 3 << 1, start, 360 / 10);
            }

            int middle;
            if((middle = start + 360 / 10 / 2) >= 360) {
               middle -= 360;
            }

            // The cos and sin products are shifted right by 10, so those values use 1024 as one.
            // The y value is negated because screen y grows downward. With radius 120, numbers sit
            // 96 px from the centre and totals 78 px.
            int numberX = (this.radius - this.radius / 5) * Logger.cos(Logger.toIndex(middle)) >> 10;
            int numberY = -((this.radius - this.radius / 5) * Logger.sin(Logger.toIndex(middle))) >> 10;
            int totalX = (this.radius - this.radius / 3 - 2) * Logger.cos(Logger.toIndex(middle)) >> 10;
            int totalY = -((this.radius - this.radius / 3 - 2) * Logger.sin(Logger.toIndex(middle))) >> 10;
            BitmapFont.bigFont.drawText(graphics, new StringBuffer(String.valueOf(number)).toString(), this.center.posX + numberX, this.center.posY + numberY - BitmapFont.bigFont.getLineHeight() / 2, 2);
            // A number's total is drawn only after someone has bet on it.
            if(this.seatTotals[number] > 0) {
               BitmapFont.normalFont.drawText(graphics, new StringBuffer(String.valueOf(this.seatTotals[number])).toString(), this.center.posX + totalX, this.center.posY + totalY - BitmapFont.normalFont.getLineHeight() / 2, 2);
            }
         }
      }

      // Draws the rim, the hub rings and a two-layer arrow from the centre to about half the
      // radius. The tip's x follows arrowOffset, which produces the wobble.
      graphics.setColor(15435522);
      graphics.drawArc(this.center.posX - (this.radius - 3), this.center.posY - (this.radius - 3), this.radius - 3 << 1, this.radius - 3 << 1, 0, 360);
      graphics.setColor(15435522);
      graphics.fillRoundRect(this.center.posX - (this.radius / 3 + 1), this.center.posY - (this.radius / 3 + 1), this.radius / 3 + 1 << 1, this.radius / 3 + 1 << 1, this.radius / 3 + 1 << 1, this.radius / 3 + 1 << 1);
      graphics.setColor(10767105);
      graphics.fillRoundRect(this.center.posX - this.radius / 3, this.center.posY - this.radius / 3, this.radius / 3 << 1, this.radius / 3 << 1, this.radius / 3 << 1, this.radius / 3 << 1);
      graphics.setColor(15435522);
      graphics.fillRoundRect(this.center.posX - (this.radius / 3 - 2), this.center.posY - (this.radius / 3 - 2), this.radius / 3 - 2 << 1, this.radius / 3 - 2 << 1, this.radius / 3 - 2 << 1, this.radius / 3 - 2 << 1);
      graphics.setColor(10767105);
      graphics.fillTriangle(this.center.posX - 11, this.center.posY, this.center.posX + 11, this.center.posY, this.center.posX + this.arrowOffset, this.center.posY + this.radius / 2 + 10);
      graphics.setColor(10767105);
      graphics.fillRoundRect(this.center.posX - this.radius / 6, this.center.posY - this.radius / 6, this.radius / 6 << 1, this.radius / 6 << 1, this.radius / 6 << 1, this.radius / 6 << 1);
      graphics.setColor(15384066);
      graphics.fillRoundRect(this.center.posX - (this.radius / 6 - 1), this.center.posY - (this.radius / 6 - 1), this.radius / 6 - 1 << 1, this.radius / 6 - 1 << 1, this.radius / 6 - 1 << 1, this.radius / 6 - 1 << 1);
      graphics.setColor(15384066);
      graphics.fillTriangle(this.center.posX - 10, this.center.posY, this.center.posX + 10, this.center.posY, this.center.posX + this.arrowOffset, this.center.posY + this.radius / 2 + 8);
      // While the wheel is not spinning, the hub shows the seconds left (hidden once negative)
      // and, if a result is on show, the result number.
      if(!this.spinning) {
         int secondsLeft;
         if((secondsLeft = (int)(BaseScreen.turnTimeLimit - BaseScreen.elapsed)) >= 0) {
            BitmapFont.normalFont.drawText(graphics, new StringBuffer(String.valueOf(secondsLeft)).toString(), this.center.posX, this.center.posY + 2, 2);
         }

         if(this.showResult) {
            BitmapFont.bigFont.drawText(graphics, new StringBuffer(String.valueOf(this.result)).toString(), this.center.posX + 1, this.center.posY, 2);
         }
      }

      // Seat labels and bet lines are drawn after the wheel so they appear on top of it, and the
      // overlay is drawn last.
      this.paintSeats(graphics);
      this.paintBetAmounts(graphics);
      super.paintOverlay(graphics);
   }

   /**
    * Lists each seat's bets, one line per number and 11 px apart, next to the seat's callButtons
    * anchor.
    */
   private void paintBetAmounts(Graphics graphics) {
      for(int seat = 0; seat < 5; ++seat) {
         if(this.seatBets[seat] != null) {
            int padding = 0;
            // Positions 3 and 4 are on the right, so their text starts maxWidth + 12 px left of
            // the anchor. With maxWidth 40 that is x - 52.
            int offsetX = BaseScreen.seatPositions[seat] > 2 ? -(12 + this.maxWidth) : 12;

            for(int row = 0; row < this.seatBets[seat].size(); ++row) {
               BetEntry entry = (BetEntry)this.seatBets[seat].elementAt(row);
               String text = new StringBuffer("Số ").append(entry.number).append(": ").append(entry.amount).toString();
               // Screens under 200 px wide drop the leading word.
               if(GameScreen.screenWidth < 200) {
                  text = (new StringBuffer(String.valueOf(entry.number))).append(": ").append(entry.amount).toString();
               }

               BitmapFont.normalFont.drawText(graphics, text, this.callButtons[BaseScreen.seatPositions[seat]].posX + offsetX, this.callButtons[BaseScreen.seatPositions[seat]].posY + row * 11 + 2, 0);
            }
         }
      }

   }

   /**
    * Draws stars, short name and level text for each listed player whose money is not -1, at that
    * seat's screen position.
    */
   public final void paintSeats(Graphics graphics) {
      for(int seat = 0; seat < BaseScreen.players.size(); ++seat) {
         PlayerInfo player;
         if((player = (PlayerInfo)BaseScreen.players.elementAt(seat)).money != -1) {
            player.drawStars(graphics, this.callButtons[BaseScreen.seatPositions[seat]].posX, this.callButtons[BaseScreen.seatPositions[seat]].posY);
            player.drawName(graphics, player.shortName, this.buttons[BaseScreen.seatPositions[seat]].posX, this.buttons[BaseScreen.seatPositions[seat]].posY, this.buttons[BaseScreen.seatPositions[seat]].speed, true);
            int offsetX = 0;
            // Positions 0 and 1 move the level text 12 px left of the name anchor.
            if(BaseScreen.seatPositions[seat] < 2) {
               offsetX = 12;
            }

            BitmapFont.yellowFont.drawText(graphics, new StringBuffer(String.valueOf(player.levelName)).append("$").toString(), this.buttons[BaseScreen.seatPositions[seat]].posX - offsetX, this.buttons[BaseScreen.seatPositions[seat]].posY + 12, BaseScreen.labelPositions[BaseScreen.seatPositions[seat]].speed);
         }
      }

   }

   /**
    * Starts a spin towards result, using money as each seat's new balance; a -1 entry sets no
    * delta. Calls made during a spin are ignored.
    */
   public final void startSpin(byte result, int[] money) {
      System.out.println(new StringBuffer("start: ").append(result).append("   ").append(this.angle).toString());
      if(!this.spinning) {
         // A result still on show means the old bets are cleared before this spin.
         if(this.rightSoftKey == this.betMenu) {
            this.reset();
         }

         this.spinSpeed = this.baseSpeed;

         for(int i = 0; i < money.length; ++i) {
            PlayerInfo player = (PlayerInfo)BaseScreen.players.elementAt(i);
            if(money[i] != -1) {
               this.pendingDeltas[i] = money[i] - player.level;
            }
         }

         // Folding 11 - result into 0–9 maps 0→1, 1→0, 2→9 … 9→2. That count times 720 is a number
         // of whole sectors, and 200 plus 0–149 units of random jitter are added. Result 5 gives 6
         // → 4320 + 200 + jitter, and settling corrects any leftover error.
         this.stopDelay = 11 - result;
         if(this.stopDelay > 9) {
            this.stopDelay -= 10;
         }

         this.stopDelay = (this.stopDelay * 360 << 1) + 200 + this.random.nextInt(150);
         // Adding the rest of the current turn makes the distance count from angle 0. Starting
         // from angle 3000, that adds 4200.
         if(this.angle != 0) {
            this.stopDelay += 7200 - this.angle;
         }

         this.result = result;
         this.spinning = true;
         this.showResult = false;
         // The soft key leaves betMenu here, so later calls do not reset the board until settling
         // sets it again.
         this.rightSoftKey = this.waitingCommand;
         GameScreen.popupMenu.active = false;
         if(GameScreen.activePopup != null) {
            GameScreen.activePopup = null;
         }

      }
   }

   /**
    * Records a bet on number for the player's seat. total replaces that number's total, and amount
    * replaces an existing entry for the same number or starts a new one.
    */
   public final void onBetResult(int playerId, byte number, int amount, int total, byte seconds) {
      System.out.println(new StringBuffer("onReady: ").append(total).toString());
      if(this.rightSoftKey == this.betMenu) {
         this.reset();
      }

      // A seconds value of zero keeps the current timer.
      if(seconds != 0) {
         BaseScreen.turnTimeLimit = seconds;
         BaseScreen.resetTimer();
      }

      // number must be 0–9 and playerId must resolve to a seat, because both values index arrays
      // directly.
      this.seatTotals[number] = total;
      int seat = BaseScreen.indexOfPlayer(playerId);
      if(this.seatBets[seat] == null) {
         this.seatBets[seat] = new Vector();
      }

      boolean found = false;

      for(int i = 0; i < this.seatBets[seat].size(); ++i) {
         BetEntry entry = (BetEntry)this.seatBets[seat].elementAt(i);
         if(number == entry.number) {
            entry.amount = amount;
            // The width is measured again so that right-side seats stay aligned. maxWidth never
            // shrinks, even when an amount gets shorter.
            int textWidth = 0;
            if(GameScreen.screenWidth > 200) {
               textWidth = BitmapFont.normalFont.getTextWidth(new StringBuffer("Số ").append(number).append(": ").append(amount).toString());
            } else {
               textWidth = BitmapFont.normalFont.getTextWidth((new StringBuffer(String.valueOf(number))).append(": ").append(amount).toString());
            }

            if(textWidth > this.maxWidth) {
               this.maxWidth = textWidth;
            }

            found = true;
            break;
         }
      }

      if(!found) {
         BetEntry entry;
         (entry = new BetEntry()).number = number;
         entry.amount = amount;
         int textWidth = 0;
         if(GameScreen.screenWidth > 200) {
            textWidth = BitmapFont.normalFont.getTextWidth(new StringBuffer("Số ").append(number).append(": ").append(amount).toString());
         } else {
            textWidth = BitmapFont.normalFont.getTextWidth((new StringBuffer(String.valueOf(number))).append(": ").append(amount).toString());
         }

         if(textWidth > this.maxWidth) {
            this.maxWidth = textWidth;
         }

         this.seatBets[seat].addElement(entry);
      }

   }

   /**
    * Draws the static parts onto the shared background image. Screens wider than 150 px get the
    * room and board label when not watching, then the wheel disc and its inner face are drawn.
    */
   public final void paintFrame() {
      GameScreen.hud.update();
      Graphics graphics = BaseScreen2.backgroundImage.getGraphics();
      if(GameScreen.screenWidth > 150 && !this.watching) {
         BitmapFont.normalFont.drawText(graphics, new StringBuffer("P ").append(BaseScreen.roomId).append(" - B ").append(BaseScreen.tableId).toString(), GameScreen.centerX, GameScreen.centerY - 32, 2);
      }

      graphics.setColor(3342339);
      // A round rect whose arc equals its size is a circle. Radius 120 gives a 240 px disc, and
      // the inner face is 3 px smaller all round.
      graphics.fillRoundRect(this.center.posX - this.radius, this.center.posY - this.radius, this.radius << 1, this.radius << 1, this.radius << 1, this.radius << 1);
      graphics.setColor(11473425);
      graphics.fillRoundRect(this.center.posX - (this.radius - 3), this.center.posY - (this.radius - 3), (this.radius << 1) - 6, (this.radius << 1) - 6, this.radius << 1, this.radius << 1);
   }

   /**
    * Rebuilds bets from parallel arrays, with counts[seat] entries for each seat. Seats with a
    * count of 0 or less keep whatever they had.
    */
   public final void restoreBets(byte seconds, byte[] counts, byte[][] numbers, int[][] amounts) {
      System.out.println("on playing");
      BaseScreen.turnTimeLimit = seconds;
      BaseScreen.resetTimer();
      System.out.println(new StringBuffer("money: ").append(amounts).toString());

      for(int seat = 0; seat < 5; ++seat) {
         if(counts[seat] > 0) {
            this.seatBets[seat] = new Vector();

            for(int i = 0; i < counts[seat]; ++i) {
               BetEntry entry;
               (entry = new BetEntry()).number = numbers[seat][i];
               entry.amount = amounts[seat][i];
               int textWidth = BitmapFont.normalFont.getTextWidth(GameScreen.screenWidth > 200 ? "Số " + entry.number + ": " + entry.amount : entry.number + ": " + entry.amount);
               if(textWidth > this.maxWidth) {
                  this.maxWidth = textWidth;
               }
               this.seatBets[seat].addElement(entry);
               // Totals are added to here rather than replaced as in onBetResult, so they build on
               // whatever reset or earlier calls left.
               this.seatTotals[numbers[seat][i]] += amounts[seat][i];
            }
         }
      }

   }
}
