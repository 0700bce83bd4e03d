/*
 * Gives a Panel the game's visual theme and lobby routing. The static initializer loads sprites
 * from the /red/on.red archive and prerenders a menu bar sized to the screen. The paint methods
 * use these shared resources to draw tiled backgrounds, framed boxes, soft-key labels and icons.
 * onOpen fills in server defaults and creates new roulette screen and handler objects. getItem
 * turns a menu index into a game screen after setting the table-list mode, room title, room index
 * and PacketHandler session for that game. update builds a full-screen background image in
 * BaseScreen2.backgroundImage, and paintFocus reuses it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameBoardScreen extends Panel {
    /**
     * Seven RGB values; getBounds returns this array itself, so a change made by a caller changes
     * it here too.
     */
    private int[] colors = new int[]{12013648, 15029332, 8006186, 13593194, 10629939, 11550527, 8006186};
    /**
     * Nine game names, indexed by frame in paintState and returned as-is by getItems; getItem's
     * roomIndex values match positions in this array.
     */
    private static String[] gameNames = new String[]{"Tiến lên", "Phỏm", "Caro", "Cờ tướng",
            "Xì dách", "Cào", "Binh", "Xì tố", "Rulet"};
    private static Image tileBackground;
    private static Image logoImage;
    private static Image menuBarImage;
    private static Image tableLogo;
    private static Image hoaVanImage;
    private static Image titleTileImage;
    /**
     * Two message icons; only slot 0 is drawn, by paintSpotAlt.
     */
    private static Image[] messageIcons = new Image[2];
    private static PieceSprite userNameIcon;
    private static PieceSprite smallCornerIcon;
    private static PieceSprite menuCornerIcon;
    private static PieceSprite tickIcon;
    private static PieceSprite checkIcon;
    private static PieceSprite iconBigIcon;
    private static PieceSprite iconSmallIcon;
    private static PieceSprite playBigIcon;
    private static PieceSprite playSmallIcon;
    /**
     * 24 px on screens wider than 200 px, otherwise 15, set in the static initializer; the
     * bottom-bar geometry in the paint methods depends on it.
     */
    private static int menuBarHeight;

    public final void onOpen() {
        // a saved or configured address is kept, and its own host answers the address lookup
        if (GameMidlet.serverHost.equals("")) {
            GameMidlet.serverHost = "203.0.113.10";
            GameMidlet.serverPort = 19123;
            GameMidlet.statusText = "http://portal.example/srvip/mini.txt";
        } else {
            GameMidlet.statusText = "http://" + GameMidlet.serverHost + ":" + GameMidlet.serverPort + "/srvip/mini.txt";
        }
        // These two are set on every open, whatever the host; getName adds provider to its update
        // query.
        GameMidlet.platformCode = 0;
        GameMidlet.provider = 55;
        // Replaced on every open, so getItem case 11 hands out the roulette screen and handler
        // made by the latest onOpen.
        RouletteScreen.instance = new RouletteScreen();
        RoulettePacketHandler.instance = new RoulettePacketHandler();
    }

    public final void paintButtons(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
        if (left != null) {
            BitmapFont.normalFont.drawText(g, left.label, 5, GameScreen.screenHeight -
                    BitmapFont.normalFont.getLineHeight() - menuBarHeight / 2 + BitmapFont.normalFont.getLineHeight() / 2, 0);
        }
        if (center != null) {
            BitmapFont.normalFont.drawText(g, center.label, GameScreen.centerX, GameScreen.screenHeight -
                    BitmapFont.normalFont.getLineHeight() - menuBarHeight / 2 + BitmapFont.normalFont.getLineHeight() / 2, 2);
        }
        if (right != null) {
            BitmapFont.normalFont.drawText(g, right.label, GameScreen.screenWidth - 5, GameScreen.screenHeight -
                    BitmapFont.normalFont.getLineHeight() - menuBarHeight / 2 + BitmapFont.normalFont.getLineHeight() / 2, 1);
        }

        // After the labels, a 4 px strip is drawn just above the bar, then two nested outlines
        // around the content area. Next come 8 px corner frames 0–3, each placed screenWidth − 8
        // so it ends at the edge, and then the ornament centred on the top and bottom edges.
        g.setColor(5046272);
        g.fillRect(1, GameScreen.screenHeight - menuBarHeight - 4, GameScreen.screenWidth - 4, 4);
        g.setColor(15435523);
        g.drawRect(0, 1, GameScreen.screenWidth - 1, GameScreen.screenHeight - menuBarHeight - 4);
        g.setColor(1);
        g.drawRect(1, 2, GameScreen.screenWidth - 3, GameScreen.screenHeight - menuBarHeight - 6);
        menuCornerIcon.draw(0, 0, 1, 0, g);
        menuCornerIcon.draw(1, GameScreen.screenWidth - 8, 1, 0, g);
        menuCornerIcon.draw(2, 0, GameScreen.screenHeight - menuBarHeight - 10, 0, g);
        menuCornerIcon.draw(3, GameScreen.screenWidth - 8, GameScreen.screenHeight - menuBarHeight - 10, 0, g);
        g.drawImage(hoaVanImage, GameScreen.centerX, 2, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(hoaVanImage, GameScreen.centerX, GameScreen.screenHeight - menuBarHeight - 3, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Fills the whole screen with tiles and the centred table logo.
     */
    public final void paint(Graphics g) {
        fillTiles(g, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    }

    /**
     * Columns run width/24 + 1 and always start at 0, so a partial last column covers the right
     * edge: width 176 gives 8 columns over 192 px. Rows run height/24 and stop at the last full
     * tile: height 208 gives 8 rows, leaving 16 px uncovered.
     */
    private static void fillTiles(Graphics g, int x, int y, int width, int height) {
        for (int col = 0; col < width / 24 + 1; ++col) {
            for (int row = 0; row < height / 24; ++row) {
                g.drawImage(tileBackground, 0 + col * 24, y + row * 24, Graphics.LEFT | Graphics.TOP);
            }
        }
        // The logo is centred in the area above the menu bar, shifted up by half the bar's height.
        g.drawImage(tableLogo, width / 2, height / 2 - menuBarHeight / 2 - 1, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void paintIcon(Graphics g) {
        // Draws the bar image prerendered in the static block, then 1 px side borders over the
        // full bar height.
        g.drawImage(menuBarImage, 0, GameScreen.screenHeight - menuBarHeight, Graphics.LEFT | Graphics.TOP);
        g.setColor(15435523);
        g.fillRect(0, GameScreen.screenHeight - menuBarHeight, 1, menuBarHeight);
        g.fillRect(GameScreen.screenWidth - 1, GameScreen.screenHeight - menuBarHeight, 1, menuBarHeight);
    }

    public final void paintIndex(Graphics g, int height) {
        g.setColor(4461331);
        // The box is height + 4 tall and starts height + 37 above the bottom, so its lower edge is
        // always 33 px above the screen bottom, whatever the height.
        g.fillRect(8, GameScreen.screenHeight - (height + 37), GameScreen.screenWidth - 16, height + 4);
        g.setColor(13132288);
        g.drawRect(8, GameScreen.screenHeight - (height + 37), GameScreen.screenWidth - 16, height + 4);
    }

    public final void paintText(Graphics g, String hotline) {
        // The hotline line is drawn only when the string is not empty; the version label is always
        // drawn 19 px above the menu bar.
        if (!hotline.equals("")) {
            BitmapFont.arialFont.drawText(g, "Hotline: " + hotline, GameScreen.screenWidth - 4, 3, 1);
        }
        BitmapFont.normalFont.drawText(g, "2.1.6", GameScreen.screenWidth - 8,
                GameScreen.screenHeight - menuBarHeight - 19, 1);
    }

    /**
     * Draws a rounded button. The edges are inset 2 px so the 2×2 corner frames fill the gaps. The
     * fill is black when active and dark red otherwise. The text is drawn at centerX and centerY
     * unchanged.
     */
    public final void paintItem(Graphics g, boolean isActive, int x, int y, int width, int height, int centerX, int centerY, String text) {
        g.setColor(16008774);
        g.fillRect(x + 2, y, width - 4, 1);
        g.fillRect(x + 2, y + height - 1, width - 4, 1);
        g.fillRect(x, y + 2, 1, height - 4);
        g.fillRect(x + width - 1, y + 2, 1, height - 4);
        if (isActive) {
            g.setColor(0);
        } else {
            g.setColor(5570560);
        }
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        userNameIcon.draw(0, x, y, 0, g);
        userNameIcon.draw(1, x + width - 2, y, 0, g);
        userNameIcon.draw(2, x, y + height - 2, 0, g);
        userNameIcon.draw(3, x + width - 2, y + height - 2, 0, g);
        BitmapFont.arialFont.drawText(g, text, centerX, centerY, 0);
    }

    public final void paintAt(Graphics g, int x, int y) {
        g.drawImage(logoImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * endX and endY act as width and height. The outer outline spans startX to startX+endX. The
     * inner one spans startX+1 to startX+endX−1. The fill covers startX+2 to startX+endX−2. So the
     * three layers nest exactly, 1 px apart.
     */
    public final void paintBox(Graphics g, int startX, int startY, int endX, int endY) {
        g.setColor(12650504);
        g.drawRect(startX, startY, endX, endY);
        g.setColor(4063232);
        g.drawRect(startX + 1, startY + 1, endX - 2, endY - 2);
        g.setColor(9250816);
        g.fillRect(startX + 2, startY + 2, endX - 3, endY - 3);
    }

    /**
     * On first use it creates the offscreen image and renders it through update. It then resets
     * the clip to the full screen so the whole cached image is drawn.
     */
    public final void paintFocus(Graphics g) {
        if (BaseScreen2.backgroundImage == null) {
            BaseScreen2.backgroundImage = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
            update();
        }
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        g.drawImage(BaseScreen2.backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * The y argument is used as the horizontal position and x as the vertical one. The outline is
     * drawn 1 px outside the fill: it spans y−1 to y+width, around a fill from y to y+width−1.
     */
    public final void paintRectBorder(Graphics g, int x, int y, int width, int height) {
        g.setColor(16776363);
        g.fillRect(y, x, width, height);
        g.setColor(0);
        g.drawRect(y - 1, x - 1, width + 1, height + 1);
    }

    /**
     * Repaints the tiled background, then leaves the clip narrowed to drop the 1 px left and right
     * columns for whatever the caller draws next.
     */
    public final void paintOverlay(Graphics g) {
        paint(g);
        g.setClip(1, 0, GameScreen.screenWidth - 2, GameScreen.screenHeight);
    }

    /**
     * Renders paint into the cached background, creating it if needed. An existing image keeps the
     * size it was first created with.
     */
    public final void update() {
        if (BaseScreen2.backgroundImage == null) {
            BaseScreen2.backgroundImage = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        }
        paint(BaseScreen2.backgroundImage.getGraphics());
    }

    public final void paintRect(Graphics g, int x, int y, int width, int height) {
        g.setColor(4461331);
        g.fillRect(x, y, width, height);
        g.setColor(13132288);
        // drawRect covers width+1 pixels, so the outline reaches 1 px past the fill on the right
        // and bottom.
        g.drawRect(x, y, width, height);
    }

    /**
     * Only y and width are used: the left edge is always 8 and the height always 69, the same box
     * that paintList draws.
     */
    public final void paintRectFill(Graphics g, int x, int y, int width, int height) {
        g.setColor(4461331);
        g.fillRect(8, y, width, 69);
        g.setColor(16481540);
        g.drawRect(8, y, width, 69);
    }

    /**
     * The straight edges stop 7 px short of each corner to leave room for the 7×7 corner frames.
     * With width 60 the top strip spans x+7 to x+52, and the right corner frame covers x+53 to
     * x+59.
     */
    public final void paintToggle(Graphics g, int x, int y, int width, int height, boolean isOn) {
        if (!isOn) {
            g.setColor(7936795);
        } else {
            g.setColor(9642016);
        }
        g.fillRect(x + 2, y + 2, width - 4, height - 4);
        g.setColor(14514688);
        g.fillRect(x + 7, y, width - 14, 2);
        g.fillRect(x + 7, y + height - 2, width - 14, 2);
        g.fillRect(x, y + 7, 2, height - 14);
        g.fillRect(x + width - 2, y + 7, 2, height - 14);
        smallCornerIcon.draw(0, x, y, 0, g);
        smallCornerIcon.draw(1, x + width - 7, y, 0, g);
        smallCornerIcon.draw(2, x, y + height - 7, 0, g);
        smallCornerIcon.draw(3, x + width - 7, y + height - 7, 0, g);
    }

    /**
     * Clips to the box plus 1 px and tiles the 12 px title strip across it (width/12 + 1 tiles).
     * The title goes at y+3, and a header row of one line height follows at y+25, between two
     * separator lines.
     */
    public final void paintLabels(Graphics g, int x, int y, int width, int height,
                                  String title, String leftLabel, String rightLabel) {
        g.setClip(x, y, width + 1, height + 1);
        for (int row = 0; row < width / 12 + 1; ++row) {
            g.drawImage(titleTileImage, x + row * 12, y, Graphics.TOP | Graphics.LEFT);
        }
        BitmapFont.bigFont.drawText(g, title, x + width / 2, y + 3, 2);
        g.setColor(15172352);
        g.fillRect(x + 1, y + 25, width - 2, 1);
        g.fillRect(x + 1, y + 25 + BaseScreen2.lineHeight, width - 2, 1);
        g.setColor(6029312);
        g.fillRect(x + 1, y + 26, width - 2, BaseScreen2.lineHeight - 1);
        menuCornerIcon.draw(0, x, y, 0, g);
        menuCornerIcon.draw(1, x + width - 8, y, 0, g);
        g.setColor(15501316);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(1);
        // The black body starts below the header at y+26+lineHeight and ends at y+height−1,
        // leaving the 1 px outline visible.
        g.fillRect(x + 1, y + 1 + BaseScreen2.lineHeight + 25, width - 2, height - 2 - BaseScreen2.lineHeight - 25);
        BitmapFont.normalFont.drawText(g, leftLabel, x + 10, y + 28, 0);
        BitmapFont.normalFont.drawText(g, rightLabel, x + width - 45, y + 28, 2);
    }

    /**
     * A full-screen version of paintLabels. The clip leaves out the menu bar, and tiled background
     * starts at y = 25, under the title strip, with a header row drawn over it.
     */
    public final void paintThreeText(Graphics g, String title, String leftLabel, String rightLabel) {
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight - menuBarHeight);
        for (int row = 0; row < GameScreen.screenWidth / 12 + 1; ++row) {
            g.drawImage(titleTileImage, row * 12, 0, Graphics.TOP | Graphics.LEFT);
        }
        fillTiles(g, 0, 25, GameScreen.screenWidth, GameScreen.screenHeight - 25);
        BitmapFont.bigFont.drawText(g, title, GameScreen.centerX, 5, 2);
        g.setColor(15172352);
        g.drawRect(0, 25, GameScreen.screenWidth, BaseScreen2.lineHeight);
        g.setColor(6029312);
        g.fillRect(1, 26, GameScreen.screenWidth - 2, BaseScreen2.lineHeight - 2);
        BitmapFont.normalFont.drawText(g, leftLabel, 10, 28, 0);
        BitmapFont.normalFont.drawText(g, rightLabel, GameScreen.screenWidth - 21, 28, 2);
    }

    public final void paintSpot(Graphics g, int x, int y, int frame) {
        tickIcon.drawWithFlag(frame, x, y, 0, 3, g);
    }

    public final void paintSpotAlt(Graphics g, int x, int y, int frame) {
        // The y and frame arguments are ignored: the first message icon is always drawn at y = 2.
        g.drawImage(messageIcons[0], x, 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the title strip, then a separator at lineHeight + 5 and tiled background below it. The
     * title is the room list's title, a space and the number, for example "PHÒNG CÀO 3".
     */
    public final void paintSide(Graphics g, int radius) {
        for (int col = 0; col < GameScreen.screenWidth / 12 + 1; ++col) {
            g.drawImage(titleTileImage, col * 12, 0, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(15172352);
        g.fillRect(1, BaseScreen2.lineHeight + 5, GameScreen.screenWidth - 2, 1);
        fillTiles(g, 0, BaseScreen2.lineHeight + 6, GameScreen.screenWidth, GameScreen.screenHeight - (BaseScreen2.lineHeight + 6));
        BitmapFont.bigFont.drawText(g, RoomListScreen.getInstance().title + " " + radius,
                GameScreen.centerX, 3, 2);
    }

    public final void paintCorner(Graphics g, int x, int y, int frame) {
        checkIcon.drawWithFlag(frame, x, y, 0, 0, g);
    }

    /**
     * x is not used: the box always starts at 8 and the text is centred on the screen. The first
     * line sits at y + 12 − (items/2) × lineHeight, plus 13 on screens narrower than 160. For 3
     * items and a 13 px line that gives y−1, y+12 and y+25. Lines below the 70 px clip are cut
     * off.
     */
    public final void paintList(Graphics g, int x, int y, int width, int height, String[] items) {
        g.setClip(8, y, width + 1, 70);
        g.setColor(4461331);
        g.fillRect(8, y, width, 69);
        g.setColor(15172352);
        g.drawRect(8, y, width, 69);
        menuCornerIcon.draw(0, 8, y, 0, g);
        menuCornerIcon.draw(1, width + 8 - 8, y, 0, g);
        int baseY = y + 12 - (items.length >> 1) * BitmapFont.normalFont.getLineHeight();
        if (GameScreen.screenWidth < 160) {
            baseY += 13;
        }
        int curY = baseY;
        for (int i = 0; i < items.length; ++i) {
            BitmapFont.normalFont.drawText(g, items[i], GameScreen.centerX, curY, 2);
            curY += BitmapFont.normalFont.getLineHeight();
        }
    }

    /**
     * isGame chooses the play sprites labelled from gameNames, otherwise the icon sprites labelled
     * from GameStrings.menuItems. isCompact chooses the 48 px sprite, otherwise the 32 px one. The
     * label sits 20 + offset px below y. For games, frame must be 0..8 to index gameNames.
     */
    public final void paintState(Graphics g, int x, int y, boolean isGame, boolean isCompact, int frame, int offset) {
        if (isGame) {
            if (!isCompact) {
                playSmallIcon.drawWithFlag(frame, x, y, 0, 3, g);
            } else {
                playBigIcon.drawWithFlag(frame, x, y, 0, 3, g);
            }
            BitmapFont.normalFont.drawText(g, gameNames[frame], x, y + 20 + offset, 2);
        } else {
            if (!isCompact) {
                iconSmallIcon.drawWithFlag(frame, x, y, 0, 3, g);
            } else {
                iconBigIcon.drawWithFlag(frame, x, y, 0, 3, g);
            }
            BitmapFont.normalFont.drawText(g, GameStrings.menuItems[frame], x - 1, y + 20 + offset, 2);
        }
    }

    public final void paintGrid(Graphics g, int x1, int y1, int x2, int y2) {
        g.setColor(13132288);
        g.drawLine(x1, y1, x2, y2);
    }

    /**
     * The outline covers size+1 pixels; when checked, the fill is inset 2 px inside it.
     */
    public final void paintFlag(Graphics g, int x, int y, int size, boolean checked) {
        if (checked) {
            g.setColor(13132288);
            g.fillRect(x + 2, y + 2, size - 3, size - 3);
        }
        g.setColor(12650504);
        g.drawRect(x, y, size, size);
    }

    public final void paintMark(Graphics g, int x, int y, int height) {
        g.setColor(13238786);
        g.fillRect(x, y, 4, height);
    }

    /**
     * Returns the colors array itself, not a copy.
     */
    public final int[] getBounds() {
        return colors;
    }

    public final void paintEnd(Graphics g) {
        g.setColor(8913667);
        g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        // The logo is centred on MainCanvas's own reported size, not on GameScreen's dimensions.
        g.drawImage(logoImage, MainCanvas.instance.getWidth() >> 1, MainCanvas.instance.getHeight() >> 1,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void reset() {
        ResourceArchive.load("/red/font.red");
    }

    public final void onClose() {
        ResourceArchive.load("/red/on.red");
    }

    public final void paintBool(Graphics g, boolean isOn) {
        int offset = 0;
        // When isOn is false and the screen height is 240 or less, both hint lines move up 15 px.
        // For example, with centerY 120 they land at 165 and 178 instead of 180 and 193.
        if (!isOn && GameScreen.screenHeight <= 240) {
            offset = 15;
        }
        BitmapFont.arialFont.drawText(g, "Chưa có tài khoản xin", GameScreen.centerX, GameScreen.centerY + 60 - offset, 2);
        BitmapFont.arialFont.drawText(g, "chọn menu đăng ký.", GameScreen.centerX, GameScreen.centerY + 73 - offset, 2);
    }

    /**
     * Always draws a 54×52 outline; the width and height arguments are not used.
     */
    public final void paintFill(Graphics g, int x, int y, int width, int height) {
        g.setColor(16772846);
        g.drawRect(x, y, 54, 52);
    }

    /**
     * Both soft-key sides use the same arial font.
     */
    public final BitmapFont getCommandLeft() {
        return BitmapFont.arialFont;
    }

    public final BitmapFont getCommandRight() {
        return BitmapFont.arialFont;
    }

    public final String getTitle() {
        return "/red/card.on";
    }

    public final void paintPoint(Graphics g, int x, int y) {
        g.setColor(16777215);
        g.drawRect(x, y, 40, 40);
        g.drawRect(x + 1, y + 1, 38, 38);
    }

    /**
     * Builds the update-check query with the provider code that onOpen sets.
     */
    public final String getName() {
        return "http://wap.portal.example?info=checkupdate&game=3&version=2.1.6&provider=" + GameMidlet.provider;
    }

    /**
     * The string ends at "provider=" with no value added here.
     */
    public final String getFaqUrl() {
        return "http://faq.example/faqs.php?provider=";
    }

    /**
     * Returns gameNames itself; a change made by the caller alters the labels paintState draws.
     */
    public final String[] getItems() {
        return gameNames;
    }

    /**
     * Each handled index sets the table-list mode (2 for Xì tố, Xì dách and Rulet, 1 for the
     * rest), the room title and a roomIndex equal to the game's position in gameNames. It also
     * points PacketHandler's session at that game's handler, then returns the game's screen. Any
     * other index returns null and changes nothing.
     */
    public final BaseScreen getItem(int index) {
        switch (index) {
            case 2:
                TableListScreen.getInstance().mode = 1;
                TableListScreen.getInstance();
                RoomListScreen.getInstance().title = "PHÒNG BINH";
                RoomListScreen.getInstance().roomIndex = 6;
                PacketHandler.getInstance().session = FormScreen.instance;
                return CardSelectScreen.instance;
            case 3:
                TableListScreen.getInstance().mode = 1;
                TableListScreen.getInstance();
                RoomListScreen.getInstance().title = "PHÒNG TIẾN LÊN";
                RoomListScreen.getInstance().roomIndex = 0;
                PacketHandler.getInstance().session = TienLenPacketHandler.instance;
                return GameFlow.instance;
            case 6:
                TableListScreen.getInstance().mode = 2;
                TableListScreen.getInstance();
                RoomListScreen.getInstance().title = "PHÒNG XÌ TỐ";
                RoomListScreen.getInstance().roomIndex = 7;
                PacketHandler.getInstance().session = PokerPacketHandler.instance;
                return PokerTable.instance;
            case 7:
                TableListScreen.getInstance().mode = 1;
                TableListScreen.getInstance();
                RoomListScreen.getInstance().title = "PHÒNG PHỎM";
                RoomListScreen.getInstance().roomIndex = 1;
                PacketHandler.getInstance().session = MessageReader.instance;
                return PhomScreen.instance;
            case 9:
                TableListScreen.getInstance().mode = 1;
                TableListScreen.getInstance();
                RoomListScreen.getInstance().title = "PHÒNG CÀO";
                RoomListScreen.getInstance().roomIndex = 5;
                PacketHandler.getInstance().session = BoardPacketHandler.instance;
                return CaoScreen.instance;
            case 10:
                TableListScreen.getInstance().mode = 2;
                TableListScreen.getInstance();
                RoomListScreen.getInstance().title = "PHÒNG XÌ DÁCH";
                RoomListScreen.getInstance().roomIndex = 4;
                PacketHandler.getInstance().session = MessageRouter.instance;
                return BoardScreen.instance;
            case 11:
                TableListScreen.getInstance().mode = 2;
                TableListScreen.getInstance();
                RoomListScreen.getInstance().title = "PHÒNG RULET";
                RoomListScreen.getInstance().roomIndex = 8;
                PacketHandler.getInstance().session = RoulettePacketHandler.instance;
                return RouletteScreen.instance;
        }
        return null;
    }

    static {
        // Runs once, on class initialisation, so every paint method can rely on these images:
        // sprites are cut into fixed frame sizes, and the logo is chosen by screen height.
        ResourceArchive.load("/red/on.red");
        iconBigIcon = new PieceSprite(ResourceArchive.getImage("iconbig"), 48, 48);
        iconSmallIcon = new PieceSprite(ResourceArchive.getImage("iconsmall"), 32, 32);
        playBigIcon = new PieceSprite(ResourceArchive.getImage("playGamebig"), 48, 48);
        playSmallIcon = new PieceSprite(ResourceArchive.getImage("playGamesmall"), 32, 32);
        tileBackground = ResourceArchive.getImage("tileBackGround");
        smallCornerIcon = new PieceSprite(ResourceArchive.getImage("GocHoavan1"), 7, 7);
        tableLogo = ResourceArchive.getImage("conBich");
        hoaVanImage = ResourceArchive.getImage("hoavan");
        titleTileImage = ResourceArchive.getImage("tileTieuDe");
        tickIcon = new PieceSprite(ResourceArchive.getImage("dautick"), 27, 28);
        checkIcon = new PieceSprite(ResourceArchive.getImage("check"), 12, 12);
        messageIcons[0] = ResourceArchive.getImage("tinnhan");
        messageIcons[1] = ResourceArchive.getImage("tinnhanmo");
        if (GameScreen.screenHeight > 200) {
            logoImage = ResourceArchive.getImage("GoMobi");
        } else {
            logoImage = ResourceArchive.getImage("logoSmall");
        }
        menuCornerIcon = new PieceSprite(ResourceArchive.getImage("gocmenuBar1"), 8, 8);
        Image menuBarTile;
        // The bar's height and tile are chosen by screen width, so this runs before menuBarHeight
        // is used anywhere.
        if (GameScreen.screenWidth > 200) {
            menuBarHeight = 24;
            menuBarTile = ResourceArchive.getImage("tileMenuBar1");
        } else {
            menuBarHeight = 15;
            menuBarTile = ResourceArchive.getImage("tileMenuBar2");
        }
        // Prerendered once at the screen width known when the class initialises. There are
        // width/12 + 1 tiles: width 176 gives 15 tiles over 180 px, which fits in the 188 px
        // image.
        menuBarImage = Image.createImage(GameScreen.screenWidth + 12, menuBarHeight);
        Graphics g = menuBarImage.getGraphics();
        for (int col = 0; col < GameScreen.screenWidth / 12 + 1; ++col) {
            g.drawImage(menuBarTile, col * 12, 0, Graphics.TOP | Graphics.LEFT);
        }
        menuCornerIcon.draw(0, 0, 0, 0, g);
        menuCornerIcon.draw(1, GameScreen.screenWidth - 8, 0, 0, g);
        menuCornerIcon.draw(2, 0, menuBarHeight - 8, 0, g);
        menuCornerIcon.draw(3, GameScreen.screenWidth - 8, menuBarHeight - 8, 0, g);
        userNameIcon = new PieceSprite(ResourceArchive.getImage("gocUserName1"), 2, 2);
        // Drops the archive reference once every image this class needs has been fetched.
        ResourceArchive.instance = null;
    }
}
