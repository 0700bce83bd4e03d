/*
 * Shows the rooms of one room group and lets the player pick a room or switch to another group.
 * setRooms sorts the received rooms by level, inserts a header row before each level and keeps
 * room numbers ascending beneath it; resetList then recomputes selection, scroll limit and title
 * width. One MovingPoint per hud item carries each group title sideways; tick advances them while
 * onKeyFire turns keys, taps and drags into selection, scrolling and group changes. A group change
 * happens in two calls: switchGroup records pendingDir, and finishSwitch later shifts the titles
 * and rebuilds the list, with onSelect refusing to act in between. The list's scroll position
 * lives in BaseScreen2's shared shakeTarget and shakeOffset fields.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RoomListScreen extends BaseScreen2
{
	 /**
	  * Indexed by a header row's value, so only levels 0 to 3 have a label.
	  */
	 public String[] roomTypes = { "Phòng sơ cấp", 
				 					   "Phòng trung cấp", 
									   "Phòng VIP", 
									   "Đấu trường" };
     public String title = "PHÒNG TIẾN LÊN"; 
     
     /**
      * True while any title slot is still travelling; paint hides the arrows and switchGroup
      * ignores input meanwhile.
      */
     private boolean moving;
     /**
      * Direction, -1 or 1, of a group switch started by switchGroup and not yet applied by
      * finishSwitch; 0 when none is pending.
      */
     private int pendingDir = 0;
     /**
      * Width of the current group title plus 10 pixels; the arrows are drawn half of it either
      * side of centre.
      */
     private int labelWidth;
     /**
      * Index into items of the highlighted row; resetList sets it to 1, the first row under the
      * leading header.
      */
     private int selected;
     private static Image statusIcon, roomIcon;
     public static MenuItem friendsButton; 
     private static RoomListScreen instance;
     /**
      * One horizontal position per group title, measured from the screen centre when painted.
      */
     private MovingPoint[] slots;
	 /**
	  * Flat display list of StatusBytes mixing header rows (kind -1) with room rows.
	  */
	 public Vector items; 
     public int roomIndex;
     /**
      * Scroll offset captured when a drag begins, so the drag moves relative to it.
      */
     private int dragStartY = 0;
     private boolean dragging = false;
     
     static
     {
         // Both images are taken while the archive is loaded, before reset is called.
         ResourceArchive.load("/main");
         statusIcon = ResourceArchive.getImage("stat");
         roomIcon = ResourceArchive.getImage("room");
         ResourceArchive.reset();
     }
     
     public static RoomListScreen getInstance()
     {
         if(instance == null)
             instance = new RoomListScreen();
         
         return instance;
     }
        
     public final void onEnter()
     {
     	super.onEnter();
        
     	pendingDir = 0;
        resetList();
        resetSlots();
        // Replays one forward shift per group before roomIndex, so titles start where step-by-step
        // switching would leave them; roomIndex 2 applies shiftSlots(1) twice.
        for(int i = 0; i < roomIndex; i++)
            shiftSlots(1);
        
        // On the last group, slot 0 waits one screen to the right so it comes in next when
        // wrapping forward.
        if(roomIndex == slots.length - 1)
            slots[0].targetX = GameScreen.screenWidth;        
        // Copies targets into positions so titles appear in place on entry without animating; only
        // the first statusBar.pageCount slots are snapped.
        for(int i = 0; i < GameScreen.statusBar.pageCount; i++)
            (slots[i]).posX = (slots[i]).targetX;
     }

     public RoomListScreen()
     {
         leftSoftKey = new MenuItem("Menu", new ShowTableMenuAction(this));
         rightSoftKey = new MenuItem("Vào", new RoomExitAction(this));
         activeCommand = new MenuItem("Đóng", new ShowRoomMenuAction(this));
	     friendsButton = new MenuItem("Bạn bè", new ShowLobbyAction(this));
	     
	     // Slot i starts i screen widths right of centre, so only slot 0's title is on screen at
	     // first.
	     slots = new MovingPoint[GameScreen.hud.getItems().length];
	     for(int i = 0; i < slots.length; i++)
	    	 slots[i] = new MovingPoint(GameScreen.screenWidth * i, 2);        
	     resetSlots();
      }

     private void resetSlots()
     {
         for(int i = 0; i < slots.length; i++)
        	 slots[i].posX = GameScreen.screenWidth * i;
                
         // on the first group the last slot waits one screen to the left
         if(roomIndex == 0)
         {
        	 slots[slots.length - 1].posX = -GameScreen.screenWidth;
        	 slots[slots.length - 1].posY = 2;
         }
                    
         // Targets equal positions after a reset, so tick finds nothing to animate.
         for(int i = 0; i < slots.length; i++)
         {
        	 slots[i].targetX = slots[i].posX;
        	 slots[i].targetY = slots[i].posY;
         }
     }
     
     /**
      * Moves every title target one screen width: -1 to the right, 1 to the left. A slot passing
      * the far end jumps to its neighbour's position instead of sliding across; with four slots
      * and width 176, moving right wraps at targetX 528.
      */
     private void shiftSlots(int i)
     {
         if(i == -1)
         {
             for(int s = 0; s < slots.length; s++)
             {
            	 slots[s].targetX += GameScreen.screenWidth;
            	 slots[s].posX = slots[s].posX;
                            
                 // wrap around to the other side
                 if(slots[s].targetX >= GameScreen.screenWidth * (slots.length - 1))
                 {
                     int op = s + 1;
                     if(op >= slots.length)
                         op = 0;
                     slots[s].posX = slots[s].targetX = slots[op].posX;
                 }
             }

         } 
         else
         if(i == 1)
         {
             for(int s = 0; s < slots.length; s++)
             {
            	 slots[s].targetX -= GameScreen.screenWidth;
            	 slots[s].posX = slots[s].posX;
                 
                // Mirror of the -1 case: a slot reaching (n-1) screens left takes the previous
                // slot's position, index 0 taking the last slot's.
                if(slots[s].targetX <= -GameScreen.screenWidth * (slots.length - 1))
                {
                	int op = s - 1;
                	if(op < 0)
                		op = slots.length - 1;
                	slots[s].posX = slots[s].targetX = slots[op].posX;
                }
             }

         }
     }
     
     /**
      * Header rows and a pending group switch are ignored; otherwise the room number (kind) is
      * sent as a table list request, the table screen restarts at its first row, scrolling is
      * zeroed and the waiting indicator shown.
      */
     protected final void onSelect()
     {
         byte net_id;
         if((net_id = ((StatusBytes) items.elementAt(selected)).kind) == -1 || pendingDir != 0)
             return;
         MessageSender.getInstance().sendTableListRequest(net_id);
         TableListScreen.getInstance().resetAll();
         TableListScreen.getInstance().selected = 0;
         BaseScreen2.shakeTarget = BaseScreen2.shakeOffset = 0;
         GameScreen.showWaiting();
     }
        
     public final void paint(Graphics g)
     {
    	 GameScreen.hud.paintThreeText(g, "", "Tên phòng", "T.Thái");
         
    	 if(!moving)
         {
             InventoryScreen.arrowSprite.drawWithFlag(0, GameScreen.centerX - labelWidth / 2, 11, 6, 3, g);
    		 InventoryScreen.arrowSprite.drawWithFlag(0, GameScreen.centerX + labelWidth / 2, 12, 5, 3, g);
         }
    	 
         for(int i = 0; i < slots.length; i++)
         {
             // A title is drawn only while part of an 80-pixel band around its centre lies on
             // screen.
             if(GameScreen.centerX + (slots[i].posX + 40) > 0 && GameScreen.centerX + (slots[i].posX - 40) < GameScreen.screenWidth)
            	 BitmapFont.bigFont.drawText(g, "PHÒNG " + 
            			 BitmapFont.removeVietnameseAccents(GameScreen.hud.getItems()[i]), 
        		 			GameScreen.centerX + slots[i].posX, 2, 2);
         }
         
  		 paintList(g);
  		 g.translate(BaseScreen2.slideX, 0);
         super.paint(g);
     }
     
     private void paintList(Graphics g)
     {
 		// Moves the origin below the title and column header, clips to the list area (10 pixels
 		// taller on screens narrower than 150) and shifts up by the scroll offset.
 		g.translate(0, 25 + BaseScreen2.lineHeight);
 		g.setClip(0, 1, 
 					GameScreen.screenWidth, 
 					GameScreen.screenHeight - BaseScreen2.screenMargin - 28 - BaseScreen2.lineHeight + (GameScreen.screenWidth < 150 ? 10 : 0));
 		g.translate(0, -BaseScreen2.shakeOffset);
 		int ret = 0;
 		for(int p = 0; p < items.size(); p++)
 		{
 			if(p == selected)
 				GameScreen.hud.paintBox(g, 1, ret, GameScreen.screenWidth - 2, BaseScreen2.lineHeight);
 			StatusBytes room;
 			// a number of -1 marks a level header row
 			if((room = (StatusBytes)items.elementAt(p)).kind == -1)
 			{
 				// Header rows take 3 extra pixels and get an underline at ret + 17.
 				BitmapFont.normalFont.drawText(g, roomTypes[room.value], 10, ret + 3, 0);
 				GameScreen.hud.paintGrid(g, 10, ret + 17, GameScreen.screenWidth - 10, ret + 17);
 				ret += BaseScreen2.lineHeight + 3; 
 			} 
 			else 
 			{
 				g.drawImage(roomIcon, 10, ret + 2, 0);
 				BitmapFont.normalFont.drawText(g, "Phòng " + room.kind, 30, ret + 2, 0);
 				// statusIcon is a vertical strip of 16x16 frames; level picks the frame at
 				// level*16, so level 2 draws from y 32.
 				if(room.level >= 0 && room.level <= 2)
 					g.drawRegion(statusIcon, 0, room.level << 4, 16, 16, 0, 
 							GameScreen.screenWidth - 20, ret + 3, 0);		
 				ret += BaseScreen2.lineHeight;
 			}		
 		}
     }
        
     /**
      * Second half of a group change: applies the stored direction to the titles, rebuilds the
      * list layout for the new roomIndex and clears pendingDir so rooms can be selected again.
      */
     public final void finishSwitch()
     {
         shiftSlots(pendingDir);
         resetList();
         pendingDir = 0;
     }

     /**
      * roomIndex wraps within 0 to slots.length-1, so 1 from the last group goes to 0 and -1 from
      * 0 goes to the last.
      */
     private void switchGroup(int i)
     {
         if(moving || pendingDir != 0)
             return;
         roomIndex += i;
         if(roomIndex > slots.length - 1)
             roomIndex = 0;
         if(roomIndex < 0)
             roomIndex = slots.length - 1;
         ItemGridScreen.setShowingList(GameScreen.statusBar, true); // the room list may be reached from the hub's icons, by an invitation
         GameScreen.statusBar.handleMenuChoice(roomIndex);
         pendingDir = i;
     }
     
     public final void onKeyFire()
     {
    	 super.onKeyFire();
         boolean move;
         // Keys 8 and 2 move the selection down and up, 4 and 6 switch group; each handled flag is
         // cleared so a press acts once.
         if(move = GameScreen.keyPressed[8])
         {
        	 GameScreen.keyPressed[8] = false;
        	 // Wrapping down lands on 1, not 0, because index 0 is the first header; a header met
        	 // on the way is skipped by one more step.
        	 if (++selected >= items.size())
        		 selected = 1;
        	 if(((StatusBytes) items.elementAt(selected)).kind == -1)
        		 ++selected;
        	 if(selected >= items.size())
        		 selected = 1;
         } else 
        	 if(move = GameScreen.keyPressed[2])
        	 {
        		 GameScreen.keyPressed[2] = false;
        		 // Moving up wraps to the last row and steps once more over a header.
        		 if(--selected < 0)
        			 selected = items.size() - 1;
        		 if(((StatusBytes) items.elementAt(selected)).kind == -1)
        			 --selected;
        		 if(selected < 0)
        			 selected = items.size() - 1;
        	 } else 
	         if(GameScreen.keyPressed[4])
	         {
				 slideInFromRight();
	             switchGroup(-1);
	             GameScreen.keyPressed[4] = false;
	         } else if(GameScreen.keyPressed[6])
	         {
				 slideInFromLeft();
	             switchGroup(1);
	             GameScreen.keyPressed[6] = false;
	         }
         
         // A tap on the left half of the title band switches back a group, on the right half
         // forward.
         if(GameScreen.pointerReleased)
             if(GameScreen.isPointerInside(0, 8, GameScreen.centerX, 16))
             {
     			 slideInFromRight();
                 switchGroup(-1);
             } else if(GameScreen.isPointerInside(GameScreen.centerX, 8, GameScreen.screenWidth, 16))
             {
    			 slideInFromLeft();
                 switchGroup(1);
             }
         if(GameScreen.pointerDown)
         {
             if(!dragging)
             {
                 dragStartY = BaseScreen2.shakeOffset;
                 dragging = true;
             }
             // Dragging scrolls by the finger's travel from pressY, allowing 30 pixels of
             // overscroll past either end, which tick later pulls back.
             if((BaseScreen2.shakeTarget = dragStartY + (GameScreen.pressY - GameScreen.pointerY)) < -30)
                 BaseScreen2.shakeTarget = -30;
             if(BaseScreen2.shakeTarget > BaseScreen2.leftOffset + 30)
                 BaseScreen2.shakeTarget = BaseScreen2.leftOffset + 30;
         }
         if(GameScreen.pointerReleased)
         {
             dragging = false;
             int dy;
             // a short movement counts as a tap on a row
             if(Math.abs(dy = GameScreen.pressY - GameScreen.pointerY) < 10)
             {
                 // The tapped row comes from the scroll target and list top, counting lineHeight
                 // per row. Tapping the already selected row runs the right soft key action, or
                 // the left one if there is none; then the selection moves to the tapped row,
                 // clamped to the list.
                 int topY = 25 + BaseScreen2.lineHeight - 3;
                 int row=(BaseScreen2.shakeTarget + GameScreen.pointerY - topY) / BaseScreen2.lineHeight;
				 if(row == selected)
				 { 
 					if (rightSoftKey != null) 
 						rightSoftKey.action.run();
 					else if (leftSoftKey != null)
 						leftSoftKey.action.run(); 
				 } 
				 selected = row;
                 if(selected < 0)
                     selected = 0;
                 if (selected >= items.size())
               	  	 selected = items.size() - 1;
             }
         }
         if(move)
         {
             // After a key move the selected row is centred in the visible list area, clamped to
             // 0..leftOffset; at the first or last row the offset jumps there instead of easing.
             if ((BaseScreen2.shakeTarget = selected * BaseScreen2.lineHeight - (GameScreen.screenHeight - 35 - BaseScreen2.lineHeight - BaseScreen2.screenMargin) / 2) > BaseScreen2.leftOffset)
               	  BaseScreen2.shakeTarget = BaseScreen2.leftOffset;
             if(BaseScreen2.shakeTarget < 0)
                 BaseScreen2.shakeTarget = 0;
             if(selected == items.size() - 1 || selected == 0)
             	BaseScreen2.shakeOffset = BaseScreen2.shakeTarget;
         }
     }
        
     /**
      * Advances the slide, snaps overscroll back once nearly settled (within 15 pixels above the
      * top, 10 past the bottom) and steps every title slot.
      */
     public final void tick()
     {
    	 int hasVisible = 0;
         BaseScreen2.updateSlide();

         if(Math.abs(BaseScreen2.shakeTarget - BaseScreen2.shakeOffset) < 15 && BaseScreen2.shakeOffset < 0)
             BaseScreen2.shakeTarget = 0;
         if(Math.abs(BaseScreen2.shakeTarget - BaseScreen2.shakeOffset) < 10 && BaseScreen2.shakeOffset > BaseScreen2.leftOffset)
             BaseScreen2.shakeTarget = BaseScreen2.leftOffset;
         
         // moving ends true if any slot's step returned something other than -1; hasVisible stops
         // a later settled slot from clearing it.
         for(int i = 0; i < slots.length; i++)
        	 if((slots[i]).moveTowardTarget() == -1)
        	 {
        		 if(hasVisible == 0)
        			 moving = false;
        	 } else
        	 {
        		 hasVisible = 1;
        		 moving = true;
        	 }						
     }
     
     public final void setRooms(Vector roomList)
     {
         items = new Vector();
         // Highest level that already has a header; starting at -1 gives the first room one, and
         // because roomList is sorted each level gets one header.
         byte lastFree = -1;
         sortByLevel(roomList, 0, roomList.size() - 1);
         for(int i = 0; i < roomList.size(); i++)
         {
             StatusBytes room;
             byte t = (room = (StatusBytes) roomList.elementAt(i)).value;
             // add a header row before the first room of each level
             if(lastFree < t)
             {
                 items.addElement(new StatusBytes((byte) -1, (byte) 0, (byte) 0, (byte) t));
                 lastFree = t;
             }
             // keep rooms ordered by number below their header
             int pos = items.size() - 1;
             StatusBytes item;
             while(pos > 0 && 
            		 (item = (StatusBytes)items.elementAt(pos)).kind != -1 && item.kind > room.kind)
                 pos--;
             items.insertElementAt(room, pos + 1);
         }

         resetList();        
     }
     
     private void resetList()
     {
         BaseScreen2.shakeTarget = BaseScreen2.shakeOffset = 0;
         selected = 1;
         // leftOffset is the largest scroll, list height minus visible height, never below 0; 12
         // rows of 20 pixels on a 220-pixel screen with margin 10 give 240 - 150 = 90.
         BaseScreen2.leftOffset = items.size() * BaseScreen2.lineHeight - (GameScreen.screenHeight - 60 - BaseScreen2.screenMargin);
         if(BaseScreen2.leftOffset < 0)
             BaseScreen2.leftOffset = 0;
		 // Measured on the accent-free title, matching what paint draws.
		 labelWidth = BitmapFont.bigFont.getTextWidth("PHONG " + 
 			BitmapFont.removeVietnameseAccents(GameScreen.hud.getItems()[roomIndex])) + 10;
     }
     
     // quicksort by level
     private static void sortByLevel(Vector n, int i, int j)
     {
	     if(j - i <= 0)
	    	 return;
	     // Partitions around the last element's value: p scans up to a value not below the pivot,
	     // q down to one not above it, such pairs are swapped, and the pivot ends at p before both
	     // sides are sorted in place.
	     byte pivot = (((StatusBytes)n.elementAt(j)).value);
	     
	     int end = j; int start = i;
	     Vector result = n;
	 	 int p = start - 1; 
    	 int q = end;
	 	 while(true)
	 	 {
	 		 while(((StatusBytes)result.elementAt(++p)).value < pivot) ;
	 		 while(q > 0 && ((StatusBytes)result.elementAt(--q)).value > pivot);
	 		 if(p >= q)
	 			 break;
	 		 swap(result, p, q);
	 	 }
	 	 swap(result, p, end);
	 	 
	     sortByLevel(n, i, p-1);
	     sortByLevel(n, p+1, j);
     }
     
     /**
      * Exchanges the elements at i and j in place.
      */
     private static void swap(Vector n, int i, int j)
     {
     	 Object tmp = n.elementAt(j);
 		 n.setElementAt(n.elementAt(i), j);
 		 n.setElementAt(tmp, i);
     }
}
