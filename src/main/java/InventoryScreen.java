/*
 * Runs a three-tab shop screen: tab 0 is a list of top-up offers (SmsMessage rows with a coin
 * icon), and tabs 1 and 2 are square-cell grids of BetEntry items with a price footer. All screens
 * share the static state: itemLists, currentTab, selectedIndex and the row and list sizes.
 * setItems fills a tab and updateLayout recomputes its geometry and resets selection and scroll.
 * onKeyFire turns taps, drags and keypad presses into selection, scroll targets and tab changes,
 * and shiftTab slides the three tab titles. tick animates the titles and pulls overscroll back,
 * and paint draws the header, the list or grid, and the footer.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InventoryScreen extends BaseScreen2 {

    private static InventoryScreen instance;
    /**
     * Position in itemLists[currentTab]; on the grids it is row-major, so the cell at column c and
     * row r is c + r * columnCount.
     */
    private static int selectedIndex;
    /**
     * 0 is the top-up list and 1 and 2 are the item grids; shiftTab wraps it within 0..2.
     */
    public static int currentTab = 0;
    /**
     * 20 pixels on tab 0; on the grids updateLayout sets it to cellSize, so cells are square.
     */
    private static int rowHeight;
    /**
     * Height of the scrolling area between the header and the footer, set by updateLayout.
     */
    private static int listHeight;
    /**
     * One Vector per tab; tab 0 is cast to SmsMessage and tabs 1 and 2 to BetEntry, so each tab
     * must hold only that type.
     */
    public static Vector[] itemLists;
    public static PieceSprite arrowSprite;
    private static Image coinImage;
    private static MenuItem topUpCommand;
    private static MenuItem buyCommand;
    private static MenuItem menuCommand;
    private static MenuItem wapCommand;
    public static int pendingIndex = -1;
    /**
     * Set to -5 or 5 by shiftTab and moved one step toward 0 on each tick; paint uses it to nudge
     * the matching header arrow outward.
     */
    private static int slideOffset = 0;
    private int columnCount;
    /**
     * Number of grid rows, ceil(items / columnCount).
     */
    private int pageCount;
    private int cellSize;
    /**
     * X positions of the three tab titles, indexed by tab; the one for the current tab moves
     * toward the centre and the others wait off screen.
     */
    private MovingPoint[] slots;
    /**
     * True while any title slot is still moving; paint hides the header arrows during that time.
     */
    private boolean isAnimating = false;
    /**
     * Scroll offset when a drag began, so the drag distance is added to the value at the start
     * rather than to one that keeps changing.
     */
    private int savedScroll = 0;
    private boolean scrollSaved = false;
    /**
     * Marquee offsets for footer text that is too wide; resetScrolls restores both to (0, 1) when
     * the selection or the tab changes.
     */
    private MovingPoint itemNameScroll = new MovingPoint(0, 1);
    private MovingPoint itemInfoScroll = new MovingPoint(0, 1);

    static {
        // Images are loaded once when the class loads and are shared by every instance through the
        // static fields.
        ResourceArchive.load("/main");
        coinImage = ResourceArchive.getImage("coin");
        arrowSprite = new PieceSprite(ResourceArchive.getImage("arrowup"), 13, 11);
        ResourceArchive.instance = null;
    }

    public InventoryScreen() {
        // itemLists and the command fields are static, so each construction replaces the ones any
        // earlier instance used.
        itemLists = new Vector[3];
        for (int i = 0; i < 3; i++) {
            itemLists[i] = new Vector();
        }
        
        topUpCommand = new MenuItem("Nạp tiền", new FlushAction(this));
        buyCommand = new MenuItem("Mua", new ResetAction(this));
        activeCommand = new MenuItem("Đóng", new InventoryCloseTask(this));
        menuCommand = new MenuItem("Menu", new InventoryRetryTask(this));
        wapCommand = new MenuItem("Wap", new OpenShopAction(this));
        
        // Only a starting guess, for example 240 / 60 = 4 columns of 60 pixels; updateLayout
        // recomputes both values from the current tab.
        columnCount = GameScreen.screenWidth / 60;
        cellSize = GameScreen.screenWidth / columnCount;
        // Start positions: one title off the left edge, one centred, one off the right edge.
        slots = new MovingPoint[]{new MovingPoint(-50, 2), new MovingPoint(GameScreen.centerX, 2),
                new MovingPoint(GameScreen.screenWidth + 50, 2)};
        resetSlots();
    }

    public static InventoryScreen getInstance() {
        if (instance == null) {
            instance = new InventoryScreen();
        }
        return instance;
    }

    @Override
    public void onEnter() {
        // Setting tab 1 and then shifting by -1 always opens on tab 0 and slides its title in from
        // the left. With screenWidth 240 and centerX 120: slot 0 goes from -50 to 120, slot 1 from
        // 120 to 290, and slot 2's target of 460 reaches 410, so it jumps to -50.
        currentTab = 1;
        isAnimating = false;
        resetSlots();
        updateLayout();
        shiftTab(-1);
        resetScrolls();
        super.onEnter();
    }

    /**
     * Puts the title slots back at their start positions and sets each target equal to its
     * position, so nothing moves until shiftTab sets new targets.
     */
    private void resetSlots() {
        slots[0].posX = -50;
        slots[0].posY = 2;
        slots[1].posX = GameScreen.centerX;
        slots[1].posY = 2;
        slots[2].posX = GameScreen.screenWidth + 50;
        slots[2].posY = 2;
        for (int i = 0; i < 3; i++) {
            slots[i].targetX = slots[i].posX;
            slots[i].targetY = slots[i].posY;
        }
    }

    @Override
    protected void buildMenu() {
        // Lists only the two tabs other than the current one.
        Vector items = new Vector();
        if (currentTab != 0) {
            items.addElement(new MenuItem("Nạp tiền", new DecrementAction(this)));
        }
        if (currentTab != 1) {
            items.addElement(new MenuItem("Vật phẩm", new ToggleAction(this)));
        }
        if (currentTab != 2) {
            items.addElement(new MenuItem("Avatar", new FillToThreeAction(this)));
        }
        GameScreen.popupMenu.layout(items, 0);
    }

    @Override
    public void resetAll() {
        // Empties every tab and returns scroll and the marquees to their start.
        for (int i = 0; i < itemLists.length; i++) {
            itemLists[i].removeAllElements();
        }
        shakeTarget = 0;
        shakeOffset = 0;
        pendingIndex = -1;
        resetScrolls();
    }

    @Override
    protected void onSelect() {
        SmsMessage msg = (SmsMessage) itemLists[currentTab].elementAt(selectedIndex);
        if (msg.serviceCode.indexOf("NAPONLINE: ") != -1) {
            // Online top-up: request the URL after the marker and show the server's reply
            GameScreen.showWaiting();
            // The keyword is the code up to and including the marker, and removing it leaves what
            // follows. For example "abc NAPONLINE: rest" gives the keyword "abc NAPONLINE: " and
            // the URL "rest".
            String keyword = msg.serviceCode.substring(0, msg.serviceCode.indexOf("NAPONLINE: ") + "NAPONLINE: ".length());
            String urlString = BitmapFont.replaceAll(msg.serviceCode, keyword, "");
            try {
                HttpConnection conn = (HttpConnection) Connector.open(urlString);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "//text plain");
                conn.setRequestProperty("Connection", "close");
                System.out.println(conn.getResponseCode());
                String response = null;
                InputStream is = ((InputConnection) conn).openInputStream();
                int length;
                // The body is read only when the server reports a length; if it gives none,
                // response stays null and the method returns without showing a message.
                if ((length = (int) ((ContentConnection) conn).getLength()) != -1) {
                    byte[] buffer = new byte[length];
                    is.read(buffer);
                    response = new String(buffer);
                }
                if (response == null) {
                    return;
                }
                GameScreen.showMessage(response);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (msg.serviceCode.indexOf("http://") != -1) {
            // @username is replaced with the player's name before the exit confirmation is shown.
            String targetUrl = BitmapFont.replaceAll(msg.serviceCode, "@username", GameMidlet.currentUser.name);
            GameScreen.showConfirm("Bạn có muốn thoát game để vào mục này không?",
                    new OpenUrlAction(this, targetUrl));
        } else if (msg.serviceCode.indexOf("napthe:") != -1) {
            // Same prefix stripping as the online branch; what remains becomes the URL prefix for
            // the card form, and the entry's keyword becomes its title.
            String keyword = msg.serviceCode.substring(0, msg.serviceCode.indexOf("napthe:") + "napthe:".length());
            showCardEntry(BitmapFont.replaceAll(msg.serviceCode, keyword, ""), msg.keyword);
        } else {
            // Otherwise the entry is an SMS top-up
            GameScreen.showMessageWithCancel("Đang gửi tin nạp tiền..");
            String smsText = null;
            // With no @username placeholder, the player name is appended to the code instead. For
            // example the code "ABC " sends "ABC name".
            if (msg.serviceCode.indexOf("@username") != -1) {
                smsText = BitmapFont.replaceAll(msg.serviceCode, "@username", GameMidlet.currentUser.name);
            } else {
                smsText = new StringBuffer(String.valueOf(msg.serviceCode)).append(GameMidlet.currentUser.getName()).toString();
            }
            GameMidlet.runAsync(smsText, new StringBuffer("sms://").append(msg.destination).toString(),
                    new NotifyDepositAction(this), new SmsErrorHandler(this, msg));
        }
    }

    private void showCardEntry(String urlPrefix, String title) {
        // Two input fields, serial then PIN, with different input types; CardSerialConfirm
        // receives both fields and the URL prefix.
        Container[] containers = new Container[2];
        String[] prompts = new String[]{"Số seri:", "Mã số thẻ (PIN):"};
        for (int i = 0; i < 2; i++) {
            containers[i] = new Container();
        }
        containers[0].setInputType(0);
        containers[1].setInputType(1);
        MenuItem confirmCommand = new MenuItem("Xong", new CardSerialConfirm(this, containers, urlPrefix));
        PopupMenuScreen.getInstance().show(containers, prompts, confirmCommand, "NẠP THẺ", title);
        PopupMenuScreen.getInstance().open(this);
    }

    /**
     * Always shows the server text; the item changes only apply when itemKind matches a tab-1
     * entry and action is not 0.
     */
    public static void applyPurchase(short itemKind, byte action, String responseText, int newAmount,
            String cashText) {
        GameScreen.showMessage(responseText);
        BetEntry ownedItem = InventoryScreen.findItemById(itemKind, itemLists[1]);
        if (ownedItem == null || action == 0) {
            return;
        }
        // The profile list is touched only once it has been loaded. A missing entry is added as
        // the tab-1 BetEntry object itself, after its amount and money text are overwritten.
        BetEntry profileItem = null;
        if (ProfileScreen.getInstance().items != null) {
            profileItem = InventoryScreen.findItemById(ownedItem.hand.frameIndex, ProfileScreen.getInstance().items);
            if (profileItem == null) {
                ownedItem.amount = newAmount;
                ownedItem.moneyText = cashText;
                ProfileScreen.getInstance().items.addElement(ownedItem);
            } else {
                profileItem.amount = newAmount;
                profileItem.moneyText = cashText;
            }
        }
        // The deduction reads ownedItem.amount after the block above may have set it to newAmount,
        // so the order of these two blocks changes the result. Action 1 takes from level and
        // action 2 takes the rank from score.
        if (action == 1) {
            GameMidlet.currentUser.setLevel(GameMidlet.currentUser.level - ownedItem.amount);
        } else if (action == 2) {
            GameMidlet.currentUser.score -= ownedItem.rank;
        }
    }

    @Override
    public void onKeyFire() {
        super.onKeyFire();
        boolean scrolled = false;
        // A release on the left part of the header band goes to the previous tab and a release on
        // the right part goes to the next; each direction slides the titles the opposite way.
        if (GameScreen.pointerReleased) {
            if (GameScreen.isPointerInside(0, 8, GameScreen.centerX, 16)) {
                slideInFromRight();
                shiftTab(-1);
                resetScrolls();
            } else if (GameScreen.isPointerInside(GameScreen.centerX, 8, GameScreen.screenWidth, 16)) {
                slideInFromLeft();
                shiftTab(1);
                resetScrolls();
            }
        }
        // The first frame of a press stores the scroll; after that the target is that value plus
        // the upward drag distance. For example a start of 0 and a drag up by 40 pixels gives 40.
        if (GameScreen.pointerDown) {
            if (!scrollSaved) {
                savedScroll = shakeOffset;
                scrollSaved = true;
            }
            shakeTarget = savedScroll + (GameScreen.pressY - GameScreen.pointerY);
            // Overscroll of up to 30 pixels past either end is allowed; tick pulls it back.
            if (shakeTarget < -30) {
                shakeTarget = -30;
            }
            if (shakeTarget > leftOffset + 30) {
                shakeTarget = leftOffset + 30;
            }
        }
        if (GameScreen.pointerReleased && GameScreen.isPointerInside(0, (lineHeight << 1) + 10, GameScreen.screenWidth,
                GameScreen.screenHeight - screenMargin - ((lineHeight << 1) + 10))) {
            scrollSaved = false;
            int dragDistance = GameScreen.pressY - GameScreen.pointerY;
            // A short drag counts as a tap; tapping the selected cell triggers the soft key
            if (Math.abs(dragDistance) < 10) {
                // The cell is found from the pointer, taking the scroll into account. With
                // cellSize and rowHeight 60, four columns, topY 34 and shakeTarget 0, a tap at
                // (130, 100) gives column 2, row 66 / 60 = 1 and index 6.
                int topY = (lineHeight << 1) + 10;
                int col = 0;
                if (columnCount > 1) {
                    col = GameScreen.pointerX / cellSize;
                }
                int row = (shakeTarget + GameScreen.pointerY - topY) / rowHeight;
                int index = col + row * columnCount;
                // A tap on the cell that is already selected runs the right soft key, or the left
                // one if there is no right key; a tap on any other cell only selects it.
                if (index == selectedIndex) {
                    if (rightSoftKey != null) {
                        rightSoftKey.action.run();
                    } else if (leftSoftKey != null) {
                        leftSoftKey.action.run();
                    }
                }
                // Taps below the last item are clamped to the last index.
                selectedIndex = index;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                if (selectedIndex >= itemLists[currentTab].size()) {
                    selectedIndex = itemLists[currentTab].size() - 1;
                }
            }
        }
        if (GameScreen.keyPressed[8]) {
            // Each keypad flag is cleared once handled, so one press moves the selection once.
            // Index 8 moves one row forward and wraps to the first item past the end.
            GameScreen.keyPressed[8] = false;
            selectedIndex += columnCount;
            if (selectedIndex >= itemLists[currentTab].size()) {
                selectedIndex = 0;
            }
            resetScrolls();
            scrolled = true;
        } else if (GameScreen.keyPressed[2]) {
            GameScreen.keyPressed[2] = false;
            // Index 2 moves one row back; above the first row it wraps to the last item.
            selectedIndex -= columnCount;
            if (selectedIndex < 0) {
                selectedIndex = itemLists[currentTab].size() - 1;
            }
            resetScrolls();
            scrolled = true;
        } else if (GameScreen.keyPressed[4]) {
            GameScreen.keyPressed[4] = false;
            resetScrolls();
            // Index 4 steps left; in the first column it changes to the previous tab instead.
            if (selectedIndex % columnCount == 0) {
                slideInFromRight();
                shiftTab(-1);
            } else {
                selectedIndex--;
            }
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
        } else if (GameScreen.keyPressed[6]) {
            GameScreen.keyPressed[6] = false;
            resetScrolls();
            // Index 6 steps right; in the last column or on the last item it changes to the next
            // tab instead.
            if (selectedIndex % columnCount == columnCount - 1 || selectedIndex == itemLists[currentTab].size() - 1) {
                slideInFromLeft();
                shiftTab(1);
            } else {
                selectedIndex++;
            }
            if (selectedIndex >= itemLists[currentTab].size()) {
                selectedIndex = itemLists[currentTab].size() - 1;
            }
        }
        // Only vertical moves set scrolled. The target puts the selected row near mid-list and is
        // clamped to 0..leftOffset. For example index 9 with 4 columns is row 2; at rowHeight 60
        // and listHeight 200 that gives 120 - 100 = 20.
        if (scrolled) {
            shakeTarget = (selectedIndex / columnCount) * rowHeight - listHeight / 2;
            if (shakeTarget < 0) {
                shakeTarget = 0;
            }
            if (shakeTarget > leftOffset) {
                shakeTarget = leftOffset;
            }
            // After a wrap to the first or last item the scroll jumps straight to the target
            // rather than following it across the list.
            if (selectedIndex >= itemLists[currentTab].size() - 1 || selectedIndex == 0) {
                shakeOffset = shakeTarget;
            }
        }
    }

    private void shiftTab(int direction) {
        // Wraps so that -1 from tab 0 gives tab 2 and +1 from tab 2 gives tab 0.
        currentTab += direction;
        if (currentTab > 2) {
            currentTab = 0;
        }
        if (currentTab < 0) {
            currentTab = 2;
        }
        slideOffset = direction * 5;
        // Move the tab titles one step and wrap the one that leaves the header
        if (direction == -1) {
            for (int i = 0; i < 3; i++) {
                // A title pushed past the right edge by more than one step jumps to -50, with both
                // position and target set, so it reappears on the left without animating.
                slots[i].targetX += GameScreen.centerX + 50;
                if (slots[i].targetX >= GameScreen.screenWidth + (GameScreen.centerX + 50)) {
                    MovingPoint slot = slots[i];
                    slots[i].targetX = -50;
                    slot.posX = -50;
                }
            }
        } else if (direction == 1) {
            for (int i = 0; i < 3; i++) {
                // Mirror of the case above: a title that passes the left limit jumps to
                // screenWidth + 50.
                slots[i].targetX -= GameScreen.centerX + 50;
                if (slots[i].targetX <= -(GameScreen.centerX + 50)) {
                    slots[i].posX = slots[i].targetX = GameScreen.screenWidth + 50;
                }
            }
        }
        // updateLayout resets the selection to 0 for the new tab.
        updateLayout();
        // When moving back, the selection starts at the end of the first row, clamped to the list
        // size.
        if (direction == -1) {
            selectedIndex = columnCount - 1;
            if (selectedIndex >= itemLists[currentTab].size()) {
                selectedIndex = itemLists[currentTab].size() - 1;
            }
        }
        slideY = GameScreen.screenHeight << 1;
    }

    public final void tick() {
        updateSlide();
        // Snaps the target to the nearest edge only once the overscroll is within 15 pixels (top)
        // or 10 pixels (bottom) of its target, so a drag in progress is not fought.
        if (Math.abs(shakeTarget - shakeOffset) < 15 && shakeOffset < 0) {
            shakeTarget = 0;
        }
        if (Math.abs(shakeTarget - shakeOffset) < 10 && shakeOffset > leftOffset) {
            shakeTarget = leftOffset;
        }
        // Slides the arrow nudge back one pixel per tick, so 5 reaches 0 after five ticks.
        if (slideOffset != 0) {
            if (slideOffset < 0) {
                slideOffset++;
            } else if (slideOffset > 0) {
                slideOffset--;
            }
        }
        // Ends true exactly when at least one slot moved this tick: once a slot has moved, later
        // stationary slots skip the reset, and a moving slot overwrites any earlier reset.
        boolean stillMoving = false;
        for (int i = 0; i < 3; i++) {
            if (slots[i].moveTowardTarget() != -1) {
                stillMoving = true;
                isAnimating = true;
                continue;
            }
            if (stillMoving) {
                continue;
            }
            isAnimating = false;
        }
        // The left soft key shows the Wap command only while GameStrings.pendingText holds text.
        if (GameStrings.pendingText == null || GameStrings.pendingText.equals("")) {
            leftSoftKey = menuCommand;
        } else {
            leftSoftKey = wapCommand;
        }
    }

    public final void paint(Graphics g) {
        // Header line: level name and currency, then the formatted score and its unit.
        String balanceText = String.valueOf(GameMidlet.currentUser.levelName) + GameStrings.currency + " - "
                + GameScreen.formatNumber(GameMidlet.currentUser.score) + GameStrings.currencyUnit;
        GameScreen.hud.paintThreeText(g, "", balanceText, "");
        if (!isAnimating) {
            arrowSprite.draw(0, GameScreen.centerX - 60 + (slideOffset < 0 ? slideOffset : 0), 6, 4, g);
            arrowSprite.draw(0, GameScreen.centerX + 50 + (slideOffset > 0 ? slideOffset : 0), 6, 7, g);
        }
        // Clips to the title band so titles that are sliding in or out are cut at the sides.
        g.setClip(12, -4, GameScreen.screenWidth - 24, 40);
        g.translate(slideX, 5);
        for (int i = 0; i < 3; i++) {
            BitmapFont.bigFont.drawText(g, GameStrings.profileTabs[i], slots[i].posX, -2, 2);
        }
        // Moves below the header, clips to the list height and shifts up by the scroll offset, so
        // the list and grid draw in content coordinates.
        g.translate(0, (lineHeight << 1) + 2);
        g.setClip(0, 0, GameScreen.screenWidth, listHeight);
        g.translate(0, -shakeOffset);
        switch (currentTab) {
            case 0:
                paintNameList(g);
                break;
            case 1:
            case 2:
                paintItemGrid(g);
        }
        // Returns to the screen origin and the full clip so super.paint draws in screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        super.paint(g);
    }

    /**
     * Stops after the translate when the tab is empty, so the footer that reads selectedIndex is
     * never reached with no items.
     */
    private void paintItemGrid(Graphics g) {
        g.translate(slideX, 0);
        if (itemLists[currentTab].size() <= 0) {
            return;
        }
        // The leftover width keeps the cell centres balanced. With width 240, 5 columns and
        // cellSize 48 it is 48, so the centres are at 24, 72 and so on up to 216. Row centres use
        // the same half offset.
        int gridWidth = GameScreen.screenWidth - (columnCount - 1) * cellSize;
        // Only the visible rows are drawn; posX and posY are the first row and the row after the
        // last, turned into item indexes by multiplying by columnCount.
        MovingPoint visibleRange = GameScreen.computeRect(shakeOffset, cellSize, pageCount, listHeight);
        for (int index = visibleRange.posX * columnCount; index < visibleRange.posY * columnCount
                && index < itemLists[currentTab].size(); index++) {
            int x = gridWidth / 2 + (index % columnCount) * cellSize;
            int y = gridWidth / 2 + (index / columnCount) * cellSize;
            BetEntry item = (BetEntry) itemLists[currentTab].elementAt(index);
            // On tab 2, the cell whose frame matches the player's current levelBar is drawn marked
            // as in use.
            boolean selected = currentTab == 2 && item.hand.frameIndex == GameMidlet.currentUser.levelBar.frameIndex;
            GameScreen.hud.paintFlag(g, x - cellSize / 2, y - cellSize / 2, cellSize, selected);
            if (index == selectedIndex) {
                GameScreen.hud.paintPoint(g, x - 20, y - 20);
            }
            item.hand.draw(g, x, y, 3);
        }
        // The footer is drawn outside the scrolling area: at the origin, just below the list, with
        // the full clip.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(0, (lineHeight << 1) + 2 + listHeight);
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        g.setColor(3502080);
        g.fillRect(0, 5, GameScreen.screenWidth, 1);
        BetEntry selectedItem = (BetEntry) itemLists[currentTab].elementAt(selectedIndex);
        String infoText = selectedItem.nameText;
        // A day count in brackets is added only when moneyText is set and seatIndex is not -1.
        if (selectedItem.moneyText != null && selectedItem.seatIndex != -1) {
            infoText = new StringBuffer(String.valueOf(infoText)).append(" (").append(selectedItem.seatIndex).append(" ").append("ngày").append(")").toString();
        }
        int textWidth = BitmapFont.normalFont.getTextWidth(infoText);
        // Text wider than the screen scrolls as a marquee over its overflow width; shorter text
        // stays at x 2.
        if (textWidth > GameScreen.screenWidth - 10) {
            FriendListScreen.scrollText(itemInfoScroll, textWidth - (GameScreen.screenWidth - 15));
        }
        BitmapFont.normalFont.drawText(g, infoText, 2 + itemInfoScroll.posX, 8, 0);
        // Only tab 1 shows the status line, which pushes the price line down from 21 to 34.
        if (currentTab == 1) {
            textWidth = GameScreen.hud.getCommandLeft().getTextWidth(selectedItem.statusText);
            if (textWidth > GameScreen.screenWidth - 10) {
                FriendListScreen.scrollText(itemNameScroll, textWidth - (GameScreen.screenWidth - 15));
            }
            GameScreen.hud.getCommandLeft().drawText(g, selectedItem.statusText, 2 + itemNameScroll.posX, 21, 0);
        }
        // rankLabel is added when rank is positive and amountLabel when amount is positive, with "
        // - " between them when both are present. With neither, the free label is used. For
        // example rank 0 and amount 500 gives only amountLabel.
        String priceText = "Giá: ";
        if (selectedItem.rank > 0) {
            priceText = new StringBuffer(String.valueOf(priceText)).append(selectedItem.rankLabel).toString();
        }
        if (selectedItem.amount > 0) {
            if (selectedItem.rank > 0) {
                priceText = new StringBuffer(String.valueOf(priceText)).append(" - ").toString();
            }
            priceText = new StringBuffer(String.valueOf(priceText)).append(selectedItem.amountLabel).toString();
        }
        if (priceText.equals("Giá: ")) {
            priceText = new StringBuffer(String.valueOf(priceText)).append("Miễn phí").toString();
        }
        GameScreen.hud.getCommandLeft().drawText(g, priceText, 2, currentTab == 1 ? 34 : 21, 0);
    }

    private void resetScrolls() {
        itemNameScroll.posX = 0;
        itemNameScroll.posY = 1;
        itemInfoScroll.posX = 0;
        itemInfoScroll.posY = 1;
    }

    /**
     * One row per offer in the visible range; the selected row gets a highlight box, then the coin
     * image and the keyword.
     */
    private static void paintNameList(Graphics g) {
        MovingPoint visibleRange = GameScreen.computeRect(shakeOffset, rowHeight,
                itemLists[currentTab].size(), listHeight);
        int y = 0 + rowHeight * visibleRange.posX;
        g.translate(slideX, 0);
        for (int index = visibleRange.posX; index < visibleRange.posY; index++) {
            if (index == selectedIndex) {
                GameScreen.hud.paintBox(g, 1, y, GameScreen.screenWidth - 3, rowHeight);
            }
            SmsMessage message = (SmsMessage) itemLists[currentTab].elementAt(index);
            g.drawImage(coinImage, 10, y + 2, 0);
            BitmapFont.normalFont.drawText(g, message.keyword, 30, y + 4, 0);
            y += rowHeight;
        }
    }

    public final void setItems(Vector items, int tabIndex) {
        // The screen is laid out again for currentTab even when tabIndex is a different tab, so
        // the selection and scroll always reset.
        itemLists[tabIndex] = items;
        updateLayout();
        // Gives the progress bar the visible height, the content height (items × rowHeight) and
        // the current offset.
        ProgressBar.getInstance().setRange(listHeight, itemLists[currentTab].size() * rowHeight, shakeOffset);
    }

    private void updateLayout() {
        if (currentTab == 0) {
            rowHeight = 20;
            rightSoftKey = topUpCommand;
        } else {
            rowHeight = 40;
            rightSoftKey = buyCommand;
        }
        // Column count comes from a maximum item width: 240 / 45 gives 5 columns of 48, and 176 /
        // 40 gives 4 columns of 44.
        int maxItemWidth = 45;
        if (GameScreen.screenWidth < 200) {
            maxItemWidth = 40;
        }
        columnCount = GameScreen.screenWidth / maxItemWidth;
        // An empty tab uses one column, so cellSize is the full width and the row count below
        // never divides by zero.
        if (itemLists[currentTab].size() == 0) {
            columnCount = 1;
        }
        cellSize = GameScreen.screenWidth / columnCount;
        // Tab 0 is forced to one column only after cellSize has been computed from the wider
        // value.
        if (currentTab == 0) {
            columnCount = 1;
        } else {
            rowHeight = cellSize;
        }
        // Takes the header, bottom margin and one text line from the screen height; the grids lose
        // 50 more for the footer.
        listHeight = GameScreen.screenHeight - (lineHeight + 5) - (screenMargin + 2) - lineHeight;
        if (currentTab != 0) {
            listHeight -= 50;
        }
        selectedIndex = 0;
        shakeTarget = 0;
        shakeOffset = 0;
        // Rounds up, so 11 items in 5 columns gives 3 rows.
        pageCount = itemLists[currentTab].size() / columnCount;
        if (itemLists[currentTab].size() % columnCount != 0) {
            pageCount++;
        }
        // Maximum scroll: the content height beyond the visible area, or 0 when everything fits.
        leftOffset = pageCount * rowHeight - listHeight;
        if (leftOffset < 0) {
            leftOffset = 0;
        }
    }

    /**
     * Linear search by the hand's frameIndex; returns the first match, or null for an empty list
     * or no match.
     */
    public static BetEntry findItemById(int itemId, Vector itemList) {
        for (int i = 0; i < itemList.size(); i++) {
            BetEntry item;
            if ((item = (BetEntry) itemList.elementAt(i)).hand.frameIndex == itemId) {
                return item;
            }
        }
        return null;
    }

    static void useSelectedItem(InventoryScreen screen) {
        InventoryScreen inv = screen;
        BetEntry item = (BetEntry) itemLists[currentTab].elementAt(selectedIndex);
        // On tab 2, the item already worn only produces a message.
        if (currentTab == 2 && item.hand.frameIndex == GameMidlet.currentUser.levelBar.frameIndex) {
            GameScreen.showMessage("Bạn đang sử dụng vật phẩm này.");
            return;
        }
        BuyItemConfirm confirm = new BuyItemConfirm(inv, item);
        ItemPurchaseOffer purchase = new ItemPurchaseOffer(inv, item);
        // With both prices set, the player picks: the currency choice runs ItemPurchaseOffer and
        // the currency-unit choice runs BuyItemConfirm.
        if (item.amount > 0 && item.rank > 0) {
            Vector choices = new Vector();
            choices.addElement(new MenuItem(new StringBuffer("Mua bằng ").append(GameStrings.currency).toString(), purchase));
            choices.addElement(new MenuItem(new StringBuffer("Mua bằng ").append(GameStrings.currencyUnit).toString(), confirm));
            GameScreen.popupMenu.layout(choices, 2);
        } else if (item.amount <= 0 && item.rank > 0) {
            // With only a rank price, BuyItemConfirm runs directly; any other case, including both
            // prices at zero, runs ItemPurchaseOffer.
            confirm.run();
        } else {
            purchase.run();
        }
    }

    /**
     * Static entry points that let other classes in the package call the private resetScrolls and
     * shiftTab on a given screen.
     */
    static void resetScrollsOf(InventoryScreen screen) {
        screen.resetScrolls();
    }

    static void shiftTabOf(InventoryScreen screen, int direction) {
        screen.shiftTab(direction);
    }
}
