import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RoomListScreen extends Screen
{
	 public String[] roomTypes = { "Phòng sơ cấp", 
				 					   "Phòng trung cấp", 
									   "Phòng VIP", 
									   "Đấu trường" };
     public String title = "PHÒNG TIẾN LÊN"; 
     
     private boolean moving;
     private int pendingDir = 0;
     private int labelWidth;
     private int selected;
     private static Image statusIcon, roomIcon;
     public static Command friendsButton; 
     private static RoomListScreen instance;
     private Tween[] slots;
	 public Vector items; 
     public int roomIndex;
     private int dragStartY = 0;
     private boolean dragging = false;
     
     static
     {
         Resources.open("/main");
         statusIcon = Resources.loadImage("stat");
         roomIcon = Resources.loadImage("room");
         Resources.close();
     }
     
     public static RoomListScreen getInstance()
     {
         if(instance == null)
             instance = new RoomListScreen();
         
         return instance;
     }
        
     public final void show()
     {
     	super.show();
        
     	pendingDir = 0;
        resetList();
        resetSlots();
        for(int i = 0; i < roomIndex; i++)
            shiftSlots(1);
        
        if(roomIndex == slots.length - 1)
            slots[0].targetX = GameCanvas.width;        
        for(int i = 0; i < GameCanvas.lobby.groupCount; i++)
            (slots[i]).x = (slots[i]).targetX;
     }

     public RoomListScreen()
     {
         leftCommand = new Command("Menu", new MenuAction(this));
         centerCommand = new Command("Vào", new EnterAction(this));
         rightCommand = new Command("Đóng", new CloseAction(this));
	     friendsButton = new Command("Bạn bè", new FriendsAction(this));
	     
	     slots = new Tween[GameCanvas.painter.getRoomGroups().length];
	     for(int i = 0; i < slots.length; i++)
	    	 slots[i] = new Tween(GameCanvas.width * i, 2);        
	     resetSlots();
      }

     private void resetSlots()
     {
         for(int i = 0; i < slots.length; i++)
        	 slots[i].x = GameCanvas.width * i;
                
         // on the first group the last slot waits one screen to the left
         if(roomIndex == 0)
         {
        	 slots[slots.length - 1].x = -GameCanvas.width;
        	 slots[slots.length - 1].y = 2;
         }
                    
         for(int i = 0; i < slots.length; i++)
         {
        	 slots[i].targetX = slots[i].x;
        	 slots[i].targetY = slots[i].y;
         }
     }
     
     private void shiftSlots(int i)
     {
         if(i == -1)
         {
             for(int s = 0; s < slots.length; s++)
             {
            	 slots[s].targetX += GameCanvas.width;
            	 slots[s].x = slots[s].x;
                            
                 // wrap around to the other side
                 if(slots[s].targetX >= GameCanvas.width * (slots.length - 1))
                 {
                     int op = s + 1;
                     if(op >= slots.length)
                         op = 0;
                     slots[s].x = slots[s].targetX = slots[op].x;
                 }
             }

         } 
         else
         if(i == 1)
         {
             for(int s = 0; s < slots.length; s++)
             {
            	 slots[s].targetX -= GameCanvas.width;
            	 slots[s].x = slots[s].x;
                 
                if(slots[s].targetX <= -GameCanvas.width * (slots.length - 1))
                {
                	int op = s - 1;
                	if(op < 0)
                		op = slots.length - 1;
                	slots[s].x = slots[s].targetX = slots[op].x;
                }
             }

         }
     }
     
     protected final void onSelect()
     {
         byte net_id;
         if((net_id = ((RoomInfo) items.elementAt(selected)).number) == -1 || pendingDir != 0)
             return;
         Client.getInstance().joinRoom(net_id);
         TableScreen.getInstance().reset();
         TableScreen.getInstance().selected = 0;
         Screen.scrollTarget = Screen.scrollY = 0;
         GameCanvas.showWaiting();
     }
        
     public final void paint(Graphics g)
     {
    	 GameCanvas.painter.drawHeader(g, "", "Tên phòng", "T.Thái");
         
    	 if(!moving)
         {
             Sprites.arrows.draw(0, GameCanvas.centerX - labelWidth / 2, 11, 6, 3, g);
    		 Sprites.arrows.draw(0, GameCanvas.centerX + labelWidth / 2, 12, 5, 3, g);
         }
    	 
         for(int i = 0; i < slots.length; i++)
         {
             if(GameCanvas.centerX + (slots[i].x + 40) > 0 && GameCanvas.centerX + (slots[i].x - 40) < GameCanvas.width)
            	 Fonts.large.drawString(g, "PHÒNG " + 
            			 Fonts.format(GameCanvas.painter.getRoomGroups()[i]), 
        		 			GameCanvas.centerX + slots[i].x, 2, 2);
         }
         
  		 paintList(g);
  		 g.translate(Screen.offsetX, 0);
         super.paint(g);
     }
     
     private void paintList(Graphics g)
     {
 		g.translate(0, 25 + Screen.rowHeight);
 		g.setClip(0, 1, 
 					GameCanvas.width, 
 					GameCanvas.height - Screen.commandBarHeight - 28 - Screen.rowHeight + (GameCanvas.width < 150 ? 10 : 0));
 		g.translate(0, -Screen.scrollY);
 		int ret = 0;
 		for(int p = 0; p < items.size(); p++)
 		{
 			if(p == selected)
 				GameCanvas.painter.drawHighlight(g, 1, ret, GameCanvas.width - 2, Screen.rowHeight);
 			RoomInfo room;
 			// a number of -1 marks a level header row
 			if((room = (RoomInfo)items.elementAt(p)).number == -1)
 			{
 				Fonts.small.drawString(g, roomTypes[room.level], 10, ret + 3, 0);
 				GameCanvas.painter.drawLine(g, 10, ret + 17, GameCanvas.width - 10, ret + 17);
 				ret += Screen.rowHeight + 3; 
 			} 
 			else 
 			{
 				g.drawImage(roomIcon, 10, ret + 2, 0);
 				Fonts.small.drawString(g, "Phòng " + room.number, 30, ret + 2, 0);
 				if(room.status >= 0 && room.status <= 2)
 					g.drawRegion(statusIcon, 0, room.status << 4, 16, 16, 0, 
 							GameCanvas.width - 20, ret + 3, 0);		
 				ret += Screen.rowHeight;
 			}		
 		}
     }
        
     public final void finishSwitch()
     {
         shiftSlots(pendingDir);
         resetList();
         pendingDir = 0;
     }

     private void switchGroup(int i)
     {
         if(moving || pendingDir != 0)
             return;
         roomIndex += i;
         if(roomIndex > slots.length - 1)
             roomIndex = 0;
         if(roomIndex < 0)
             roomIndex = slots.length - 1;
         GameCanvas.lobby.setGroup(roomIndex);
         pendingDir = i;
     }
     
     public final void handleInput()
     {
    	 super.handleInput();
         boolean move;
         if(move = GameCanvas.keys[8])
         {
        	 GameCanvas.keys[8] = false;
        	 if (++selected >= items.size())
        		 selected = 1;
        	 if(((RoomInfo) items.elementAt(selected)).number == -1)
        		 ++selected;
        	 if(selected >= items.size())
        		 selected = 1;
         } else 
        	 if(move = GameCanvas.keys[2])
        	 {
        		 GameCanvas.keys[2] = false;
        		 if(--selected < 0)
        			 selected = items.size() - 1;
        		 if(((RoomInfo) items.elementAt(selected)).number == -1)
        			 --selected;
        		 if(selected < 0)
        			 selected = items.size() - 1;
        	 } else 
	         if(GameCanvas.keys[4])
	         {
				 beginSwitch();
	             switchGroup(-1);
	             GameCanvas.keys[4] = false;
	         } else if(GameCanvas.keys[6])
	         {
				 beginSwitch();
	             switchGroup(1);
	             GameCanvas.keys[6] = false;
	         }
         
         if(GameCanvas.isReleased)
             if(GameCanvas.isTapIn(0, 8, GameCanvas.centerX, 16))
             {
     			 beginSwitch();
                 switchGroup(-1);
             } else if(GameCanvas.isTapIn(GameCanvas.centerX, 8, GameCanvas.width, 16))
             {
    			 beginPointerSwitch();
                 switchGroup(1);
             }
         if(GameCanvas.isDragging)
         {
             if(!dragging)
             {
                 dragStartY = Screen.scrollY;
                 dragging = true;
             }
             if((Screen.scrollTarget = dragStartY + (GameCanvas.pressY - GameCanvas.pointerY)) < -30)
                 Screen.scrollTarget = -30;
             if(Screen.scrollTarget > Screen.maxScroll + 30)
                 Screen.scrollTarget = Screen.maxScroll + 30;
         }
         if(GameCanvas.isReleased)
         {
             dragging = false;
             int dy;
             // a short movement counts as a tap on a row
             if(Math.abs(dy = GameCanvas.pressY - GameCanvas.pointerY) < 10)
             {
                 int topY = 25 + Screen.rowHeight - 3;
                 int row=(Screen.scrollTarget + GameCanvas.pointerY - topY) / Screen.rowHeight;
				 if(row == selected)
				 { 
 					if (centerCommand != null) 
 						centerCommand.action.execute();
 					else if (leftCommand != null)
 						leftCommand.action.execute(); 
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
             if ((Screen.scrollTarget = selected * Screen.rowHeight - (GameCanvas.height - 35 - Screen.rowHeight - Screen.commandBarHeight) / 2) > Screen.maxScroll)
               	  Screen.scrollTarget = Screen.maxScroll;
             if(Screen.scrollTarget < 0)
                 Screen.scrollTarget = 0;
             if(selected == items.size() - 1 || selected == 0)
             	Screen.scrollY = Screen.scrollTarget;
         }
     }
        
     public final void update()
     {
    	 int hasVisible = 0;
         Screen.updateScroll();

         if(Math.abs(Screen.scrollTarget - Screen.scrollY) < 15 && Screen.scrollY < 0)
             Screen.scrollTarget = 0;
         if(Math.abs(Screen.scrollTarget - Screen.scrollY) < 10 && Screen.scrollY > Screen.maxScroll)
             Screen.scrollTarget = Screen.maxScroll;
         
         for(int i = 0; i < slots.length; i++)
        	 if((slots[i]).update() == -1)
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
         byte lastFree = -1;
         sortByLevel(roomList, 0, roomList.size() - 1);
         for(int i = 0; i < roomList.size(); i++)
         {
             RoomInfo room;
             byte t = (room = (RoomInfo) roomList.elementAt(i)).level;
             // add a header row before the first room of each level
             if(lastFree < t)
             {
                 items.addElement(new RoomInfo((byte) -1, (byte) 0, (byte) 0, (byte) t));
                 lastFree = t;
             }
             // keep rooms ordered by number below their header
             int pos = items.size() - 1;
             RoomInfo item;
             while(pos > 0 && 
            		 (item = (RoomInfo)items.elementAt(pos)).number != -1 && item.number > room.number)
                 pos--;
             items.insertElementAt(room, pos + 1);
         }

         resetList();        
     }
     
     private void resetList()
     {
         Screen.scrollTarget = Screen.scrollY = 0;
         selected = 1;
         Screen.maxScroll = items.size() * Screen.rowHeight - (GameCanvas.height - 60 - Screen.commandBarHeight);
         if(Screen.maxScroll < 0)
             Screen.maxScroll = 0;
		 labelWidth = Fonts.large.stringWidth("PHONG " + 
 			Fonts.format(GameCanvas.painter.getRoomGroups()[roomIndex]) + 10 );
     }
     
     // quicksort by level
     private static void sortByLevel(Vector n, int i, int j)
     {
	     if(j - i <= 0)
	    	 return;
	     byte pivot = (((RoomInfo)n.elementAt(j)).level);
	     
	     int end = j; int start = i;
	     Vector result = n;
	 	 int p = start - 1; 
    	 int q = end;
	 	 while(true)
	 	 {
	 		 while(((RoomInfo)result.elementAt(++p)).level < pivot) ;
	 		 while(q > 0 && ((RoomInfo)result.elementAt(--q)).level > pivot);
	 		 if(p >= q)
	 			 break;
	 		 swap(result, p, q);
	 	 }
	 	 swap(result, p, end);
	 	 
	     sortByLevel(n, i, p-1);
	     sortByLevel(n, p+1, j);
     }
     
     private static void swap(Vector n, int i, int j)
     {
     	 Object tmp = n.elementAt(j);
 		 n.setElementAt(n.elementAt(i), j);
 		 n.setElementAt(tmp, i);
     }
}
