/*
 * A singleton screen with three sliding tabs, chosen by menuLevel 0, 1 and 2: profile fields, a
 * grid of owned items, and wrapped text lines. setMenuLevel is the one place that switches tabs.
 * It wraps menuLevel, moves the three title slots, and recomputes the geometry (itemTotal,
 * columns, rowHeight, rowCount, viewHeight) and the scroll limit BaseScreen2.leftOffset that
 * onKeyFire, tick and paint read. onKeyFire moves the cursor by key or pointer and keeps it in
 * view by setting BaseScreen2.shakeTarget. Profile fields are edited in a text popup opened by
 * openPopup and applied by confirmPopup, which rebuilds profileLines.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ProfileScreen extends BaseScreen2 {
	private static ProfileScreen instance;
	/**
	 * Prefixes for profileLines 0 to 6; openPopup measures entry cursor - 1 so the editor starts
	 * right after the label of the selected row.
	 */
	private static String[] fieldLabels = { "Họ tên: ", "Giới tính: ", "Năm sinh: ", "Địa chỉ: ", "Thành phố: ", "Số CMND: ", "Mật khẩu: " };
	/**
	 * Listed in this order by openPopup for cursor 5; each SelectOptionAction receives its index
	 * into this array.
	 */
	public static final String[] cityNames = { "Hà Nội", "tp.HCM", "Hải Phòng", "Huế", "Đà Nẵng", "Nha Trang", "Vũng Tàu", "Cần Thơ", "Khác" };
	/**
	 * Title i is drawn at slots[i], so sliding the slots moves the titles.
	 */
	private static String[] tabTitles = { "THÔNG TIN", "TÀI SẢN", "THÀNH TÍCH" };
	/**
	 * 0 is the profile tab, 1 the item grid, 2 the text lines; onEnter sets 1 and then steps back
	 * to 0.
	 */
	private int menuLevel = 0;
	/**
	 * On tab 0, value 0 is the description box and value i + 1 is profileLines[i]; on tab 1 it is
	 * an index into items.
	 */
	private int cursor = 0;
	private int rowCount = 0;
	private int columns = 1;
	/**
	 * Pixel size of one row, or on tab 1 the side of a square cell; tab 0 uses 1 and spaces its
	 * rows 20 px apart in the drawing code.
	 */
	private int rowHeight;
	private int viewHeight;
	/**
	 * Number of selectable positions, kept at least 1 even when there is nothing to show.
	 */
	private int itemTotal;
	/**
	 * scrollPos is eased toward scrollTarget in tick; setMenuLevel sets the target to -200 per tab
	 * level.
	 */
	private static int scrollTarget;
	private static int scrollPos;
	private static int scrollVelocity;
	private static int scrollStep;
	/**
	 * Its name, type, price, icon, detail and description fill profileLines 0, 1, 2, 3, 4 and 5
	 * respectively.
	 */
	ProductInfo player;
	/**
	 * Allocated with seven entries in open; setMenuLevel reads its length, so open must run before
	 * the first tab switch.
	 */
	private String[] profileLines;
	MenuItem editCommand;
	private MenuItem useCommand;
	private MenuItem chooseCommand;
	/**
	 * BetEntry objects shown on tab 1; resetView requests them from the server while this is null.
	 */
	public Vector items;
	/**
	 * Result of wrapping the body passed to setText; shown on tab 2.
	 */
	private String[] textLines;
	/**
	 * Set by every field edit in confirmPopup and read back through isDirty.
	 */
	private boolean profileChanged;
	private MovingPoint[] slots;
	/**
	 * Set to plus or minus 5 by a tab switch, then stepped back to 0 in tick; paint uses it to
	 * nudge the arrows.
	 */
	private int slideOffset = 0;
	/**
	 * On tab 2, the number of rows that fill half the view; the cursor is kept at least this far
	 * from either end.
	 */
	private int edgeOffset = 0;
	/**
	 * True while any title slot is still moving; the arrows are hidden meanwhile.
	 */
	private boolean animating = false;
	private boolean popupOpen = false;
	private Container popup;
	private MenuItem closeCommand;
	private int dragOrigin = 0;
	private boolean dragActive = false;
	/**
	 * These points scroll over-wide texts horizontally; they are reset to (0, 1) whenever the
	 * cursor or the text changes.
	 */
	private MovingPoint tipScroll = new MovingPoint(0, 1);
	private MovingPoint nameScroll = new MovingPoint(0, 1);
	private MovingPoint valueScroll = new MovingPoint(0, 1);

	public static ProfileScreen getInstance() {
		if (instance == null)
			return instance = new ProfileScreen();
		return instance;
	}

	/**
	 * Puts the title slots at off-left, centre and off-right with targets equal to positions, then
	 * steps the level from 1 to 0. With centerX 120 and screenWidth 240, setMenuLevel(-1) sends
	 * slot 0 toward 120 and slot 1 toward 290; slot 2 would reach 460, which passes the 410 limit,
	 * so it snaps to -50.
	 */
	public void onEnter() {
		menuLevel = 1;
		animating = false;
		slots[0].posX = -50;
		slots[0].posY = 2;
		slots[1].posX = GameScreen.centerX;
		slots[1].posY = 2;
		slots[2].posX = GameScreen.screenWidth + 50;
		slots[2].posY = 2;
		for (int index = 0; index < 3; index++) {
			slots[index].targetX = slots[index].posX;
			slots[index].targetY = slots[index].posY;
		}
		setMenuLevel(-1);
		super.onEnter();
	}

	public ProfileScreen() {
		// Each soft-key command wraps an action built with this screen; closeCommand starts as the
		// active command.
		closeCommand = new MenuItem("Đóng", new ConnectionCheckAction(this));
		editCommand = new MenuItem("Sửa đổi", new SaveStateAction(this));
		useCommand = new MenuItem("Sử dụng", new ScreenRefreshAction(this));
		chooseCommand = new MenuItem("Chọn", new ScreenCloseAction(this));
		slots = (new MovingPoint[] { new MovingPoint(-50, 2), new MovingPoint(GameScreen.centerX, 2),
				new MovingPoint(GameScreen.screenWidth + 50, 2)});
		for (int index = 0; index < 3; index++) {
			slots[index].targetX = slots[index].posX;
			slots[index].targetY = slots[index].posY;
		}
		activeCommand = closeCommand;
	}

	/**
	 * Sends every entry whose folded flag is set; if none is set, it sends just the entry under
	 * the cursor. For example, with entries 1 and 3 flagged the vector holds those two, and with
	 * none flagged it holds items[cursor].
	 */
	protected void submitSelected() {
		Vector selectedItems = new Vector();
		for (int index = 0; index < items.size(); index++) {
			BetEntry entry;
			if ((entry = (BetEntry) items.elementAt(index)).folded)
				selectedItems.addElement(entry);
		}
		if (selectedItems.size() == 0)
			selectedItems.addElement((BetEntry) items.elementAt(cursor));
		MessageSender.getInstance().sendVectorOfCards(selectedItems);
	}

	/**
	 * Flips the folded flag of the entry under the cursor; paintItems draws that flag behind the
	 * cell.
	 */
	protected void toggleSelected() {
		BetEntry entry;
		(entry = (BetEntry) items.elementAt(cursor)).folded = !entry.folded;
	}

	protected void openPopup() {
		ProfileScreen self = this;
		// The popup is created once and reused; only its position, size and input type change
		// between uses.
		if (self.popup == null) {
			self.popup = new Container();
			self.popup.y = GameScreen.centerY - 5;
			self.popup.width = 100;
			self.popup.height = BaseScreen2.lineHeight + 2;
			self.popup.focused = true;
			self.popup.setInputType(0);
		}
			// Rows 0, 1 and 4 get input type 0 and rows 3 and 6 get type 1. Rows 2 and 5 open
			// choice menus, row 7 opens the password dialog, and these three leave popupOpen
			// untouched.
			switch(cursor)
			{
				case 0:
					popup.setInputType(0);
					popupOpen = true;
					break;

				case 1:
					popup.setInputType(0);
					popupOpen = true;
					break;

				case 2:
				{
					MenuItem maleItem = new MenuItem("Nam", new SetStateOneAction(this));
					MenuItem femaleItem = new MenuItem("Nữ", new SetStateTwoAction(this));
					Vector genderOptions = new Vector();
					genderOptions.addElement(maleItem);
					genderOptions.addElement(femaleItem);
					GameScreen.popupMenu.layout(genderOptions, 2);
					break;
				}

				case 3:
					popupOpen = true;
					popup.setInputType(1);
					break;

				case 4:
					popup.setInputType(0);
					popupOpen = true;
					break;

				case 5:
				{
					Vector cityOptions = new Vector();
					for(int i = 0; i < cityNames.length; i++)
						cityOptions.addElement(new MenuItem(cityNames[i], new SelectOptionAction(this, i)));

					GameScreen.popupMenu.layout(cityOptions, 2);
					break;
				}

				case 6:
					popupOpen = true;
					popup.setInputType(1);
					break;
					
				case 7:
					GameScreen.statusBar.openPasswordDialog(this);
					break;
			
			}
		// Placement is done after the switch, so that only the rows that opened the text editor
		// are positioned.
		if(popupOpen)
		{
			popup.setText("");
			// Row 0 edits the description, so the editor covers the same box at (65, 18) that
			// paintProfile fills.
			if(cursor == 0)
			{
				popup.x = 65;
				popup.y = 18;
				popup.width = GameScreen.screenWidth - 74;
				popup.height = 26;
				popup.setMaxLength(80);
			} else
			{
				// Other rows sit 4 px above the text that paintProfile draws at 55 + (cursor - 1)
				// * 20. For example, cursor 3 gives y 91 and x just past the width of
				// fieldLabels[2].
				popup.y = 51 + (cursor - 1) * 20;
				popup.x = 10 + BitmapFont.arialFont.getTextWidth(fieldLabels[cursor - 1]);
				popup.width = GameScreen.screenWidth - popup.x - 2;
				popup.height = BaseScreen2.lineHeight + 2;
				popup.setMaxLength(40);
			}
			// While editing, the popup's own command is active and the soft keys become close and
			// choose actions.
			activeCommand = popup.command;
			leftSoftKey = new MenuItem("Đóng", new ResetStateAction(this));
			rightSoftKey = new MenuItem("Chọn", new ConfirmProfileEditAction(this));
		}
	}

	/**
	 * Restores the normal soft keys first, then copies the popup text into the field for the
	 * edited row. Rows 2, 5, 7 and any others fall to default and change nothing here.
	 */
	protected void confirmPopup() {
	    popupOpen = false;
	    rightSoftKey = null;
	    activeCommand = closeCommand;
	    leftSoftKey = editCommand;
	    switch(cursor)
	    {
		    case 0:
			profileChanged = true;
			GameMidlet.currentUser.description = popup.getText();
			fillProfileLines();
			break;
	
		    case 1:
			profileChanged = true;
			player.name = popup.getText();
			fillProfileLines();
			break;
	
		    case 3:
		    {
		    	// A failed parse leaves 0, which the range check rejects, so text such as "abc" or
		    	// "85" leaves the value as it was, while "1985" is stored.
		    	short year = 0;
		    	try
		    	{
		    		year = Short.parseShort(popup.getText());
		    	}
		    	catch(Exception e) { }
		    	if(year >= 1930 && year <= 2000)
		    	{
		    		profileChanged = true;
		    		player.price = year;
		    		fillProfileLines();
		    	}
		    	break;
		    }
	
		    case 4:
			profileChanged = true;
			player.icon = popup.getText();
			fillProfileLines();
			break;
	
		    case 6:
			profileChanged = true;
			player.description = popup.getText();
			fillProfileLines();
			break;
		    
		    default:
			break;
	    }
	}

	/**
	 * Each tick moves scrollPos about a quarter of the remaining gap, and the mask keeps the low
	 * four bits as a non-negative remainder for the next tick. From 0 toward -200 the first step
	 * is -800 / 16 = -50. The next is -600 >> 4 = -38, giving -88 with a remainder of 8.
	 */
	public void tick() {
		// ease scrollPos toward scrollTarget
		if (scrollPos != scrollTarget) {
			scrollStep = scrollTarget - scrollPos << 2;
			scrollVelocity += scrollStep;
			scrollPos += scrollVelocity >> 4;
			scrollVelocity &= 0xf;
		}
		BaseScreen2.updateSlide();
		// A drag may pull the view up to 30 px past either end. These checks retarget the view to
		// 0 or to leftOffset once it comes close enough, so it settles back inside the range.
		if (Math.abs(BaseScreen2.shakeTarget - BaseScreen2.shakeOffset) < 15 && BaseScreen2.shakeOffset < 0)
			BaseScreen2.shakeTarget = 0;
		if (Math.abs(BaseScreen2.shakeTarget - BaseScreen2.shakeOffset) < 10
				&& BaseScreen2.shakeOffset > BaseScreen2.leftOffset)
			BaseScreen2.shakeTarget = BaseScreen2.leftOffset;
		// After the loop, animating is true exactly when some slot's moveTowardTarget returned
		// something other than -1.
		int any = 0;
		for (int index = 0; index < 3; index++) {
			if (slots[index].moveTowardTarget() == -1) {
				if (any == 0)
					animating = false;
			} else {
				any = 1;
				animating = true;
			}
		}
		// From plus or minus 5, the offset reaches 0 after five ticks.
		if (slideOffset != 0) {
			if (slideOffset < 0)
				slideOffset++;
			else if (slideOffset > 0)
				slideOffset--;
		}
		if(popupOpen)
		{
			popup.update();
		}
	}

	public void onKey(int key)
	{
		// Keys go only to an open popup; with no popup, super.onKey is not called either.
		if(!popupOpen)
			return;
		popup.handleKey(key);
		super.onKey(key);
	}

	public void onKeyFire() {
		// All cursor handling is skipped while the text editor is open; only super.onKeyFire still
		// runs.
		if(!popupOpen)
		{
			boolean changed = false;
			// A tap on the left or right part of the title strip switches to the previous or next
			// tab.
			if(GameScreen.pointerReleased)
			{
				if(GameScreen.isPointerInside(0, 8, GameScreen.centerX, 16))
				{
					slideInFromRight();
					setMenuLevel(-1);
				} else
				if(GameScreen.isPointerInside(GameScreen.centerX, 8, GameScreen.screenWidth, 16))
				{
					slideInFromLeft();
					setMenuLevel(1);
				}
			}
			if(GameScreen.pointerDown)
			{
				// The offset at the start of a drag is recorded once, so the view follows the
				// finger relative to where it started.
				if(!dragActive)
				{
					dragOrigin = BaseScreen2.shakeOffset;
					dragActive = true;
				}
		        // Dragging 50 px upward from an origin of 40 gives a target of 90, clamped to the
		        // range -30 to leftOffset + 30.
		        if((BaseScreen2.shakeTarget = dragOrigin + (GameScreen.pressY - GameScreen.pointerY)) < -30)
			        BaseScreen2.shakeTarget = -30;
			    if(BaseScreen2.shakeTarget > BaseScreen2.leftOffset + 30)
			        BaseScreen2.shakeTarget = BaseScreen2.leftOffset + 30;
			}
			if(GameScreen.pointerReleased && GameScreen.isPointerInside(0, BaseScreen2.lineHeight + 25, GameScreen.screenWidth, viewHeight))
			{
				dragActive = false;
				int margin = 0;
				// A release that moved less than 10 px counts as a tap rather than the end of a
				// drag.
				if(Math.abs(margin = GameScreen.pressY - GameScreen.pointerY) < 10)
				{
					int offset = 25 + BaseScreen2.lineHeight;
					int colOffset = 0;
					if(columns > 1)
						colOffset = GameScreen.pointerX / rowHeight;
					int rowOffset;
					int index;
					// The row comes from the scrolled pointer y below the list top, and the column
					// from pointerX / rowHeight. Tapping the cell that is already selected runs
					// the right soft key's action, or the left one's when there is no right key.
					if((index = columns * (rowOffset = (BaseScreen2.shakeTarget + GameScreen.pointerY - offset) / rowHeight) + colOffset) == cursor)
					{
						if(rightSoftKey != null)
							rightSoftKey.action.run();
						else
						if(leftSoftKey != null)
							leftSoftKey.action.run();
					}
					cursor = index;
					if(cursor < 0)
						cursor = 0;
					if(cursor >= itemTotal)
						cursor = itemTotal - 1;
				}
			}
			// On the text tab, held up and down keys move a row per frame. Clearing keyPressed
			// stops the single-press branch below from moving the cursor again. The clamps to
			// edgeOffset keep the cursor at mid-view so the text scrolls.
			if(menuLevel == 2)
			{
				if(GameScreen.keyHeld[2])
				{
					GameScreen.keyPressed[2] = false;
					cursor--;
					if(cursor < 0) 
						cursor=0;
					if(menuLevel == 2  && cursor < edgeOffset && edgeOffset < itemTotal)
						cursor = edgeOffset;
					changed = true;
				} else
				if(GameScreen.keyHeld[8])
				{
					GameScreen.keyPressed[8] = false;
					cursor++;
					if(cursor >= itemTotal)
						cursor=itemTotal-1;
					if(menuLevel ==2  && cursor > itemTotal - edgeOffset && edgeOffset < itemTotal)
						cursor = itemTotal - edgeOffset;
					changed = true;
				}
			}
			// Up moves a whole row and wraps to the last item when it passes the top; down,
			// further below, wraps to 0.
			if(GameScreen.keyPressed[2])
			{
				GameScreen.keyPressed[2] = false;
				cursor -= columns;
				if(cursor < 0)
					cursor = itemTotal - 1;
				changed = true;
			} else
			if(GameScreen.keyPressed[4])
			{
				GameScreen.keyPressed[4] = false;
				// With a single column every cursor is in the first and last column, so on tabs 0
				// and 2 left and right always switch tabs.
				if(cursor % columns == 0)
				{
					slideInFromRight();
					setMenuLevel(-1);
				} else
					cursor--;
				if(cursor < 0)
					cursor = 0;
				changed = true;
			} else
			if(GameScreen.keyPressed[6])
			{
				GameScreen.keyPressed[6] = false;
				// On tab 1, pressing right on the last item also moves to the next tab, even when
				// it is not in the last column.
				if(cursor % columns == columns - 1 || cursor == itemTotal - 1 && menuLevel == 1)
				{
					slideInFromLeft();
					setMenuLevel(1);
				} else
					cursor++;
				if(cursor >= itemTotal)
					cursor = itemTotal - 1;
				changed = true;
			} else
			if(GameScreen.keyPressed[8])
			{
				GameScreen.keyPressed[8] = false;
				cursor += columns;
				if(cursor >= itemTotal)
					cursor = 0;
				changed = true;
			}
			if(changed)
			{
				ProfileScreen profile = this;
	            profile.tipScroll.posX = 0;
	            profile.tipScroll.posY = 1;
	            profile.nameScroll.posX = 0;
	            profile.nameScroll.posY = 1;
	            // Centres the cursor's row in the view, then clamps to 0 and leftOffset. Tab 0 has
	            // rowHeight 1, so cursor * 20 adds its row spacing: cursor 3 with viewHeight 200
	            // gives 3 - 100 + 60 = -37, clamped to 0.
	            BaseScreen2.shakeTarget = cursor / columns * rowHeight - viewHeight / 2;
	            if(menuLevel == 0 && cursor > 0)
	                BaseScreen2.shakeTarget += cursor * 20;
	            if(BaseScreen2.shakeTarget < 0)
	                BaseScreen2.shakeTarget = 0;
	            if(BaseScreen2.shakeTarget > BaseScreen2.leftOffset)
	                BaseScreen2.shakeTarget = BaseScreen2.leftOffset;
	            // At the first and last item the offset is set directly instead of being left to
	            // follow the target.
	            if(cursor >= itemTotal - 1 || cursor == 0)
	                BaseScreen2.shakeOffset = BaseScreen2.shakeTarget;
			}
		}
		super.onKeyFire();
	}

	/**
	 * A step of -1 or 1 wraps menuLevel around 0 to 2 and slides the titles. A step of 0 keeps the
	 * tab and only recomputes its geometry. The cursor always restarts at 0.
	 */
	private void setMenuLevel(int step)
	{
	    cursor = 0;
	    menuLevel += step;
	    if(menuLevel < 0)
	        menuLevel = 2;
	    if(menuLevel > 2)
	        menuLevel = 0;
	    int direction = step;
		ProfileScreen profile = this;
	    slideOffset = direction * 5;
	    if(direction == -1)
	    {
	        // Moving right by centerX + 50 per step; the slot that passes the right limit jumps to
	        // -50, so the three titles rotate.
	        for(int i = 0; i < 3; i++)
	        {
	            profile.slots[i].targetX += GameScreen.centerX + 50;
	            if(profile.slots[i].targetX >= GameScreen.screenWidth + (GameScreen.centerX + 50))
	            {
	                MovingPoint point = profile.slots[i];
	                profile.slots[i].targetX = -50;
	                point.posX = -50;
	            }
	        }
	
	    } else
	    if(direction == 1)
	    {
	        // Moving left; the slot that passes the left limit jumps to screenWidth + 50.
	        for(int j = 0; j < 3; j++)
	        {
	            profile.slots[j].targetX -= GameScreen.centerX + 50;
	            if(profile.slots[j].targetX <= -(GameScreen.centerX + 50))
	                profile.slots[j].posX = profile.slots[j].targetX = GameScreen.screenWidth + 50;
	        }
	
	    }
	    scrollTarget = -200 * menuLevel;
	    switch(menuLevel)
	    {
	       case 0:
	       {
	    	   int size = profileLines.length;
	           // The +1 is the description box above the seven field rows.
	           itemTotal = size + 1;
	           if(itemTotal <= 0)
	                itemTotal = 1;
	           rowCount = itemTotal;
	           columns = 1;
	           rowHeight = 1;
	           leftSoftKey = editCommand;
	           rightSoftKey = null;
	           viewHeight = (GameScreen.screenHeight - 25) - BaseScreen2.lineHeight - BaseScreen2.screenMargin;
	           break;
	       }
	
	       case 1:
	       {
	    	   // items must be non-null here; an empty vector still yields itemTotal 1.
	    	   itemTotal = items.size();
	    	   if(itemTotal <= 0)
	         	     itemTotal = 1;
	    	   int cellWidth = 40;
	    	   if(GameScreen.screenWidth < 200)
	    		   cellWidth = 35;
	    	   // Cells are square and fill the width: 240 px gives 6 columns of 40, 176 px gives 5
	    	   // columns of 35, and 13 items then need 3 rows.
	    	   columns = GameScreen.screenWidth / cellWidth;
	    	   rowHeight = GameScreen.screenWidth / columns;
	    	   rowCount = itemTotal / columns;
	    	   if(itemTotal % columns != 0)
	    		   rowCount++;
	    	   rightSoftKey = chooseCommand;
	    	   leftSoftKey = useCommand;
	    	   // Leaves room under the grid for the detail panel that paintItems draws.
	    	   viewHeight = GameScreen.screenHeight - 47 - 25 - BaseScreen2.lineHeight - BaseScreen2.screenMargin;
	           break;
	       }

	       case 2:
	    	   if(textLines != null)
	    		   itemTotal = textLines.length;
	    	   else
	    		   itemTotal = 1;
	    	   if(itemTotal <= 0)
	    		   itemTotal = 1;
	    	   rowCount = itemTotal;
	    	   columns = 1;
	    	   rowHeight = 13;
		       rightSoftKey = null;
		       leftSoftKey = null;
		       viewHeight = GameScreen.screenHeight - 25 - BaseScreen2.lineHeight - BaseScreen2.screenMargin;
		       // For example, viewHeight 260 gives 130 / 13 = 10 rows, and the cursor starts at
		       // row 10.
		       edgeOffset = viewHeight / 2 / rowHeight;
		       cursor = edgeOffset;
		       break;
	    }
	    // The scroll limit is the content height minus the view, never below 0; tab 0 uses a fixed
	    // 200 px content height.
	    BaseScreen2.leftOffset = rowCount * rowHeight - viewHeight;
	    if(menuLevel == 0)
	        BaseScreen2.leftOffset = 200 - viewHeight;
	    if(BaseScreen2.leftOffset < 0)
	        BaseScreen2.leftOffset = 0;
	    // Arriving from the right selects the last column of the first row, limited by itemTotal:
	    // 6 columns and 3 items give cursor 2.
	    if(step == -1)
	    {
	        cursor = columns - 1;
	        if(cursor >= itemTotal)
	            cursor = itemTotal - 1;
	    }
	}

	public void paint(Graphics graphics) {
		if (menuLevel == 1)
			GameScreen.hud.paintThreeText(graphics, "", String.valueOf(GameMidlet.currentUser.levelName) + GameStrings.currency +" - " + GameScreen.formatNumber(GameMidlet.currentUser.score) + GameStrings.currencyUnit, "");
		else
			GameScreen.hud.paintThreeText(graphics, "", "TK: " + GameMidlet.currentUser.name, "");
		// The side arrows appear only once the titles have stopped moving.
		if(!animating)
	    {
	        InventoryScreen.getInstance();
	        InventoryScreen.arrowSprite.draw(0, (GameScreen.centerX - 60) + (slideOffset < 0 ? slideOffset : 0), 4, 4, graphics);
	        InventoryScreen.getInstance();
	        InventoryScreen.arrowSprite.draw(0, (GameScreen.centerX + 50) + (slideOffset > 0 ? slideOffset : 0), 4, 7, graphics);
	    }
	    // Title text is clipped to a strip so slots parked off-screen stay hidden.
	    graphics.setClip(20, -4, GameScreen.screenWidth - 40, 40);
	    for(int i = 0; i < 3; i++)
	        BitmapFont.bigFont.drawText(graphics, tabTitles[i], slots[i].posX, slots[i].posY, 2);
	
	    // Moves the origin to the list area, then up by the vertical scroll and sideways by
	    // BaseScreen2.slideX, so tab painters draw in content coordinates.
	    graphics.translate(0, BaseScreen2.lineHeight + 25);
	    graphics.setClip(1, 1, GameScreen.screenWidth - 2, viewHeight - 1);
	    graphics.translate(0, -BaseScreen2.shakeOffset);
	    graphics.translate(BaseScreen2.slideX, 0);
	    switch(menuLevel)
	    {
	    	case 0:
	    		paintProfile(graphics);
	    		break;
	
	       case 1:
	    	   paintItems(graphics);
	    	   break;
	
	       case 2:
	    	   paintTextLines(graphics);
	       break;
	    
	       default:
	    	   break;
	    }
	    super.paint(graphics);
	}

	/**
	 * Lines starting with a backquote are drawn at x 8, the others with the HUD font at x 10, one
	 * per rowHeight.
	 */
	private void paintTextLines(Graphics graphics) {
		if(textLines == null)
			return;
		for(int i = 0; i < textLines.length; i++)
		{
			// lines starting with a backquote use the normal bitmap font
			if(textLines[i].length() > 1 && textLines[i].charAt(0) == '`')
				BitmapFont.normalFont.drawText(graphics, textLines[i], 8, i * rowHeight, 0);
			else
				GameScreen.hud.getCommandLeft().drawText(graphics, textLines[i], 10, i * rowHeight, 0);
		}
		
	}

	private void paintItems(Graphics graphics) {
	    if(items == null || items.size() == 0) // a lost connection empties the list under the shown tab
	        return;
	    // margin / 2 is the centre of the first cell: at 240 px with 6 columns of 40 it is 20, so
	    // centres fall at 20, 60, and so on up to 220.
	    int margin = GameScreen.screenWidth - (columns - 1) * rowHeight;
	    // Only rows from the returned point's posX up to its posY are drawn, as whole rows of
	    // columns items.
	    MovingPoint point = GameScreen.computeRect(BaseScreen2.shakeOffset, rowHeight, rowCount, viewHeight);
	    for(int i = point.posX * columns; i < point.posY * columns && i < items.size(); i++)
	    {
	        BetEntry entry = (BetEntry)items.elementAt(i);
			int cellX = margin / 2 + (i % columns) * rowHeight;
			int cellY = margin / 2 + (i / columns) * rowHeight + 2;
			GameScreen.hud.paintFlag(graphics, cellX - rowHeight / 2, cellY - rowHeight / 2, rowHeight, entry.folded);
			entry.hand.draw(graphics, cellX, cellY, 3);
	    }
	    graphics.setColor(0xffffff);
	    // The cursor frame is two rectangles offset by one pixel.
	    graphics.drawRect(1 + (margin / 2 + (cursor % columns) * rowHeight - rowHeight / 2), 2 + (margin / 2 + (cursor / columns) * rowHeight - rowHeight / 2), rowHeight - 3, rowHeight - 2);
	    graphics.drawRect(2 + (margin / 2 + (cursor % columns) * rowHeight - rowHeight / 2), 2 + 1 + (margin / 2 + (cursor / columns) * rowHeight - rowHeight / 2), rowHeight - 3, rowHeight - 2);
	    // Resets the translation to the origin so the detail panel below the list ignores
	    // scrolling.
	    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
	    graphics.translate(0, viewHeight + 25 + BaseScreen2.lineHeight);
	    graphics.setClip(0, 0, GameScreen.screenWidth, 56);
	    GameScreen.hud.paintGrid(graphics, 1, 0, GameScreen.screenWidth - 1, 0);
	    BetEntry entry = (BetEntry)items.elementAt(cursor);
	    int nameWidth = 0;
	    // A name or status wider than the panel scrolls horizontally by the amount it overflows.
	    if((nameWidth = BitmapFont.normalFont.getTextWidth(entry.nameText)) > GameScreen.screenWidth - 10)
	        FriendListScreen.scrollText(nameScroll, nameWidth - (GameScreen.screenWidth - 15));
	    BitmapFont.normalFont.drawText(graphics, entry.nameText,  + 2 + nameScroll.posX, 3, 0);
	    int priceWidth = 0;
	    if((priceWidth = GameScreen.hud.getCommandLeft().getTextWidth(entry.statusText)) > GameScreen.screenWidth - 10)
	        FriendListScreen.scrollText(tipScroll, priceWidth - (GameScreen.screenWidth - 15));
	    GameScreen.hud.getCommandLeft().drawText(graphics, entry.statusText,  + 2 + tipScroll.posX, 16, 0);
	    GameScreen.hud.getCommandLeft().drawText(graphics, "HSD: " + entry.moneyText, 2, 29, 0);
	}

	private void paintProfile(Graphics graphics)
	{
		if(player == null)
			return;
	    // Cursor 0 highlights the box area at the top; rows are highlighted at the same 55 + i *
	    // 20 position where their text is drawn.
	    if(cursor == 0)
	        GameScreen.hud.paintBox(graphics, 10, 10, 40, 40);
	    GameMidlet.currentUser.drawStars(graphics, 30, 12);
	    for(int i = 0; i < profileLines.length; i++)
	    {
	        if(i + 1 == cursor)
	            GameScreen.hud.paintBox(graphics, 5, 55 + i * 20 - 3, GameScreen.screenWidth - 10, 20);
	        GameScreen.hud.getCommandLeft().drawText(graphics, profileLines[i], 10, 55 + i * 20, 0);
	    }
	    graphics.setColor(0xfffcab);
	    graphics.fillRect(65, 18, GameScreen.screenWidth - 75, 25);
	    // The clip adds shakeOffset because the graphics are already translated up by it.
	    graphics.setClip(65, BaseScreen2.shakeOffset + 1, GameScreen.screenWidth - 75, viewHeight);
	    int width = 0;
	    // A description too wide for the box scrolls; a shorter one is centred using anchor 2.
	    if((width = BitmapFont.normalFont.getTextWidth(GameMidlet.currentUser.description)) > GameScreen.screenWidth - 80)
	    {
	        FriendListScreen.scrollText(valueScroll, width - (GameScreen.screenWidth - 80));
	        BitmapFont.blackFont.drawText(graphics, GameMidlet.currentUser.description, 65 + valueScroll.posX, 22, 0);
	    } else
	        BitmapFont.blackFont.drawText(graphics, GameMidlet.currentUser.description, 65 + (GameScreen.screenWidth - 75) / 2, 22, 2);
	    // The editor is drawn last so it covers the field it edits.
	    if(popupOpen)
	        popup.paint(graphics);
	}

	/**
	 * The order matters: fillProfileLines needs player and the new array, and onEnter's tab switch
	 * reads the array's length.
	 */
	public void open(ProductInfo player, String profileText)
	{
		GameMidlet.currentUser.description = profileText;
		this.player = player;
		profileLines = new String[7];
		fillProfileLines();
		onEnter();
		GameScreen.clearPopup();
	}

	/**
	 * Every player string must be non-null for the equals checks. An empty string, or a type or
	 * price of 0, shows a placeholder instead.
	 */
	private void fillProfileLines() {
	    valueScroll.posX = 0;
	    valueScroll.posY = 1;
	    if(player.name.equals(""))
	        profileLines[0] = fieldLabels[0] + "(chưa nhập tên)";
	    else
	        profileLines[0] = fieldLabels[0] + player.name;
	    if(player.type == 0)
	        profileLines[1] = fieldLabels[1] + "chưa nhập giới tính";
	    else
	        profileLines[1] = fieldLabels[1] + (player.type == 1 ? "Nam" : "Nữ");
	    if(player.price == 0)
	        profileLines[2] = fieldLabels[2] + "(chưa nhập năm sinh)";
	    else
	        profileLines[2] = fieldLabels[2] + player.price;
	    if(player.icon.equals(""))
	        profileLines[3] = fieldLabels[3] + "(chưa nhập địa chỉ)";
	    else
	        profileLines[3] = fieldLabels[3] + BitmapFont.normalFont.wrapText(player.icon, GameScreen.screenWidth - 40)[0];
	    if(player.description.equals(""))
	        profileLines[5] = fieldLabels[5] + "(chưa nhập cmnd)";
	    else
	        profileLines[5] = fieldLabels[5] + player.description;
	    if(player.detail.equals(""))
	        profileLines[4] = fieldLabels[4] + "(chưa nhập thành phố)";
	    else
	        profileLines[4] = fieldLabels[4] + player.detail;
	    // The password row is always masked.
	    profileLines[6] = fieldLabels[6] + "***";
	}

	/**
	 * Only the reference is replaced; itemTotal and the grid are recomputed at the next tab
	 * switch.
	 */
	public void setItems(Vector items)
	{
		this.items = items;
	}

	/**
	 * Each id removes the first entry whose hand frame index matches; ids with no match are
	 * ignored. Afterwards setMenuLevel(0) recomputes the grid for the current tab without sliding,
	 * and resets the cursor to 0.
	 */
	public void removeItems(int[] itemIds, int level, String message) 
	{
		for(int i = 0; i < itemIds.length; i++)
		{
			for(int index = 0; index < items.size(); index++)
			{
				BetEntry entry = (BetEntry) items.elementAt(index);
				if(itemIds[i] == entry.hand.frameIndex)
				{
					items.removeElement(entry);
					break;
				}
			}
		}
		GameScreen.showMessage(message);
		if(level != GameMidlet.currentUser.level)
			GameMidlet.currentUser.setLevel(level);
		setMenuLevel(0);
	}

	/**
	 * Only the body is used; it is wrapped to the screen width minus 20, which matches the 10 px
	 * margin of paintTextLines.
	 */
	public void setText(String body, String caption, String title) 
	{
		textLines = BitmapFont.normalFont.wrapText(body, GameScreen.screenWidth - 20);
		
	}

	/**
	 * With no items yet, the list is requested and a waiting message shown; otherwise the screen
	 * is entered at once.
	 */
	public void resetView()
	{
		cursor = 0;
		BaseScreen2.shakeTarget = 0;
		BaseScreen2.shakeOffset = 0;
		if(items == null)
		{
			MessageSender.getInstance().sendOwnedItemsRequest();
			GameScreen.showWaiting();
		} else
			onEnter();
	}

	public void showMessage(String message) {
		GameScreen.showConfirm(message, new ResetCallback(this));
	}

	/**
	 * These static helpers give code outside this class access to private state.
	 */
	static boolean isDirty(ProfileScreen profile) {
		return profile.profileChanged;
	}

	static void markDirty(ProfileScreen profile, boolean dirty) {
		profile.profileChanged = true;
	}

	static void fillProfileLinesOf(ProfileScreen profile) {
		profile.fillProfileLines();
	}

	static void closePopup(ProfileScreen profile, boolean popup) {
		profile.popupOpen = false;
	}

	static MenuItem getCloseCommand(ProfileScreen profile) {
		return profile.closeCommand;
	}
}
