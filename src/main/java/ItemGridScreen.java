import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ItemGridScreen extends BaseScreen2 {

    private int itemsPerPage = 0;

    public int pageIndex = 0;

    public int pageCount = 0;

    private int selectionPulse = 0;

    private int columnWidth = 0;

    private boolean showingList = false;

    public MenuItem exitCommand;

    private MenuItem closeCommand;

    public MenuItem feedbackCommand;
    
    private static int targetScroll;

    private static int scrollY;

    private static int scrollVelocity;

    private static int scrollDelta;

    private static int maxScroll;

    private static int gridSlideX;

    private static int slideOffset;

    private int slideSpeed = 2;

    private int bounceVelocity = 0;

    private int bouncePos = -40;

    private int bounceDir = 1;

    public final void onEnter() {
        this.updatePageCount();
        super.onEnter();
    }

    public final void updatePageCount() {
        if (this.showingList) {
            this.pageCount = GameScreen.hud.getItems().length;
        } else {
            this.pageCount = GameStrings.menuItems.length;
        }
        int count = this.pageCount / this.itemsPerPage;
        if (this.pageCount % this.itemsPerPage != 0) {
            count++;
        }
        maxScroll = count * 65 - (GameScreen.screenHeight - BaseScreen2.screenMargin);
    }

    public ItemGridScreen() {
        this.itemsPerPage = GameScreen.screenWidth / 60;
        this.columnWidth = GameScreen.screenWidth / this.itemsPerPage;
        this.exitCommand = new MenuItem("Thoát", new ExitPromptAction(this));
        super.activeCommand = this.exitCommand;
        super.rightSoftKey = new MenuItem("Chọn", new ChangePasswordAction(this));
        super.leftSoftKey = new MenuItem("Menu", new AccountMenuAction(this));
        this.closeCommand = new MenuItem("Đóng", new ResetToMainAction(this));
        this.feedbackCommand = new MenuItem("Góp ý", new FeedbackAction(this));
    }

    public final void openPasswordDialog(BaseScreen2 prev) {
        Container[] containers = new Container[3];
        String[] keys = new String[]{"Mật khẩu cũ:", "Mật khẩu mới:", "Nhập lại mật khẩu mới:"};
        for (int a = 0; a < 3; a++) {
            containers[a] = new Container();
            containers[a].setInputType(2);
        }
        MenuItem rightSoftKey = new MenuItem("Xong", new ChangePasswordConfirm(this, containers));
        PopupMenuScreen.getInstance().show(containers, keys, rightSoftKey, "ĐỔI MẬT KHẨU", new StringBuffer("Tài khoản: ").append(GameMidlet.currentUser.name).toString());
        PopupMenuScreen.getInstance().open(prev);
    }

    public final void handleMenuChoice(int index) {
        if (this.showingList) {
            switch (index) {
                case 0:
                    MessageSender.getInstance().sendSelection(3);
                    break;
                case 1:
                    MessageSender.getInstance().sendSelection(7);
                    break;
                case 2:
                    MessageSender.getInstance().sendSelection(1);
                    break;
                case 3:
                    MessageSender.getInstance().sendSelection(5);
                    break;
                case 4:
                    MessageSender.getInstance().sendSelection(10);
                    break;
                case 5:
                    MessageSender.getInstance().sendSelection(9);
                    break;
                case 6:
                    MessageSender.getInstance().sendSelection(2);
                    break;
                case 7:
                    MessageSender.getInstance().sendSelection(6);
                    break;
                case 8:
                    MessageSender.getInstance().sendSelection(11);
                    break;
                default:
                    return;
            }
            GameScreen.showWaiting();
            return;
        }
        switch (this.pageIndex) {
            case 0:
                this.scrollToSelection();
                this.showingList = true;
                this.updatePageCount();
                this.pageIndex = 0;
                this.slideInFromLeft();
                super.activeCommand = this.closeCommand;
                return;
            case 1:
                handleMainAction();
                return;
            case 2:
                MessageSender.getInstance().sendFriendListRequest();
                GameScreen.showMessageWithCancel("Lấy danh sách bạn bè..");
                return;
            case 3:
                MessageSender.getInstance().sendOptionalInt(1, 0);
                ProfileScreen.getInstance().resetView();
                MessageSender.getInstance().sendProfileDetailsRequest();
                break;
            case 4:
                ShopScreen.getInstance().show();
                return;
            case 5:
                this.openFriendList();
                return;
            case 6:
                if (GameMidlet.currentUser.statusBar.frameIndex > 0) {
                    GuildScreen.getInstance();
                    GuildScreen.requestGuildInfo(GameMidlet.currentUser.statusBar.frameIndex);
                    return;
                }
                GameScreen.showChoice("Bạn chưa vào bang hội, bạn muốn xem chi tiết không?", new ClearDataConfirm(this), new ReturnToMenuConfirm(this));
                return;
            case 7:
                GameScreen.showWaiting();
                MessageSender.getInstance().sendOptionalInt(2, 0);
                break;
            default:
                return;
        }
    }

    public final void openFriendList() {
        ChatScreen.getInstance().show(this);
        ChatScreen.getInstance().selectFirstOpen();
    }

    public static void handleMainAction() {
        if (InventoryScreen.pendingIndex == -1) {
            MessageSender.getInstance().sendTopUpListRequest();
            MessageSender.getInstance().sendAvatarShopRequest();
            MessageSender.getInstance().sendItemShopRequest();
            InventoryScreen.pendingIndex = 0;
            GameScreen.showWaiting();
            return;
        }
        InventoryScreen.getInstance().onEnter();
    }

    public final void tick() {
        if (this.selectionPulse != 0 && GameScreen.frameCount % 6 < 3) {
            this.selectionPulse >>= 1;
            if (this.selectionPulse < 0) {
                this.selectionPulse = 0;
            }
        }
        if (gridSlideX != 0) {
            gridSlideX += -gridSlideX >> 1;
        }
        if (gridSlideX == -1) {
            gridSlideX = 0;
        }
        if (slideOffset != 0) {
            slideOffset += -slideOffset >> 1;
        }
        if (slideOffset == -1) {
            slideOffset = 0;
        }
        if (scrollY != targetScroll) {
            scrollDelta = (targetScroll - scrollY << 2);
            scrollVelocity += scrollDelta;
            scrollY += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
        if (this.bounceVelocity >= 0) {
            this.bouncePos += this.bounceDir * this.bounceVelocity;
            this.bounceVelocity += this.bounceDir * this.slideSpeed;
            if (this.bounceVelocity <= 0) {
                this.bounceDir = -this.bounceDir;
            }
            if (this.bouncePos > 0) {
                this.bounceDir = -this.bounceDir;
                this.bounceVelocity -= 2 * this.slideSpeed;
            }
        }
    }

    public final void onKeyFire() {
        boolean needUpdateScroll = false;
        if (GameScreen.keyPressed[2]) {
            GameScreen.keyPressed[2] = false;
            if (this.pageIndex >= this.itemsPerPage) {
                this.pageIndex -= this.itemsPerPage;
            } else {
                this.pageIndex = this.pageCount / this.itemsPerPage * this.itemsPerPage + Math.abs(this.pageIndex % this.itemsPerPage);
            }
            if (this.pageIndex >= this.pageCount) {
                this.pageIndex = this.pageCount - 1;
            }
            this.selectionPulse = 6;
            needUpdateScroll = true;
        } else if (GameScreen.keyPressed[4]) {
            GameScreen.keyPressed[4] = false;
            --this.pageIndex;
            if (this.pageIndex < 0) {
                this.pageIndex = this.pageCount - 1;
            }
            this.selectionPulse = 6;
        } else if (GameScreen.keyPressed[6]) {
            GameScreen.keyPressed[6] = false;
            ++this.pageIndex;
            if (this.pageIndex >= this.pageCount) {
                this.pageIndex = 0;
            }
            this.selectionPulse = 6;
        } else if (GameScreen.keyPressed[8]) {
            GameScreen.keyPressed[8] = false;
            if (this.pageIndex / this.itemsPerPage < this.pageCount / this.itemsPerPage) {
                this.pageIndex += this.itemsPerPage;
            } else {
                this.pageIndex %= this.itemsPerPage;
            }
            if (this.pageIndex >= this.pageCount) {
                this.pageIndex = this.pageCount - 1;
            }
            this.selectionPulse = 6;
            needUpdateScroll = true;
        }
        if (((Canvas) MainCanvas.instance).hasPointerEvents() && GameScreen.pointerDown) {
            GameScreen.pointerDown = false;
            int a = GameScreen.screenWidth - (this.itemsPerPage - 1) * this.columnWidth;
            int b = a / 2 - 25;
            int yOffset = 30 + lineHeight - 25 - scrollY;
            if (GameScreen.screenHeight > 220) {
                yOffset = 100 - 25 - scrollY;
            }
            int colIndex = (GameScreen.pointerX - b) / this.columnWidth;
            int rowIndex = (GameScreen.pointerY - yOffset) / 65;
            int index = rowIndex * this.itemsPerPage + colIndex;
            if (index >= 0 && index < this.pageCount) {
                if (index == this.pageIndex && super.rightSoftKey != null) {
                    super.rightSoftKey.action.run();
                }
                this.pageIndex = index;
                needUpdateScroll = true;
            }
        }
        if (needUpdateScroll) {
            this.scrollToSelection();
        }
        super.onKeyFire();
    }

    private void scrollToSelection() {
        int row = this.pageIndex / this.itemsPerPage;
        int y = row * 65 + 2;
        targetScroll = y - (GameScreen.screenHeight - BaseScreen2.screenMargin) / 2;
        if (targetScroll > maxScroll) {
            targetScroll = maxScroll;
        }
        if (targetScroll < 0) {
            targetScroll = 0;
        }
    }

    public final void paint(Graphics g) {
        GameScreen.hud.paintFocus(g);
        int yStart = 30 + lineHeight;
        if (GameScreen.screenHeight > 220) {
            GameScreen.hud.paintAt(g, GameScreen.centerX, 33 + this.bouncePos);
            yStart = 100;
        }
        BitmapFont.normalFont.drawText(g, GameMidlet.currentUser.name + ": " + GameMidlet.currentUser.levelName + " " + GameStrings.currency, GameScreen.centerX, yStart - 44, 2);
        g.translate(slideOffset, 0);
        int a = GameScreen.screenWidth - (this.itemsPerPage - 1) * this.columnWidth;
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight - BaseScreen2.screenMargin);
        g.translate(0, yStart);
        g.translate(0, -scrollY);
        for (int i = 0; i < this.pageCount; i++) {
            g.translate(gridSlideX, 0);
            int x = i % this.itemsPerPage * this.columnWidth + a / 2;
            int y = i / this.itemsPerPage * 65;
            int extend = 0;
            if (i == this.pageIndex) {
                extend = 6 + this.selectionPulse / 2;
            }
            boolean isSelected = false;
            if (i == this.pageIndex) {
                isSelected = true;
            }
            GameScreen.hud.paintToggle(g, x - 20 - extend, y - 20 - extend, 40 + (extend << 1), 40 + (extend << 1), isSelected);
            GameScreen.hud.paintState(g, x, y, this.showingList, i == this.pageIndex, i, extend);
        }
        super.paint(g);
    }

    public final void slideInFromRight() {
        gridSlideX = -GameScreen.screenWidth;
        slideOffset = GameScreen.screenWidth << 1;
    }

    public final void slideInFromLeft() {
        gridSlideX = GameScreen.screenWidth << 1;
        slideOffset = -GameScreen.screenWidth;
    }

    static void setShowingList(ItemGridScreen screen, boolean showing) {
        screen.showingList = showing;
    }

    static void refreshScroll(ItemGridScreen screen) {
        screen.scrollToSelection();
    }
}
