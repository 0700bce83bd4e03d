/*
 * Static callbacks that apply server results to the screens and to shared user and table state:
 * login, room and table lists, friend lists, chat, shop purchases, seating and score changes. The
 * static field table holds the current table screen and is chosen in onLoginDone and onGameType.
 * The table and seat callbacks call through it, so it must be set before they arrive. The instance
 * methods onConnectFail and onDisconnect handle a lost connection; on the first failure
 * onConnectFail fetches a fresh "host:port" over HTTP, stores it with saveToken and reconnects.
 * loadToken reads that stored text back.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.rms.RecordStore;

public final class NetworkHandler
{

	/**
	 * Set to true once an address refresh has reconnected, so later connect failures skip the HTTP
	 * lookup and go straight to the error dialogs; nothing here sets it back to false.
	 */
	private static boolean reconnecting;
	/**
	 * Current table screen that every table and seat callback forwards to; onLoginDone and
	 * onGameType assign it.
	 */
	public static BaseScreen table;

	/**
	 * Returns the "host:port" text saved by saveToken, or null when the store is missing or cannot
	 * be read.
	 */
	public static String loadToken() {
		byte data[];
		if ((data = readRecord("TLIP")) == null)
			return null;
		else
			return new String(data);
	}

	/**
	 * Opens the store named "vt" plus the given name without creating it and returns record 1. Any
	 * failure, including a missing store, closes it through Logger.close and yields null.
	 */
	private static byte[] readRecord(String recordStore) {
		RecordStore recStore = null;
		try {

			recStore = RecordStore.openRecordStore("vt" + recordStore, false);
			byte[] b = recStore.getRecord(1);
			recStore.closeRecordStore();
			return b;
		} catch (Exception ex) {
			Logger.close(recStore);
			return null;
		}
	}

	/**
	 * Writes the text into record 1 of the same store loadToken reads, creating the store on first
	 * use; any failure is swallowed.
	 */
	public static void saveToken(String s) {
		byte[] data = s.getBytes();
		String recordStore = "TLIP";

		RecordStore recStore = null;
		try {
			// A new store's first addRecord gets id 1 under the MIDP record store rules, so both
			// branches leave the data in the record readRecord fetches.
			if ((recStore = RecordStore.openRecordStore("vt" + recordStore,
					true)).getNumRecords() > 0) {
				recStore.setRecord(1, data, 0, data.length);
			} else {
				recStore.addRecord(data, 0, data.length);
			}
			recStore.closeRecordStore();
		} catch (Exception ex) {
			Logger.close(recStore);
			return;
		}
	}

	public void onConnectFail() {
		System.out.println("connect fail");

		HttpConnection connection = null;
		InputStream inputStream = null;
		// Only the first failure tries an address refresh. Later ones, and a refresh that throws,
		// fall through to the dialogs below.
		if (!reconnecting)
			try {
				System.out.println("doi dia chi");
				GameScreen.dialog.lines = null;
				GameScreen.dialog.lines = new String[] { "Đổi địa chỉ" };
				(connection = (HttpConnection) Connector
						.open(GameMidlet.statusText))
						.setRequestMethod("GET");
				connection.setRequestProperty("Content-Type", "//text plain");
				connection.setRequestProperty("Connection", "close");
				// A non-200 answer is turned into an IOException so it takes the same catch path
				// as any other lookup error.
				if (connection.getResponseCode() != 200) {
					throw new IOException("HTTP " + connection.getResponseCode());
				}

				String s = "";
				inputStream = ((InputConnection) connection)
						.openInputStream();

				int len;
				// The body is read only when the length is known. With length -1, s stays empty,
				// indexOf gives -1 and substring(0, -1) throws into the catch.
				if ((len = (int) ((ContentConnection) connection).getLength()) != -1) {
					byte[] data = new byte[len];
					new DataInputStream(inputStream).readFully(data);
					s = new String(data);
				}

				// Splits the body at its first colon; e.g. "abc:5000" gives host "abc" and port
				// 5000. A body without a colon throws and ends in the catch.
				int colon = s.indexOf(":");
				String host = s.substring(0, colon);
				String port = s.substring(colon + 1);
				GameMidlet.serverHost = host;
				GameMidlet.serverPort = Integer.parseInt(port);
				saveToken(s);
				GameScreen.dialog.lines[0] = "Kết nối lại..";
				// The old socket is dropped before connecting to the new address.
				SocketClient.getInstance().disconnect();
				SocketClient.getInstance().connect(
						"socket://" + host + ":" + Integer.parseInt(port));
				// The flag is set only after connect returned without throwing; returning here
				// skips the failure dialogs, and finally still closes the HTTP resources.
				reconnecting = true;
				return;
			} catch (Exception ioe) {
				ioe.printStackTrace();
			} finally {
				close(inputStream, connection);
			}
		// Without a main menu there is nowhere to show a dialog, so the failure is only logged.
		if (GameScreen.mainMenu == null) {
			return;
		}
		// While the menu is still connecting, offers the FAQ or exit; otherwise asks the user to
		// quit and log in later.
		if (GameScreen.mainMenu.connecting) {
			GameScreen
					.showChoice(
							"Kết nối thất bại. Bạn muốn xem những câu hỏi thường gặp không ?",
							new ShowFaqAction(this), new ExitGameAction(this));
		} else {
			GameScreen.showMessage("Xin hãy thoát game và đăng nhập lại sau.");
		}
	}

	public static void onConnectOk() {
		System.out.println("connect ok");
	}

	public void onDisconnect() {
		System.out.println("disconnect");

		// Off the main menu, shows a retry dialog; on the main menu it only clears popups. Both
		// paths then deactivate the popup menu and drop the profile items.
		if (GameScreen.currentScreen != GameScreen.mainMenu) {
			GameScreen.showOk("Kết nối thất bại. Xin kiểm tra đường truyền.",
					new RetryConnectAction(this));
		} else
			GameScreen.clearPopup();
		GameScreen.popupMenu.active = false;
		ProfileScreen.getInstance().items = null;
	}

	public static void showLockedMessage(String s)
	{
		GameScreen.showMessageLocked(s, true);
	}

	/**
	 * Copies the typed account name into the current user and saves the credentials. Then bumps
	 * scrollOffset, empties the image cache and routes packets to TienLenPacketHandler. Table list
	 * mode becomes 1, and table becomes GameFlow.instance when one exists, otherwise it keeps its
	 * old value.
	 */
	public static void onLoginDone() {
		GameMidlet.currentUser.setName(GameScreen.mainMenu.accountField
				.getText());
		GameScreen.mainMenu.saveCredentials();
		GameScreen.scrollOffset++;
		ImageCache.entries.removeAllElements();

		PacketHandler.getInstance().session = TienLenPacketHandler.instance;
		TableListScreen.getInstance().mode = 1;

		if (GameFlow.instance != null) {
			table = GameFlow.instance;
		}

		// Moves to the status bar only if the login was made from the main menu.
		if (GameScreen.currentScreen == GameScreen.mainMenu)
			GameScreen.statusBar.onEnter();
		GameScreen.clearPopup();
	}

	public static void updateRoomList(Vector vector) {
		GameScreen.clearPopup();
		RoomListScreen.getInstance().setRooms(vector);
		// Enters the room list the first time; if it is already showing, only finishes its switch.
		if (GameScreen.currentScreen != RoomListScreen.getInstance()) {
			RoomListScreen.getInstance().onEnter();
			return;
		} else {
			RoomListScreen.getInstance().finishSwitch();
			return;
		}
	}

	public static void updateTableList(byte roomId, Vector vector) {
		GameScreen.clearPopup();
		TableListScreen.getInstance().roomId = roomId;
		TableListScreen.getInstance().setTables(vector);
		// Overlays are cleared before entering so none stays above the new table list.
		Popup.clearOverlays();
		TableListScreen.getInstance().onEnter();
	}

	/**
	 * A nonzero i with an empty vector requests the rich list again from 0 instead of opening an
	 * empty list; otherwise opens mode 0 with that vector.
	 */
	public static void openFriendList(int i, Vector vector) {
		if (i != 0 && vector.size() == 0) {
			MessageSender.getInstance().sendRichListRequest(0);
		} else {
			FriendListScreen.getInstance().open(0, vector, "", (byte) -1, i);
		}
	}

	/**
	 * Same empty-result rule as openFriendList, but requests a page for the given mode and opens
	 * mode 1.
	 */
	public static void openFriendListWithMode(int i, Vector vector, byte mode) {
		if (i != 0 && vector.size() == 0) {
			MessageSender.getInstance().sendPageRequest(0, mode);
		} else {
			FriendListScreen.getInstance().open(1, vector, "", mode, i);
		}
	}

	/**
	 * Same empty-result rule; an empty nonzero result resends through sendTo(0), otherwise opens
	 * mode 3 with search text s.
	 */
	public static void openFriendSearch(Vector vector, String s, int i) {
		if (i != 0 && vector.size() == 0) {
			FriendListScreen.getInstance().sendTo(0);
		} else {
			FriendListScreen.getInstance().open(3, vector, s, (byte) -1, i);
		}
	}

	/**
	 * flag false means the Game ID is taken and only a message is shown; true goes on to sendSms
	 * with the three strings.
	 */
	public static void onGameIdChecked(String s, boolean flag, String s1,
			String s2) {
		if (!flag) {
			GameScreen
					.showMessage("Game ID này đã bị người khác sử dụng. Xin chọn Game ID khác.");
			return;
		} else {
			GameScreen.mainMenu.sendSms(s, s1, s2);
			return;
		}
	}

	public static void openFriendRequests(Vector vector) {
		GameScreen.clearPopup();
		FriendListScreen.getInstance().open(2, vector, "", (byte) -1, -1);
	}

	/**
	 * Looks for a player whose name equals the text typed in the map-screen input exactly. The
	 * first match sends an add-friend request with its money field and stops; no match or an empty
	 * vector shows the not-found message.
	 */
	public static void addFriendByName(Vector vector) {
		if (vector.size() > 0) {
			for (int i = 0; i < vector.size(); i++) {
				PlayerInfo playerInfo;
				if ((playerInfo = (PlayerInfo) vector.elementAt(i)).getName()
						.equals(GameScreen.mapScreen.scroller.getText())) {
					GameScreen.showMessageWithCancel((new StringBuffer())
							.append("Đang thêm ").append(playerInfo.getName())
							.toString());
					MessageSender.getInstance().sendAddFriend(playerInfo.money);
					return;
				}
			}

		}
		GameScreen.showMessage("Không tìm thấy nick bạn vừa nhập");
	}

	/**
	 * Result 0 is success and refreshes the friend list only while the friend list screen shows
	 * tab 2. Result 2 means too many friends, and every other value is treated as already added.
	 */
	public static void onFriendAdded(byte result) {
		if (result == 0) {
			GameScreen.showMessage("Đã thêm bạn");
			if (GameScreen.currentScreen == FriendListScreen.getInstance()
					&& FriendListScreen.getInstance().tab == 2) {
				MessageSender.getInstance().sendFriendListRequest();
			}
			return;
		}
		if (result == 2) {
			GameScreen.showMessage("Bạn đã có quá nhiều bạn.");
			return;
		} else {
			GameScreen.showMessage("Không thể thêm vì đã có sẵn.");
			return;
		}
	}

	/**
	 * Only result 0 counts as deleted and triggers a friend list refresh.
	 */
	public static void onFriendDeleted(byte result) {
		if (result == 0) {
			GameScreen.showMessage("Xóa bạn thành công.");
			MessageSender.getInstance().sendFriendListRequest();
		} else {
			GameScreen.showMessage("Không thể xóa người này.");
		}
	}

	// có tin nhắn hiện lên
	public static void onChatMessage(ChatMessage chatMessage) {
		// Outside the chat screen, raises the unread count. The counter overlay is shown only if
		// it is not already among the screen layers, so repeated messages do not stack copies.
		if (GameScreen.currentScreen != ChatScreen.getInstance()) {
			CounterOverlay.getInstance().count++;
			boolean flag = false;
			for (int i = 0; i < GameScreen.screenLayers.size(); i++) {
				Popup popup;
				if ((popup = (Popup) GameScreen.screenLayers.elementAt(i)) instanceof CounterOverlay) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				CounterOverlay.getInstance().show();
			}
		}
		// Messages whose playerId equals the current user's money field are not added to the chat
		// screen; with no current user every message is added.
		if (GameMidlet.currentUser == null
				|| GameMidlet.currentUser.money != chatMessage.playerId)
			ChatScreen.getInstance().addMessage(chatMessage.playerId,
					chatMessage.name, chatMessage.text);
		// On the status bar or main menu, re-entering the status bar after clearing popups redraws
		// it with the new message.
		if (GameScreen.currentScreen == GameScreen.statusBar
				|| GameScreen.currentScreen == GameScreen.mainMenu) {
			GameScreen.clearPopup();
			GameScreen.statusBar.onEnter();
		}
	}

	public static void storeSprite(Sprite sprite, byte imageData[]) {
		ImageCache.getInstance().store((byte) 1, sprite, imageData);
	}

	public static void updateShopItems(Vector vector) {
		InventoryScreen.getInstance().setItems(vector, 2);
	}

	public static void updateShopTools(Vector vector) {
		InventoryScreen.getInstance().setItems(vector, 1);
	}

	/**
	 * Result 0 means failure; any other value sets a new avatar sprite with frame avatarId. Result
	 * 1 then takes the item's amount off the level, result 2 takes its rank off the score, and
	 * other values change neither.
	 */
	public static void onAvatarBought(short avatarId, int result) {
		if (result == 0) {
			GameScreen.showMessage("Mua avatar không thành công.");
		} else {
			GameScreen.showMessage("Đã mua thành công Avatar");
			GameMidlet.currentUser.levelBar = new Sprite(1, 0);
			GameMidlet.currentUser.levelBar.frameIndex = avatarId;
			BetEntry betEntry = InventoryScreen.findItemById(avatarId,
					InventoryScreen.itemLists[2]);

			if (result == 1) {
				GameMidlet.currentUser.setLevel(GameMidlet.currentUser.level
						- betEntry.amount);
			} else if (result == 2)
				GameMidlet.currentUser.score -= betEntry.rank;
			return;

		}
	}

	/**
	 * Fills list 0 before entering the inventory so it opens with the new items.
	 */
	public static void updateInventory(Vector vector) {
		InventoryScreen.getInstance().setItems(vector, 0);
		InventoryScreen.getInstance().onEnter();
		GameScreen.clearPopup();
	}

	/**
	 * Adds the text to the scrolling notice and to the chat view under the "Hệ thống" label, then
	 * shows the notice.
	 */
	public static void showSystemMessage(String s) {
		ScrollingNotice.getInstance().addMessage(s);
		ChatScreen.getInstance().chatView.addLabeledLine("Hệ thống", s);
		ScrollingNotice.getInstance().show();
	}

	/** Hiển thị thông báo. */
	public static void showNotice(String s) {
		GameScreen.showMessage(s);
	}

	public void showConfirmTask(String s, String s1, byte l) {
		if (GameMidlet.currentUser != null && GameMidlet.currentUser.name != null) {
			s1 = BitmapFont.replaceAll(s1, "@username",
					GameMidlet.currentUser.name);
		}
		ExitGameTask gameExitTask = new ExitGameTask(this, l,
				s1);
		GameScreen.dialog.show(s, new MenuItem("OK", gameExitTask), new MenuItem("",
				gameExitTask), new MenuItem("Không", new CloseMenuAction(this)));
		GameScreen.activePopup = GameScreen.dialog;
	}

	public void onGameType(byte gameType) {
		System.out.println((new StringBuffer()).append("gameType: ")
				.append(gameType).toString());
		GameMidlet.gameType = gameType;
		boolean flag = false;
		// Types 1 and 5 set up fixed room titles, room indexes, table screens and the battle
		// packet handler, and mark flag so the hud lookup is skipped.
		switch (gameType) {
		case 1:
			TableListScreen.getInstance().mode = 0;
			TableListScreen.getInstance();
			(RoomListScreen.getInstance()).title = "PHÒNG CARÔ";
			(RoomListScreen.getInstance()).roomIndex = 2;
			table = LobbyScreen.instance;
			RoomUpdater.session = GomokuBoardScreen.instance;
			PacketHandler.getInstance().session = BattleMessageHandler.instance;
			flag = true;
			break;

		case 5:
			TableListScreen.getInstance().mode = 0;
			TableListScreen.getInstance();
			(RoomListScreen.getInstance()).title = "PHÒNG CỜ TƯỚNG";
			(RoomListScreen.getInstance()).roomIndex = 3;
			table = ReadyScreen.instance;
			RoomUpdater.session = BattleScreen.instance;
			PacketHandler.getInstance().session = BattleMessageHandler.instance;
			flag = true;
			break;
		}
		// For other types the table comes from hud.getItem. A null result returns without
		// requesting rooms, otherwise the room list is requested and a cancellable waiting message
		// shown.
		if (!flag && (table = GameScreen.hud.getItem(gameType)) == null) {
			return;
		} else {
			MessageSender.getInstance().sendRoomListRequest();
			RoomListScreen.getInstance().resetAll();
			GameScreen.showMessageWithCancel("Lấy danh sách phòng..");
			return;
		}

	}

	public static void showLockedText(String s) {
		GameScreen.showMessageLocked(s, true);
	}

	public static void updateLevelMessage(int level, String s) {
		GameMidlet.currentUser.setLevel(level);

		// A level update is always applied, but its text is shown only when no popup is active and
		// the text is not empty.
		if (GameScreen.activePopup == null && !s.equals(""))
			GameScreen.showMessage(s);
	}

	/**
	 * Clears popups and overlays, then sets up the table from the joined data and marks it ready
	 * and unchanged.
	 */
	public static void onTableJoined(byte roomId, byte tableId,
			int ownerId, int bet, Vector players) {
		GameScreen.clearPopup();
		Popup.clearOverlays();
		table.setup(roomId, tableId, ownerId, bet, players);
		table.ready = true;
		table.changed = false;

		// Players are matched by their money field: the owner's entry is marked online, and the
		// current user's entry sets the user's level.
		for (int i = 0; i < players.size(); i++) {
			PlayerInfo playerInfo;

			if ((playerInfo = (PlayerInfo) players.elementAt(i)).money == ownerId) {
				playerInfo.online = true;
			}
			if (playerInfo.money == GameMidlet.currentUser.money) {
				GameMidlet.currentUser.setLevel(playerInfo.level);
			}
		}

		// Reset, disable and refresh run last, after every player entry has been updated.
		table.reset();
		table.setEnabled(false);
		table.refresh();
	}

	public static void onSeatAdded(int i, PlayerInfo playerinfo) {
		GameScreen.instance.vibrate();
		table.ready = true;
		// A newly added seat starts with online false before the table records it.
		playerinfo.online = false;
		table.addSeat(i, playerinfo);
	}

	/**
	 * Removes playerId's seat, passes the turn to ownerId, and gives the player rank 3 if
	 * BaseScreen still finds it.
	 */
	public static void onSeatUpdated(int playerId, int ownerId) {
		GameScreen.instance.vibrate();
		table.ready = true;
		table.removeSeat(playerId);
		table.setCurrentTurn(ownerId);
		PlayerInfo playerInfo = null;

		if ((playerInfo = BaseScreen.find(playerId)) != null)
			playerInfo.rank = 3;
	}

	public static void onPlayerRemoved(int playerId, boolean isOnline) {
		GameScreen.instance.vibrate();

		// When the removed player is the current user, popups and the table's pendingPlayer are
		// cleared before the shared removal.
		if (playerId == GameMidlet.currentUser.money) {
			GameScreen.clearPopup();
			table.pendingPlayer = null;
		}

		BaseScreen.removePlayer(playerId, isOnline);
	}

	/**
	 * Events for another room or table are ignored; this also holds for onSeatChat and
	 * onBetChanged.
	 */
	public static void onPlayerLeaves(byte roomId, byte tableId, int bet) {
		GameScreen.instance.vibrate();

		if (BaseScreen.matches(roomId, tableId)) {
			table.onPlayerLeaves(bet);
		}
	}

	public static void onSeatChat(byte roomId, byte tableId,
			String s, int playerId) {
		if (BaseScreen.matches(roomId, tableId))
			table.addChat(playerId, s);
	}

	// Khi bi kick
	public void onKicked(byte roomId, byte tableId, int playerId) {
		// Removes the kicked seat on the matching table. If it was the current user, shows a
		// dialog whose OK runs RoomListLoader.
		if (BaseScreen.matches(roomId, tableId)) {
			table.removeSeat(playerId);
			if (playerId == GameMidlet.currentUser.money) {
				GameScreen.dialog.show("Bạn đã bị kick", null, new MenuItem("OK",
						new RoomListLoader(this)), null);
				GameScreen.activePopup = GameScreen.dialog;
			}
		}
	}

	public static void onBetChanged(int i, int j, int k, int l) {
		if (BaseScreen.matches(i, j)) {
			table.updateBet(k, l);
		}
	}

	//update diem
	public static void onPlayerLevelChanged(byte tableId, byte roomId, int playerId,
			int levelChange, String chatText) {

		// A zero change is dropped at once.
		if (levelChange == 0)
			return;
		// Ignores other tables. While the table screen is not showing, only the current user's own
		// change is applied.
		if (!BaseScreen.matches(roomId, tableId)
				|| GameScreen.currentScreen != table
						&& playerId != GameMidlet.currentUser.money) {
			return;
		}
		// The empty name means "not seated"; it stays empty unless a seated player matches, and
		// only then are chat and scoreboard updated.
		String name = "";
		if (GameMidlet.currentUser.money == playerId)
			GameMidlet.currentUser
					.setLevel(GameMidlet.currentUser.level + levelChange);
		// E.g. a +10 change for the current user raises the user's level and the matching seated
		// entry by 10 each, then adds 10 to the scoreboard.
		for (int k = 0; k < BaseScreen.players.size(); k++) {
			PlayerInfo playerinfo;
			if ((playerinfo = (PlayerInfo) BaseScreen.players.elementAt(k)).money == playerId) {
				playerinfo.setLevel(playerinfo.level + levelChange);
				name = playerinfo.getName();
			}
		}
		if (!name.equals("")) {
			table.addChat(playerId, chatText);
			BaseScreen.scoreboard.addScore(playerId, levelChange);
		}
	}

	public static void storeImage(byte imageKind, Sprite sprite, byte[] data) {
		ImageCache.getInstance().store(imageKind, sprite, data);
	}

	public static void onPurchaseApplied(short itemId, byte type,
			String itemName, int amount, String avtName) {
		InventoryScreen.getInstance();
		InventoryScreen.applyPurchase(itemId, type, itemName, amount, avtName);
	}

	public static void onGuildInfo(RankEntry rankEntry) {

		GuildScreen.getInstance();
		GuildScreen.setGuildInfo(rankEntry);
		GuildScreen.getInstance().attach(GameScreen.currentScreen);
		GameScreen.clearPopup();
	}

	public void showChoiceDialog(String s, int i, int j) {
		GameScreen.dialog.show(s, new MenuItem("Có", new AcceptGuildInviteAction(this, i, j)),
				new MenuItem("", new BlankSoftKeyAction(this)), new MenuItem("Không", new DeselectAction(
						this, i, j)));
		GameScreen.activePopup = GameScreen.dialog;
	}

	public static void openFriendSuggestions(Vector vector) {
		FriendListScreen.getInstance().open(4, vector, "", (byte) -1, -1);
	}

	public static void updateProfileItems(Vector vector) {
		ProfileScreen.getInstance().setItems(vector);
	}

	public static void showStatusMessage(String message) {
		GameMidlet.currentUser.statusBar.frameIndex = -1;
		GameScreen.showMessage(message);
	}

	/**
	 * Popups are cleared either way, but the player list (mode 5) opens only when a table is set.
	 */
	public static void updatePlayers(Vector vector) {
		GameScreen.clearPopup();
		if (table != null) {
			FriendListScreen.getInstance().open(5, vector, "", (byte) -1, -1);
		}
	}

	/**
	 * Ignored while another popup is active, so a newer confirm never replaces an open one.
	 */
	public void showStateConfirm(String s, byte one, byte two) {
		if (GameScreen.activePopup != null)
			return;
		else {
			GameScreen.showConfirm(s, new StateAction(this, one, two));
			return;
		}
	}

	public static void openProfile(ProductInfo productInfo, String s) {
		ProfileScreen.getInstance().open(productInfo, s);
	}

	public static void updateLevelAndScore(int level, int score) {
		GameMidlet.currentUser.setLevel(level);
		GameMidlet.currentUser.score = score;
	}

	/**
	 * i 0 saves FAQ text and i 1 sets profile text. Any other value opens the search screen with s
	 * stripped of Vietnamese accents, attached over the current screen.
	 */
	public static void openPanel(int i, String s, String s1, String s2) {
		if (i == 0) {
			GameScreen.mainMenu.saveFaq(s2, s, s1);
			return;
		}
		if (i == 1) {
			ProfileScreen.getInstance().setText(s2, s, s1);
			return;
		} else {
			SearchScreen.getInstance().search(s2,
					BitmapFont.removeVietnameseAccents(s), s1);
			SearchScreen.getInstance().attach(GameScreen.currentScreen);
			GameScreen.clearPopup();
			return;
		}
	}

	/**
	 * Fetches s with GET and sends its body together with the other four fields. The response code
	 * is read but not checked.
	 */
	public static void fetchUrlAndSend(String s, int i, String s1, String s2,
			String s3) {
		HttpConnection httpconnection = null;
		InputStream inputstream = null;
		try {
			System.out.println((new StringBuffer()).append("ON GET URL ")
					.append(s).toString());
			(httpconnection = (HttpConnection) Connector.open(s))
					.setRequestMethod("GET");
			httpconnection.getResponseCode();
			String s4 = null;
			inputstream = ((InputConnection) httpconnection)
					.openInputStream();
			int j;
			// With an unknown length (-1) the body is not read and s4 stays null.
			if ((j = (int) ((ContentConnection) httpconnection).getLength()) != -1) {
				byte data[] = new byte[j];
				new DataInputStream(inputstream).readFully(data);
				s4 = new String(data);
			}
			// A missing body is sent as the literal text "null".
			if (s4 == null) {
				s4 = "null";
			}
			MessageSender.getInstance().sendFiveFields(s4, i, s1, s2, s3);
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			close(inputstream, httpconnection);
		}
		// Reached only after an exception; the request is still answered, with "null" as its first
		// field.
		MessageSender.getInstance().sendFiveFields("null", i, s1, s2, s3);
	}

	/**
	 * Closes the stream and then the connection, skipping null ones; an IOException is ignored.
	 */
	private static void close(InputStream in, Connection connection) {
		try {
			if (in != null)
				in.close();
			if (connection != null)
				connection.close();
		} catch (IOException e) {
		}
	}

	static {
		new NetworkHandler();
	}
}
