import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A grid of tables in square 55-pixel cells, scrolled through the shared BaseScreen2 offsets.
 */
public final class TableListScreen extends BaseScreen2 {

	public TableListScreen() {
		scrollStart = 0;
		dragged = false;
		// Whole 55-pixel columns, with the leftover width split as a margin. For example, width
		// 240 gives 4 columns and offset 10.
		columns = GameScreen.screenWidth / 55;
		offsetX = (GameScreen.screenWidth - (columns * 55)) >> 1;
		leftSoftKey = new MenuItem("Menu", new TableMenuAction(this));
		rightSoftKey = new MenuItem("Vào", new StartGameAction(this));
		activeCommand = new MenuItem("Đóng",
				new RefreshTableAction(this));
		// The list area excludes the header row and the screen margin.
		viewHeight = GameScreen.screenHeight
				- ((lineHeight + 5) + BaseScreen2.screenMargin);
	}

	protected final void showPasswordInput() {
		GameScreen.mapScreen.show("Password (nếu có):", new SendBetAction(
				this), 0);
		GameScreen.activePopup = GameScreen.mapScreen;
	}

	protected final void enterTable() {
		TableEntry selectedTable = (TableEntry) tables
				.elementAt(selected);
		boolean canEnter = true;
		// Seat limits by mode: 2 for mode 0, 4 for mode 1, 5 for mode 2. Any other mode has no
		// limit.
		if (mode == 1) {
			if (selectedTable.playerCount >= 4) {
				canEnter = false;
			}
		} else {
			if (mode == 0) {
				if (selectedTable.playerCount >= 2) {
					canEnter = false;
				}
			} else {
				if (mode == 2 && selectedTable.playerCount >= 5) {
					canEnter = false;
				}
			}
		}
		if (canEnter != true) {
			GameScreen.showMessage("Không thể vào bàn này");
			return;
		}
		// minMoney is compared with the current user's level before the table is entered.
		if (selectedTable.minMoney > GameMidlet.currentUser.level) {
			final MessageDialog dialog = GameScreen.dialog;
			OpenTopUpAction rechargeAction = new OpenTopUpAction(this);
			String msg = "Bạn không đủ tiền. Bạn muốn nạp "
					+ GameStrings.currency + "?";
			// On RIM the dialog gets no left item. Elsewhere the top-up action is bound to two
			// items.
			if (GameScreen.isRim) {
				dialog.show(
						msg,
						null,
						new MenuItem("Nạp", rechargeAction),
						new MenuItem("Không", new CancelAction(this)));
			} else {
				dialog.show(
                        msg,
						new MenuItem("Nạp", rechargeAction),
						new MenuItem("", rechargeAction),
						new MenuItem("Không", new DeclineTopUpAction(
								this)));
			}
			GameScreen.activePopup = dialog;
		} else if (selectedTable.locked == true) {
			GameScreen.mapScreen.show("Password:", new LoginAction(
					this), 0);
			GameScreen.activePopup = GameScreen.mapScreen;
		} else {
			// Unlocked tables are joined with an empty password.
			MessageSender.getInstance().sendPairWithName(
					roomId, selectedTable.number, "");
			GameScreen.showMessageWithCancel("Vào bàn");
		}
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		GameScreen.hud.paintSide(g, roomId);
		g.translate(BaseScreen2.slideX, 0);
		paintList(0, lineHeight + 5, g);
		super.paint(g);
	}

