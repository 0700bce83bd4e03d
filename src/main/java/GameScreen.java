/*
 * Drives the game's full-screen canvas. The constructor sizes the screen and opens the server
 * connection, initGame creates the shared screens and handlers, and run loops about every 50 ms,
 * updating the current screen, overlays and effects and then repainting. The key and pointer
 * callbacks turn device input into the shared keyPressed, keyHeld and keyReleased slots and pass
 * the key to the active popup, the chat or the current screen. paint draws the current screen
 * first, then the layers, a popup or the popup menu, floating texts and touch ripples on top. The
 * show helpers fill in the one shared dialog and make it activePopup, which then takes input and
 * drawing ahead of the screen until clearPopup.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameScreen extends BaseCanvas implements Runnable, CommandListener {
   public static GameScreen instance;
   private static boolean running = false;
   /**
    * Latched press flags, one slot per logical key: 2, 4, 6 and 8 for the Canvas UP, LEFT, RIGHT
    * and DOWN game actions, 5 for FIRE, 10 and 11 for the star and pound codes, and 12 and 13 for
    * codes -6/-21 and -7/-22. clearKeys resets them all at once.
    */
   public static boolean[] keyPressed = new boolean[14];
   /**
    * Set on release only for slots 5, 10, 11, 12 and 13; directional releases just clear keyHeld.
    */
   public static boolean[] keyReleased = new boolean[14];
   /**
    * True between a key's press and its release, so screens can act on keys that are held down.
    */
   public static boolean[] keyHeld = new boolean[14];
   /**
    * Only pointerDragged sets this, so a tap without movement is seen through pointerReleased
    * alone.
    */
   public static boolean pointerDown;
   /**
    * Lasts one frame, because run clears it after the current screen has ticked.
    */
   public static boolean pointerReleased;
   public static int pointerX;
   public static int pointerY;
   /**
    * Where the latest touch began, while pointerX and pointerY follow the finger.
    */
   public static int pressX;
   public static int pressY;
   /**
    * Counts loop iterations and is reset to zero after passing 10000, which also times the idle
    * check.
    */
   public static int frameCount;
   public static int screenWidth;
   public static int screenHeight;
   public static int centerX;
   public static int centerY;
   private static boolean hasSoftKeyMapping;
   public static boolean isRim = false;
   private static Command menuCommand;
   public static boolean wifiAllowed = true;
   /**
    * Screen that receives ticks, keys and painting when no popup or popup menu is active.
    */
   public static BaseScreen2 currentScreen = null;
   public static MessageDialog dialog = new MessageDialog();
   /**
    * Shared popup list; run animates its scrolling and slide-in while it is active, and paint
    * draws it.
    */
   public static LayoutPanel popupMenu = new LayoutPanel();
   public static LoginForm mainMenu;
   public static DialogScreen mapScreen;
   /**
    * When non-null, this popup gets all key dispatch and per-frame input handling ahead of the
    * menu and the screen.
    */
   public static SoftKeyScreen activePopup;
   /**
    * Popup objects updated and rendered in index order, so later elements are drawn on top.
    */
   public static Vector screenLayers = new Vector();
   /**
    * Counts down by one per frame until it reaches zero.
    */
   public static int vibrateTicks = 0;
   public static int scrollOffset = 0;
   private static Vector pointerRipples = new Vector();
   public static ItemGridScreen statusBar;
   public static Panel hud;
   /**
    * Monitor used on RIM devices: run waits on it after requesting a repaint, and paint notifies
    * it when it finishes.
    */
   private static Object repaintLock;
   /**
    * Frames left before run stops the vibration started in vibrate.
    */
   private int vibrateRemaining = 0;
   /**
    * Time of the last key press, read by the idle-quit check in run.
    */
   private long lastInputTime = 0L;
   public static Vector textEffects;
   private boolean rippleActive = false;
   /**
    * Half-size of the cross drawn at the pointer after a drag; paint grows it and resets it.
    */
   private int rippleRadius = 1;

   static {
      instance = null;

      try {
         // The image is loaded and discarded, and a failed load is ignored.
         Image.createImage("/signal.png");
      } catch (IOException e) {
         ;
      }

      repaintLock = new Object();
      textEffects = new Vector();
   }

   public GameScreen() {
      ((Canvas)MainCanvas.instance).setFullScreenMode(true);
      // The canvas must know this screen before its width and height are read below.
      MainCanvas.instance.setGameScreen(this);
      screenWidth = MainCanvas.instance.getCanvasWidth();
      screenHeight = MainCanvas.instance.getCanvasHeight();
      centerX = screenWidth / 2;
      centerY = screenHeight / 2;
      instance = this;
      System.gc();
      // The HUD panel is created and opened here; paint later uses it to draw the menu frame and
      // icon.
      hud = new GameBoardScreen();
      hud.onOpen();
      // RIM is detected by the platform property starting with "RIM", and this decides the key
      // mapping and the repaint sync.
      isRim = System.getProperty("microedition.platform").indexOf("RIM") == 0;
      // Connects as soon as the canvas is built, before initGame has created the game screens.
      connect();
   }

   public static void connect() {
      System.out.println(new StringBuffer(String.valueOf(GameMidlet.serverHost)).append("     ").append(GameMidlet.serverPort).toString());
      String url = new StringBuffer("socket://").append(GameMidlet.serverHost).append(":").append(GameMidlet.serverPort).toString();
      // RIM devices get the wifi interface suffix unless wifiAllowed has been cleared.
      if(isRim && wifiAllowed) {
         url = new StringBuffer(String.valueOf(url)).append(";interface=wifi").toString();
      }

      SocketClient.getInstance().connect(url);
      // The startup message is sent right after connect is called on the client.
      MessageSender.getInstance().sendStartup();
   }

   public final void initGame() {
      // True when the device reports -20 as the key code for Canvas.FIRE; keyPressed and
      // keyReleased then map keys through game actions.
      hasSoftKeyMapping = ((Canvas)MainCanvas.instance).getKeyCode(8) == -20;
      isRim = System.getProperty("microedition.platform").indexOf("RIM") == 0;
      // RIM devices get a Menu command whose action sets key slot 12, as the soft key does
      // elsewhere.
      if(isRim) {
         ((Canvas)MainCanvas.instance).setCommandListener(this);
         menuCommand = new Command("Menu", 1, 1);
         ((Displayable)MainCanvas.instance).addCommand(menuCommand);
      }

      // Sizes are read again here, after the full-screen setup done in the constructor.
      screenWidth = MainCanvas.instance.getCanvasWidth();
      screenHeight = MainCanvas.instance.getCanvasHeight();
      centerX = screenWidth / 2;
      centerY = screenHeight / 2;
      Logger.init();
      // Touch zones are set up before any screen that might use them is created.
      BaseScreen2.initTouchZones();
      // Each shared screen and handler is created once here and stored in a static field; the rest
      // of the game reaches them through those fields.
      mainMenu = new LoginForm();
      mapScreen = new DialogScreen();
      statusBar = new ItemGridScreen();
      new RankingScreen();
      TienLenPacketHandler.init();
      ByteMessageSender.instance = new ByteMessageSender();
      MessageReader.instance = new MessageReader();
      GameCommandSender.instance = new GameCommandSender();
      FormScreen.instance = new FormScreen();
      FormationSender.instance = new FormationSender();
      BoardPacketHandler.instance = new BoardPacketHandler();
      MessageRouter.instance = new MessageRouter();
      GameController.instance = new GameController();
      CardSelectScreen.instance = new CardSelectScreen();
      GameFlow.instance = new GameFlow();
      CaoScreen.instance = new CaoScreen();
      BoardScreen.instance = new BoardScreen();
      PhomScreen.instance = new PhomScreen();
      PokerPacketHandler.instance = new PokerPacketHandler();
      NetworkSender.instance = new NetworkSender();
      PokerTable.instance = new PokerTable();
      BattleMessageHandler.init();
      PacketSender.instance = new PacketSender();
      ReadyScreen.instance = new ReadyScreen();
      LobbyScreen.instance = new LobbyScreen();
      GomokuBoardScreen.instance = new GomokuBoardScreen();
      BattleScreen.instance = new BattleScreen();
      // The ripple list is replaced only on devices that report pointer events.
      if(((Canvas)MainCanvas.instance).hasPointerEvents()) {
         pointerRipples = new Vector();
      }

   }

   public final void vibrate() {
      // Level 0 disables vibration; otherwise the level is the number of frames before run stops
      // the motor.
      if(VibrateSettingScreen.getInstance().vibrateLevel > 0) {
         Display.getDisplay(GameMidlet.instance).vibrate(500);
         // For example, level 3 stops the vibration on the third frame, about 150 ms at the 50 ms
         // frame pace, well before the 500 ms request ends.
         vibrateRemaining = VibrateSettingScreen.getInstance().vibrateLevel;
      }
   }

   public final void startThread() {
      (new Thread(this)).start();
   }

   public final void run() {
      // The loop runs until running is cleared, and each frame is wrapped so that one exception
      // does not end the thread.
      running = true;

      while(running) {
         try {
            if (vibrateRemaining > 0) {
               vibrateRemaining--;
               // vibrate(0) stops a vibration that is still running.
               if (vibrateRemaining == 0) {
                  Display.getDisplay(GameMidlet.instance).vibrate(0);
               }
            }
            long currentTime = System.currentTimeMillis();
            ++frameCount;
            // Roughly every 10001 frames, the game quits if the main menu is showing and no key
            // has been pressed for more than 20 seconds.
            if (frameCount > 10000) {
               // quit when idle on the main menu for a long time
               if (System.currentTimeMillis() - this.lastInputTime > 20000L
                     && currentScreen == mainMenu) {
                  ((MIDlet) GameMidlet.instance).notifyDestroyed();
               }

               frameCount = 0;
            }

            if (vibrateTicks > 0) {
               --vibrateTicks;
            }

            if (currentScreen != null) {
               ChatDialog chat;
               // The visible chat panel is updated every frame, on top of whatever else runs.
               if ((chat = ChatDialog.getInstance()).visible) {
                  chat.chatPanel.update();
               }

               // An exception in one layer skips the remaining layers for this frame but not the
               // rest of the frame.
               try {
                  for(int i = 0; i < screenLayers.size(); ++i) {
                     ((Popup)screenLayers.elementAt(i)).update();
                  }
               } catch (Exception e) {
                  ;
               }

               // A popup or the menu suspends onKeyFire, and the screen still ticks only if it is
               // a BaseScreen.
               if (activePopup != null) {
                  if (currentScreen instanceof BaseScreen) {
                     currentScreen.tick();
                  }

                  activePopup.handleInput();
               } else if (popupMenu.active) {
                  if (currentScreen instanceof BaseScreen) {
                     currentScreen.tick();
                  }

                  LayoutPanel menu = popupMenu;
                  // Eases scrollBase toward scrollPos in fixed point with 4 fraction bits, moving
                  // a quarter of the gap each frame. For a gap of 20, spareK gets 80 and
                  // scrollBase moves 5; for a gap of 3, spareK gets 12 and nothing moves, and the
                  // next frame gives 24, so it moves 1 and keeps 8.
                  if(LayoutPanel.scrollBase != LayoutPanel.scrollPos) {
                     LayoutPanel.spareL = LayoutPanel.scrollPos - LayoutPanel.scrollBase << 2;
                     LayoutPanel.spareK += LayoutPanel.spareL;
                     LayoutPanel.scrollBase += LayoutPanel.spareK >> 4;
                     LayoutPanel.spareK &= 15;
                  }

                  int step;
                  // Slides rightEdge toward y by half the distance each frame, at least 1. From
                  // 100 to 40 this gives 70, 55, 48, 44, 42, 41, 40.
                  if(menu.rightEdge > menu.y) {
                     if((step = menu.rightEdge - menu.y >> 1) < 1) {
                        step = 1;
                     }

                     menu.rightEdge -= step;
                  } else {
                     menu.rightEdge = menu.y;
                  }
                  // Halves the vertical offset that paint applies to the menu; a negative value
                  // becomes zero after one shift.
                  if(LayoutPanel.scrollLimit != 0) {
                     LayoutPanel.scrollLimit >>= 1;
                     if(LayoutPanel.scrollLimit < 0) {
                        LayoutPanel.scrollLimit = 0;
                     }
                  }

                  // Once the list is nearly settled past the top, the target snaps back to 0.
                  if(Math.abs(LayoutPanel.scrollPos - LayoutPanel.scrollBase) < 15 && LayoutPanel.scrollBase < 0) {
                     LayoutPanel.scrollPos = 0;
                  }

                  // Once the list is nearly settled past maxScroll, the target snaps back to
                  // maxScroll.
                  if(Math.abs(LayoutPanel.scrollPos - LayoutPanel.scrollBase) < 10 && LayoutPanel.scrollBase > LayoutPanel.maxScroll) {
                     LayoutPanel.scrollPos = LayoutPanel.maxScroll;
                  }

                  popupMenu.update();
               } else {
                  currentScreen.tick();
                  currentScreen.onKeyFire();
               }
            }

            // Cleared after the screens have seen it, which makes a release a one-frame event.
            pointerReleased = false;

            for(int i = 0; i < textEffects.size(); ++i) {
               FloatingText text = (FloatingText) textEffects.elementAt(i);
               text.update();
            }

            ((Canvas)MainCanvas.instance).repaint();
            // On RIM, run waits up to one second for paint to notify the lock; other devices block
            // in serviceRepaints. Either way, the next frame waits for painting.
            if(isRim) {
               synchronized(repaintLock) {
                  try {
                     repaintLock.wait(1000L);
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                  }
               }
            } else {
               ((Canvas)MainCanvas.instance).serviceRepaints();
            }

            // currentTime now holds how long this frame took.
            currentTime = System.currentTimeMillis() - currentTime;

            try {
               // Caps the loop at about 20 frames a second: a 30 ms frame sleeps 20 ms, and a slow
               // frame still sleeps 1 ms to yield.
               if(currentTime < 50L) {
                  Thread.sleep(50L - currentTime);
               } else {
                  Thread.sleep(1L);
               }
            } catch (InterruptedException e) {
               ;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   protected final void keyPressed(int keyCode) {
      // Stamps the time of every key press for the idle-quit check.
      this.lastInputTime = System.currentTimeMillis();
      int code = keyCode;
      // Keys that map to a directional or FIRE game action only set flags and return, so screens
      // never receive those codes through onKey.
      if(hasSoftKeyMapping) {
         switch(((Canvas)MainCanvas.instance).getGameAction(keyCode)) {
         case 1:
            keyHeld[2] = true;
            keyPressed[2] = true;
            return;
         case 2:
            keyHeld[4] = true;
            keyPressed[4] = true;
            return;
         case 5:
            keyHeld[6] = true;
            keyPressed[6] = true;
            return;
         case 6:
            keyHeld[8] = true;
            keyPressed[8] = true;
            return;
         case 8:
            keyHeld[5] = true;
            keyPressed[5] = true;
            return;
         // Codes -21 and -22 are renamed to -6 and -7, so the dispatch and the flag switch below
         // treat them as one.
         default:
            if(keyCode == -21) {
               code = -6;
            } else if(keyCode == -22) {
               code = -7;
            }
            break;
         }
      } else if(isRim) {
         // On RIM the raw codes -8, 1, 2, 5 and 6 set flags directly and return, as the
         // game-action path does.
         switch(keyCode) {
         case -8:
            keyHeld[5] = true;
            keyPressed[5] = true;
            return;
         case 1:
            keyHeld[2] = true;
            keyPressed[2] = true;
            return;
         case 2:
            keyHeld[4] = true;
            keyPressed[4] = true;
            return;
         case 5:
            keyHeld[6] = true;
            keyPressed[6] = true;
            return;
         case 6:
            keyHeld[8] = true;
            keyPressed[8] = true;
            return;
         }
      }

      // The key goes to activePopup first, then to the chat or the current screen, and to none of
      // them while the popup menu is active.
      if(activePopup != null) {
         activePopup.handleKey(code);
      } else if(!popupMenu.active) {
         if(ChatDialog.getInstance().visible) {
            ChatDialog chat = ChatDialog.getInstance();
            if(chat.visible) {
               chat.chatPanel.handleKey(code);
            }

            // The chat closes as soon as its text becomes empty after a key.
            if(chat.chatPanel.getText().equals("")) {
               chat.visible = false;
            }
         } else {
            currentScreen.onKey(code);
         }
      }

      // The flags are set after dispatch, so a screen handling onKey sees the flags as they were
      // before this press.
      switch(code) {
      case -39:
      case -2:
         keyHeld[8] = true;
         keyPressed[8] = true;
         return;
      case -38:
      case -1:
         keyHeld[2] = true;
         keyPressed[2] = true;
         return;
      case -22:
      case -7:
         keyHeld[13] = true;
         keyPressed[13] = true;
         return;
      case -21:
      case -6:
         keyHeld[12] = true;
         keyPressed[12] = true;
         return;
      case -5:
      case 10:
         keyHeld[5] = true;
         keyPressed[5] = true;
         return;
      case -4:
         keyHeld[6] = true;
         keyPressed[6] = true;
         return;
      case -3:
         keyHeld[4] = true;
         keyPressed[4] = true;
         return;
      case 35:
         keyHeld[11] = true;
         keyPressed[11] = true;
         return;
      case 42:
         keyHeld[10] = true;
         keyPressed[10] = true;
         return;
      default:
         return;
      }
   }

   protected final void keyReleased(int keyCode) {
      int code = keyCode;
      // Mirrors keyPressed's mapping so a release clears the same slot its press set.
      if(hasSoftKeyMapping) {
         switch(((Canvas)MainCanvas.instance).getGameAction(keyCode)) {
         case 1:
            keyHeld[2] = false;
            return;
         case 2:
            keyHeld[4] = false;
            return;
         case 5:
            keyHeld[6] = false;
            return;
         case 6:
            keyHeld[8] = false;
            return;
         case 8:
            keyHeld[5] = false;
            return;
         default:
            if(keyCode == -21) {
               code = -6;
            } else if(keyCode == -22) {
               code = -7;
            }
            break;
         }
      } else if(isRim) {
         switch(keyCode) {
         case -8:
            keyHeld[5] = false;
            return;
         case 1:
            keyHeld[2] = false;
            return;
         case 2:
            keyHeld[4] = false;
            return;
         case 5:
            keyHeld[6] = false;
            return;
         case 6:
            keyHeld[8] = false;
            return;
         default:
            // On RIM, code 27 is handled as -7 and releases slot 13.
            if(keyCode == 27) {
               code = -7;
            }
            break;
         }
      }

      switch(code) {
      case -39:
      case -2:
         keyHeld[8] = false;
         return;
      case -38:
      case -1:
         keyHeld[2] = false;
         return;
      case -22:
      case -7:
         keyHeld[13] = false;
         keyReleased[13] = true;
         return;
      case -21:
      case -6:
         keyHeld[12] = false;
         keyReleased[12] = true;
         return;
      case -5:
      case 10:
         keyHeld[5] = false;
         keyReleased[5] = true;
         return;
      case -4:
         keyHeld[6] = false;
         return;
      case -3:
         keyHeld[4] = false;
         return;
      case 35:
         keyHeld[11] = false;
         keyReleased[11] = true;
         return;
      case 42:
         keyHeld[10] = false;
         keyReleased[10] = true;
         return;
      default:
         return;
      }
   }

   protected final void pointerPressed(int x, int y) {
      // Each press queues a small ripple that paint draws at the touch point.
      pointerRipples.addElement(new MovingPoint(x, y));
      pressX = x;
      pressY = y;
      pointerX = x;
      pointerY = y;
   }

   protected final void pointerDragged(int x, int y) {
      // A drag turns on the cross effect, which paint draws at the current pointer position.
      rippleActive = true;
      pointerDown = true;
      pointerX = x;
      pointerY = y;
   }

   protected final void pointerReleased(int x, int y) {
      pointerDown = false;
      pointerReleased = true;
      pointerX = x;
      pointerY = y;
   }

   public static boolean isPointerInside(int x, int y, int w, int h) {
      // Hit test with inclusive edges that passes only while dragging or in the frame of a
      // release. For x=10 and w=20, pointerX 10 through 30 hit.
      return !pointerDown && !pointerReleased?false:(pointerX < x?false:(pointerX > x + w?false:(pointerY < y?false:pointerY <= y + h)));
   }

   public static void clearKeys() {
      // Press flags and the release event are cleared; held and released flags stay as they are.
      pointerReleased = false;

      for(int i = 0; i < 14; ++i) {
         keyPressed[i] = false;
      }

   }

   public static void addTextEffect(String text, int x, int y, int dur) {
      textEffects.addElement(new FloatingText(x, y, text, dur));
   }

   public static void addImageEffect(String text, int x, int y, int w, int h) {
      textEffects.addElement(new FloatingText(x, y, w, h, text));
   }

   protected final void paint(Graphics g) {
      if(currentScreen != null) {
         // The current screen is painted first, and the visible chat panel is drawn over it.
         currentScreen.paint(g);
         ChatDialog chat = ChatDialog.getInstance();
         if(chat.visible) {
            chat.chatPanel.paint(g);
         }

         g.setClip(0, 0, screenWidth, screenHeight);
      }

      // While the loading screen shows, the overlays are skipped, but RIM still needs the notify
      // or run would wait out its full second.
      if(currentScreen == LoadingScreen.instance) {
         if(isRim) {
            synchronized(repaintLock) {
               repaintLock.notify();
            }
         }

      } else {
         try {
            for(int i = 0; i < screenLayers.size(); ++i) {
               ((Popup)screenLayers.elementAt(i)).render(g);
            }
         } catch (Exception e) {
            ;
         }

         // Removes any translation left by the screen or the layers, so popups draw in screen
         // coordinates.
         g.translate(-g.getTranslateX(), -g.getTranslateY());
         g.setClip(0, 0, screenWidth, screenHeight);
         if(activePopup != null) {
            activePopup.paint(g);
         } else if(popupMenu.active) {
            LayoutPanel menu = popupMenu;
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            // Shifts the menu down by scrollLimit, which run halves each frame to give the
            // slide-in.
            g.translate(0, LayoutPanel.scrollLimit);
            // The clip is the menu box plus a 2-pixel border, and the origin moves to the menu's
            // corner for the frame drawing.
            g.setClip(menu.x - 2, menu.y - 2, menu.itemWidth + 5, menu.itemHeight + 5);
            g.translate(menu.x - 2, menu.y);
            hud.paintRect(g, 0, 0, menu.itemWidth + 4, menu.itemHeight + 2);
            g.setClip(1, 1, menu.itemWidth + 1, menu.itemHeight);
            // The inner translate subtracts scrollBase, so rows scroll inside the inner clip.
            g.translate(5, 3 - LayoutPanel.scrollBase);

            for(int i = 0; i < menu.items.size(); ++i) {
               g.setColor(0);
               // The selected row is filled with the highlight color before its label is drawn.
               if(i == menu.selected) {
                  g.setColor(14328855);
                  g.fillRect(-2, i * BaseScreen2.lineHeight, menu.itemWidth - 1, BaseScreen2.lineHeight);
               }

               BitmapFont.normalFont.drawText(g, ((MenuItem)menu.items.elementAt(i)).label, 0, 3 + i * BaseScreen2.lineHeight, 0);
            }

            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(-1000, -1000, 2000, 2000);
            int offsetY;
            int margin;
            // Short screens raise the soft-key labels less: at height 320 with a 12-pixel line the
            // baseline is 320-12-5+0 = 303, and at 176 it is 176-12-10+10 = 164.
            if(screenHeight > 200) {
               offsetY = 0;
               margin = 5;
            } else {
               offsetY = 10;
               margin = 10;
            }

            hud.paintIcon(g);
            // On RIM the left label is drawn at centerX, elsewhere at x=5.
            if(isRim) {
               BitmapFont.normalFont.drawText(g, "Chọn", centerX, screenHeight - BitmapFont.normalFont.getLineHeight() - margin + offsetY - 1, 2);
            } else {
               BitmapFont.normalFont.drawText(g, "Chọn", 5, screenHeight - BitmapFont.normalFont.getLineHeight() - margin + offsetY, 0);
            }

            BitmapFont.normalFont.drawText(g, "Không", screenWidth - 5, screenHeight - BitmapFont.normalFont.getLineHeight() - margin + offsetY - 1, 1);
         }

         for(int i = 0; i < textEffects.size(); ++i) {
            FloatingText text = (FloatingText)textEffects.elementAt(i);
            text.paint(g);
         }

         g.setColor(15269122);
         if(this.rippleActive) {
            g.fillRect(pointerX - this.rippleRadius + (this.rippleRadius << 1) / 2, pointerY - this.rippleRadius, 1, (this.rippleRadius << 1) + 1);
            g.fillRect(pointerX - this.rippleRadius, pointerY - this.rippleRadius + (this.rippleRadius << 1) / 2, (this.rippleRadius << 1) + 1, 1);
            if(frameCount % 2 == 0) {
               ++this.rippleRadius;
            }

            if(this.rippleRadius > 3) {
               this.rippleActive = false;
               this.rippleRadius = 0;
            }
         }

         // Each tap ripple grows one step per paint and is removed once its size passes 2; the
         // index steps back so the element after it is not skipped.
         if(((Canvas)MainCanvas.instance).hasPointerEvents() && pointerRipples.size() > 0) {
            for(int i = 0; i < pointerRipples.size(); ++i) {
               MovingPoint ripple = (MovingPoint)pointerRipples.elementAt(i);
               ripple.speed++;
               g.fillRect(ripple.posX + ripple.speed / 2, ripple.posY, 1, ripple.speed);
               g.fillRect(ripple.posX, ripple.posY + ripple.speed / 2, ripple.speed, 1);
               if(ripple.speed > 2) {
                  pointerRipples.removeElement(ripple);
                  --i;
               }
            }
         }

         // Wakes the RIM frame loop waiting in run once painting is done.
         if(isRim) {
            synchronized(repaintLock) {
               repaintLock.notify();
            }
         }

      }
   }

   public static void clearPopup() {
      // Releasing the popup returns key input to the menu, the chat or the screen.
      activePopup = null;
      dialog.highlighted = false;
   }

   public static void showMessage(String text) {
      // Single OK dialog whose action is ClearMessageAction; every show helper resets highlighted
      // to false.
      dialog.show(text, null, new MenuItem("OK", new ClearMessageAction()), null);
      activePopup = dialog;
      dialog.highlighted = false;
   }

   public static void showMessageWithCancel(String text) {
      dialog.show(text, null, new MenuItem("Cancel", new ClearDialogAction()), null);
      activePopup = dialog;
      dialog.highlighted = false;
   }

   public static void showMessageLocked(String text, boolean highlighted) {
      // highlighted is set after showMessage, because showMessage resets it to false.
      showMessage(text);
      dialog.highlighted = highlighted;
   }

   public static void showWaiting() {
      showMessageWithCancel("Xin chờ");
      dialog.highlighted = false;
   }

   public static void showConfirm(String text, Action action) {
      if(isRim) {
         // RIM passes two items, and other devices pass three, with the yes action repeated under
         // an empty label.
         dialog.show(text, null, new MenuItem("Có", action), new MenuItem("Không", new CloseOverlayAction()));
      } else {
         dialog.show(text, new MenuItem("Có", action), new MenuItem("", action), new MenuItem("Không", new CloseOverlayAction()));
      }

      activePopup = dialog;
      dialog.highlighted = false;
   }

   public static void showOk(String text, Action action) {
      dialog.show(text, null, new MenuItem("OK", action), null);
      activePopup = dialog;
      dialog.highlighted = false;
   }

   public static void showChoice(String text, Action yesAction, Action noAction) {
      if(isRim) {
         dialog.show(text, null, new MenuItem("Có", yesAction), new MenuItem("Không", noAction));
      } else {
         dialog.show(text, new MenuItem("Có", yesAction), new MenuItem("", yesAction), new MenuItem("Không", noAction));
      }

      activePopup = dialog;
      dialog.highlighted = false;
   }

   // groups digits in threes separated by dots
   public static String formatNumber(int value) {
      String result = "";
      // Loop bound only; the early break ends it once the remaining value is below 1000.
      int groups = value / 1000 + 1;

      for(int i = 0; i < groups; ++i) {
         // Negative inputs are below 1000 on the first pass, so they come back without separators.
         if(value < 1000) {
            result = new StringBuffer(String.valueOf(value)).append(result).toString();
            break;
         }

         int part = value % 1000;
         // Each group after the first is zero-padded to three digits. For example, 1234567 gives
         // .567, then .234.567, then 1.234.567, and 1005 gives 1.005.
         if(part == 0) {
            result = new StringBuffer(".000").append(result).toString();
         } else if(part < 10) {
            result = new StringBuffer(".00").append(part).append(result).toString();
         } else if(part < 100) {
            result = new StringBuffer(".0").append(part).append(result).toString();
         } else {
            result = new StringBuffer(".").append(part).append(result).toString();
         }

         value /= 1000;
      }

      return result;
   }

   public static MovingPoint computeRect(int scroll, int itemSize, int count, int viewSize) {
      // posX is the first visible index and posY the end index, which starts at count.
      MovingPoint range = new MovingPoint(0, count);
      if(scroll > 0) {
         range.posX = scroll / itemSize;
      }

      // Only a list taller than the view is trimmed. With scroll 45, item size 20, 10 items and a
      // 100-pixel view, this gives posX 2 and posY 2+5+2 = 9.
      if(range.posY * itemSize > viewSize) {
         range.posY = range.posX + viewSize / itemSize + 2;
         if(range.posY > count) {
            range.posY = count;
         }
      }

      return range;
   }

   public static int getPointerColumn(int top, int cellSize) {
      // Column from pointerX alone; for example, pointerX 95 with cellSize 30 gives 3.
      return pointerX / cellSize;
   }

   public static int getPointerRow(int top, int cellSize) {
      // Row counted from top; for example, pointerY 130 with top 40 and cellSize 30 gives 3.
      return (pointerY - top) / cellSize;
   }

   public final void commandAction(Command command, Displayable displayable) {
      // The RIM Menu command latches the same slot as the -6 soft key.
      if(command == menuCommand) {
         keyPressed[12] = true;
      }

   }
}