	private void paintList(int originX, int originY, Graphics g) {
		g.translate(originX, originY);
		g.setClip(0, 1, GameScreen.screenWidth, viewHeight);
		// Scrolling shifts the origin up. computeRect gives the first and last visible rows, so
		// only those cells are drawn.
		g.translate(0, -BaseScreen2.shakeOffset);
		int cellHeight = 55;
		MovingPoint pair = GameScreen.computeRect(
				BaseScreen2.shakeOffset, cellHeight, rowCount,
				GameScreen.screenHeight);
		for (int i = pair.posX * columns; i < ((pair.posY + 1) * columns)
				&& i < tables.size(); i++) {
			// calculate col, row, x, y
			int col = i % columns;
			int row = i / columns;
			// cellHeight is also the cell width.
			int cellX = col * cellHeight + offsetX;
			int cellY = row * cellHeight + 2;
			// draw highlight for selected table
			if (i == selected) {
				GameScreen.hud.paintFill(g, cellX, cellY,
						cellHeight - 1, cellHeight - 3);
			}
			// draw table element
			int imgY = cellY;
			TableEntry table = (TableEntry) tables.elementAt(i);
			// Each mode has its own image offset and seat-count label. Counts are drawn only below
			// the mode's limit.
			switch (mode) {
			case 0:
				imgY += 14;
				break;
			case 1:
				if (table.seatCount < 4) {
					BitmapFont.smallYellowFont.drawText(g, "" + table.seatCount,
							cellX + 6, imgY + 42, 0);
				}
				imgY += 4;
				break;
			case 2:
				if (table.seatCount < 5) {
					BitmapFont.smallYellowFont.drawText(g, "" + table.seatCount,
							cellX + 4, imgY + 42, 0);
				}
				imgY += 2;
				break;
			}
			tableImages[mode].drawWithFlag(table.playerCount, cellX + 27, imgY, 0,
					17, g);
			BitmapFont.smallRedFont.drawText(g, "" + table.number, cellX
					+ 26 + (mode == 1 ? 1 : 0), cellY + 21,
					2);
			if (table.playing) {
				g.drawImage(playImage, cellX + 14 - (mode == 2 ? 2 : 0),
						imgY + 42 - (mode == 0 ? 11 : 0)
								+ (mode == 2 ? 2 : 0), 3);
			}
			if (table.locked) {
				g.drawImage(lockImage, cellX + 2, cellY + 2, 0);
			}
			if (table.minMoney > 0) {
				BitmapFont.smallYellowFont.drawText(g, table.minMoneyText,
						cellX + 49, cellY + 42, 1);
			}
		}
	}

	public final void onKeyFire() {
		boolean pressed = false;
		super.onKeyFire();
		// While dragging, the scroll follows the pointer from where the drag began. It may
		// overshoot either end by up to 30 pixels.
		if (GameScreen.pointerDown) {
			if (!dragged) {
				scrollStart = BaseScreen2.shakeOffset;
				dragged = true;
			}
			BaseScreen2.shakeTarget = scrollStart
					+ (GameScreen.pressY - GameScreen.pointerY);
			if (BaseScreen2.shakeTarget < -30) {
				BaseScreen2.shakeTarget = -30;
			}
			if (BaseScreen2.shakeTarget > BaseScreen2.leftOffset + 30) {
				BaseScreen2.shakeTarget = BaseScreen2.leftOffset + 30;
			}
		}
		if (GameScreen.pointerReleased) {
			dragged = false;
			int distance = GameScreen.pressY - GameScreen.pointerY;
			// A release within 10 pixels of the press counts as a tap. Tapping the selected cell
			// again runs the right soft key, or the left if there is none.
			if (Math.abs(distance) < 10) {
				int yOffset = lineHeight + 5;
				int row = (BaseScreen2.shakeTarget + GameScreen.pointerY - yOffset)
						/ 55;
				int col = (GameScreen.pointerX - offsetX) / 55;
				// Taps in the right margin map to the last column.
				if (col >= columns) {
					col = columns - 1;
				}
				int newSelection = row * columns + col;
				if (newSelection == selected) {
					if (rightSoftKey != null) {
						rightSoftKey.action.run();
					} else {
						if (leftSoftKey != null) {
							leftSoftKey.action.run();
						}
					}
				}
				// Clamped after the comparison, so a tap past the last table selects the last one.
				selected = newSelection;
				if (selected < 0) {
					selected = 0;
				}
				if (selected >= tables.size()) {
					selected = tables.size() - 1;
				}
			}
		}
		// Keys 8 and 2 move a row down or up, and 6 and 4 move one step. Each wraps to the other
		// end of the list.
		if (GameScreen.keyPressed[8]) {
			GameScreen.keyPressed[8] = false;
			selected += columns;
			if (selected >= tables.size()) {
				selected = 0;
			}
			pressed = true;
		} else {
			if (GameScreen.keyPressed[2]) {
				GameScreen.keyPressed[2] = false;
				selected -= columns;
				if (selected < 0) {
					selected = tables.size() - 1;
				}
				pressed = true;
			} else {
				if (GameScreen.keyPressed[6]) {
					GameScreen.keyPressed[6] = false;
					selected += 1;
					if (selected >= tables.size()) {
						selected = 0;
					}
					pressed = true;
				} else {
					if (GameScreen.keyPressed[4]) {
						GameScreen.keyPressed[4] = false;
						selected -= 1;
						if (selected < 0) {
							selected = tables.size() - 1;
						}
						pressed = true;
					}
				}
			}
		}
		// After a key move, the selected row is centred, clamped to 0 and leftOffset. On the first
		// or last table the scroll jumps with no animation.
		if (pressed) {
			int row = selected / columns;
			int rowCenter = row * 55 + 2;
			BaseScreen2.shakeTarget = rowCenter - viewHeight / 2;
			if (BaseScreen2.shakeTarget > BaseScreen2.leftOffset) {
				BaseScreen2.shakeTarget = BaseScreen2.leftOffset;
			}
			if (BaseScreen2.shakeTarget < 0) {
				BaseScreen2.shakeTarget = 0;
			}
			if (selected == tables.size() - 1 || selected == 0) {
				BaseScreen2.shakeOffset = BaseScreen2.shakeTarget;
			}
		}
	}

	public final void setTables(Vector tables) {
		this.tables = tables;
		recalcLayout();
	}

	private void recalcLayout() {
		selected = 0;
		BaseScreen2.shakeTarget = 0;
		BaseScreen2.shakeOffset = 0;
		// Rounds up. For example, 10 tables in 4 columns give 3 rows.
		rowCount = tables.size() / columns;
		if (tables.size() % columns != 0) {
			rowCount++;
		}
		int contentHeight = rowCount * 55;
		// leftOffset is the largest scroll, and 0 when everything fits.
		BaseScreen2.leftOffset = contentHeight - viewHeight;
		if (BaseScreen2.leftOffset < 0) {
			BaseScreen2.leftOffset = 0;
		}
	}

	public final void tick() {
		BaseScreen2.updateSlide();
        // Once nearly settled, overscroll past either end is pulled back to the limit.
        if (
			Math.abs(BaseScreen2.shakeTarget - BaseScreen2.shakeOffset) < 15 &&
			BaseScreen2.shakeOffset < 0
		) {
			BaseScreen2.shakeTarget = 0;
		}
		if (
			Math.abs(BaseScreen2.shakeTarget - BaseScreen2.shakeOffset) < 10 &&
			BaseScreen2.shakeOffset > BaseScreen2.leftOffset
		) {
			BaseScreen2.shakeTarget = BaseScreen2.leftOffset;
		}
	}

	Vector tables;

	public byte roomId;

	public int mode;

	int selected;

	private int rowCount;

	private int offsetX;

	private boolean dragged;

	private int columns;

	private int viewHeight;

	private int scrollStart;

	int pendingIndex;

	private static TableListScreen instance;

	private static PieceSprite[] tableImages;

	private static Image playImage;

	private static Image lockImage;


	public final void onEnter() {
		// Entering resets the selection and the scroll to the top.
		recalcLayout();
		super.onEnter();
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static TableListScreen getInstance() {
		if (instance == null) {
			instance = new TableListScreen();
		}
		return instance;
	}

	static {
		tableImages = new PieceSprite[3];
		GameScreen.hud.reset();
        // The table images are fetched before /main is loaded. Lock and play are then taken from
        // /main.
        tableImages[1] = new PieceSprite(ResourceArchive.getImage("player4"), 43, 42);
		tableImages[2] = new PieceSprite(ResourceArchive.getImage("player5"), 48, 48);
		tableImages[0] = new PieceSprite(ResourceArchive.getImage("player2"), 43, 22);
		ResourceArchive.load("/main");
		lockImage = ResourceArchive.getImage("lock");
		playImage = ResourceArchive.getImage("play");
		ResourceArchive.reset();
	}

	static void showSeatPicker(final TableListScreen listScreen) {
		GameScreen.mapScreen.show("Đến bàn số..", new SetBetAction(
				listScreen), 1);
		GameScreen.activePopup = GameScreen.mapScreen;
	}

	static void loadRoomList(TableListScreen listScreen) {
		// The old list is cleared before the waiting message is shown.
		MessageSender.getInstance().sendRoomListRequest();
		RoomListScreen.getInstance().resetAll();
		GameScreen.showMessageWithCancel("Lấy danh sách phòng..");
	}
}
