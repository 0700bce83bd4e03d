/*
 * Decodes each incoming server packet by its kind byte and hands the result to NetworkHandler's
 * static callbacks, to the gameState instance, or directly to GameScreen and other screens. Kinds
 * with no case here go to session.handle. Each case reads fields from packetBuffer.getInput() in a
 * fixed order that must match the wire layout, so moving or skipping a read shifts every later
 * field. List payloads end either at a count prefix or when available() reaches zero. Any
 * exception while decoding abandons the rest of that packet and is only printed.
 */
import java.util.Vector;

public final class PacketHandler {
    /**
     * Receives the instance-method callbacks: kinds 87 (state confirm), 11 (kick), 48 (confirm
     * task), 78 (choice dialog) and 61 (game type). The constructor creates it.
     */
    public NetworkHandler gameState;
    /**
     * Handler for every kind not matched in handlePacket. Nothing here assigns it, so it must be
     * set before such a packet arrives. Otherwise the resulting NullPointerException is swallowed
     * by the catch.
     */
    public PacketListener session;
    private static PacketHandler instance;

    /**
     * Lazily creates one shared PacketHandler on first call and returns it afterwards. Because the
     * constructor is public, other instances can still exist.
     */
    public static PacketHandler getInstance() {
        if (PacketHandler.instance == null) {
            PacketHandler.instance = new PacketHandler();
        }
        return PacketHandler.instance;
    }

    /**
     * Dispatches one packet on packetBuffer.kind. Each case reads its whole payload, builds plain
     * data objects, and then makes a single callback with them. Callbacks therefore see fully
     * populated objects, never partly filled ones.
     */
    public final void handlePacket(final PacketBuffer packetBuffer) {
        try {
            switch (packetBuffer.kind) {
                case 3: {
                    // Kind 3 (login data) replaces currentUser with a fresh PlayerInfo, so fields
                    // from any earlier user are discarded.
                    GameMidlet.currentUser = new PlayerInfo();
                    GameMidlet.currentUser.money = packetBuffer.getInput().readInt();
                    GameMidlet.currentUser.setLevel(packetBuffer.getInput().readInt());
                    GameMidlet.currentUser.levelBar.frameIndex = packetBuffer.getInput().readShort();
                    GameMidlet.currentUser.progress.level = packetBuffer.getInput().readByte();
                    GameMidlet.currentUser.progress.percent = packetBuffer.getInput().readByte();
                    // The star count is recomputed only after both progress bytes are set. The
                    // same order is followed wherever progress is read.
                    GameMidlet.currentUser.updateStarCount();
                    GameMidlet.currentUser.statusBar.frameIndex = packetBuffer.getInput().readShort();
                    GameMidlet.currentUser.statusBar.cellY = packetBuffer.getInput().readByte();
                    GameMidlet.currentUser.vip = packetBuffer.getInput().readBoolean();
                    GameMidlet.currentUser.score = packetBuffer.getInput().readInt();
                    // The login callback fires only after every field of the new user is filled
                    // in.
                    NetworkHandler.onLoginDone();
                    break;
                }
                case 76: {
                    // Java evaluates arguments left to right, so the reads happen as short, byte,
                    // UTF, int, UTF, which matches the wire order.
                    NetworkHandler.onPurchaseApplied(packetBuffer.getInput().readShort(), packetBuffer.getInput().readByte(), packetBuffer.getInput().readUTF(), packetBuffer.getInput().readInt(), packetBuffer.getInput().readUTF());
                    break;
                }
                case 4: {
                    NetworkHandler.showLockedMessage(packetBuffer.getInput().readUTF());
                    break;
                }
                case 87: {
                    // Kind 87 uses a leading boolean to choose between two layouts: a counted
                    // player list, or a message with room and table ids.
                    final boolean isPlayerList = packetBuffer.getInput().readBoolean();
                    if (isPlayerList) {
                        final Vector players = new Vector<PlayerInfo>();
                        // The count is a signed byte, so a count byte above 127 reads as negative
                        // and the loop adds nothing.
                        for (byte playerCount = packetBuffer.getInput().readByte(), b2 = 0; b2 < playerCount; ++b2) {
                            final PlayerInfo playerInfo = new PlayerInfo();
                            playerInfo.name = packetBuffer.getInput().readUTF();
                            playerInfo.money = packetBuffer.getInput().readInt();
                            playerInfo.levelBar.frameIndex = packetBuffer.getInput().readShort();
                            playerInfo.statusBar.frameIndex = packetBuffer.getInput().readShort();
                            playerInfo.statusBar.cellY = packetBuffer.getInput().readByte();
                            playerInfo.level = packetBuffer.getInput().readInt();
                            players.addElement(playerInfo);
                        }
                        NetworkHandler.updatePlayers(players);
                    } else {
                        final String message = packetBuffer.getInput().readUTF();
                        final byte roomId = packetBuffer.getInput().readByte();
                        final byte tableId = packetBuffer.getInput().readByte();
                        // This branch goes to the gameState instance rather than a static
                        // callback.
                        this.gameState.showStateConfirm(message, roomId, tableId);
                    }
                    break;
                }
                case 5: {
                    final ChatMessage announcement = new ChatMessage();
                    announcement.playerId = packetBuffer.getInput().readInt();
                    announcement.name = packetBuffer.getInput().readUTF();
                    announcement.text = packetBuffer.getInput().readUTF();
                    NetworkHandler.onChatMessage(announcement);
                    break;
                }
                case 6: {
                    final Vector rooms = new Vector<StatusBytes>();
                    // Kind 6 has no count; fixed 4-byte records are read until the stream is
                    // empty. If a record is cut short, readByte throws, and updateRoomList is
                    // never called.
                    while (packetBuffer.getInput().available() > 0) {
                        final StatusBytes roomSlot = new StatusBytes();
                        roomSlot.kind = packetBuffer.getInput().readByte();
                        roomSlot.level = packetBuffer.getInput().readByte();
                        // The third byte of each room record is read only to stay aligned, and is
                        // discarded.
                        packetBuffer.getInput().readByte();
                        roomSlot.value = packetBuffer.getInput().readByte();
                        rooms.addElement(roomSlot);
                    }
                    NetworkHandler.updateRoomList(rooms);
                    break;
                }
                case 71: {
                    final Vector tables = new Vector<TableEntry>();
                    // The room id comes once, ahead of all the table records.
                    final byte roomId = packetBuffer.getInput().readByte();
                    while (packetBuffer.getInput().available() > 0) {
                        final TableEntry tableEntry = new TableEntry();
                        tableEntry.number = packetBuffer.getInput().readByte();
                        // low nibble and high nibble share one byte
                        final int packedCounts = packetBuffer.getInput().readUnsignedByte();
                        // The player count is the low nibble and the seat count the high nibble.
                        // Example: 0x35 (53) gives playerCount 53 % 16 = 5 and seatCount 53 / 16 =
                        // 3. readUnsignedByte keeps the value in 0..255, so both results stay
                        // within 0..15.
                        tableEntry.playerCount = (byte)(packedCounts % 16);
                        tableEntry.seatCount = (byte)(packedCounts / 16);
                        final int flags = packetBuffer.getInput().readUnsignedByte();
                        // Bit 0 means locked and bit 1 means playing. Flags 3 sets both, and flags
                        // 2 marks a table as playing but unlocked.
                        tableEntry.locked = ((flags & 0x1) != 0x0);
                        tableEntry.playing = ((flags & 0x2) != 0x0);
                        tableEntry.minMoney = packetBuffer.getInput().readInt();
                        // The display text is formatted once here, not on each paint.
                        tableEntry.minMoneyText = GameScreen.formatNumber(tableEntry.minMoney);
                        tables.addElement(tableEntry);
                    }
                    NetworkHandler.updateTableList(roomId, tables);
                    break;
                }
                case 40: {
                    final ProductInfo productInfo = new ProductInfo();
                    productInfo.name = packetBuffer.getInput().readUTF();
                    productInfo.type = packetBuffer.getInput().readByte();
                    productInfo.price = packetBuffer.getInput().readShort();
                    productInfo.icon = packetBuffer.getInput().readUTF();
                    productInfo.description = packetBuffer.getInput().readUTF();
                    productInfo.detail = packetBuffer.getInput().readUTF();
                    String profileText = packetBuffer.getInput().readUTF();
                    // An empty profile status is replaced by a default prompt string before the
                    // profile opens.
                    if (profileText.equals("")) {
                        profileText = "Bạn đang nghĩ gì?";
                    }
                    NetworkHandler.openProfile(productInfo, profileText);
                    break;
                }
                case 46: {
                    final String notice = packetBuffer.getInput().readUTF();
                    NetworkHandler.showNotice(notice);
                    break;
                }
                case 77: {
                    final Sprite sprite = new Sprite();
                    // Kind 77 layout: image kind byte, sprite frame short, cell byte, then a short
                    // length and that many image bytes.
                    final byte imageKind = packetBuffer.getInput().readByte();
                    sprite.frameIndex = packetBuffer.getInput().readShort();
                    sprite.cellY = packetBuffer.getInput().readByte();
                    // The length prefix is a signed short. A negative value throws
                    // NegativeArraySizeException, which is caught and drops the packet.
                    final byte[] imageData = new byte[packetBuffer.getInput().readShort()];
                    packetBuffer.getInput().read(imageData);
                    NetworkHandler.storeImage(imageKind, sprite, imageData);
                    break;
                }
                case 38: {
                    final Sprite sprite = new Sprite();
                    // Kind 38 is like 77 but has no image kind and no cell byte.
                    sprite.frameIndex = packetBuffer.getInput().readShort();
                    final byte[] imageData = new byte[packetBuffer.getInput().readShort()];
                    packetBuffer.getInput().read(imageData);
                    NetworkHandler.storeSprite(sprite, imageData);
                    break;
                }
                case 39: {
                    // Kind 39 reads shop records until the stream is empty.
                    final Vector shopItems = new Vector<BetEntry>();
                    while (packetBuffer.getInput().available() > 0) {
                        final BetEntry shopItem = new BetEntry();
                        shopItem.hand.frameIndex = packetBuffer.getInput().readShort();
                        // Shop items use cellX 1, while the tool and profile item lists (kinds 75
                        // and 94) use cellX 3.
                        shopItem.hand.cellX = 1;
                        shopItem.nameText = packetBuffer.getInput().readUTF();
                        shopItem.setAmount(packetBuffer.getInput().readInt());
                        shopItem.setRank(packetBuffer.getInput().readInt());
                        shopItems.addElement(shopItem);
                    }
                    NetworkHandler.updateShopItems(shopItems);
                    break;
                }
                case 74: {
                    final byte roomId = packetBuffer.getInput().readByte();
                    final byte tableId = packetBuffer.getInput().readByte();
                    final int bet = packetBuffer.getInput().readInt();
                    final byte playerCount = packetBuffer.getInput().readByte();
                    // Kind 74 carries room, table, new bet and player count for one table.
                    NetworkHandler.onBetChanged(roomId, tableId, bet, playerCount);
                    break;
                }
                case 73: {
                    final String prompt = packetBuffer.getInput().readUTF();
                    final String title = packetBuffer.getInput().readUTF();
                    final String message = packetBuffer.getInput().readUTF();
                    // Kind 73 builds a dialog in which both OK and the unlabeled center key run
                    // the server SMS action, carrying the second and third strings. The first
                    // string is the dialog prompt.
                    final SendServerSmsAction fromServer = new SendServerSmsAction(this, title, message);
                    GameScreen.dialog.show(prompt, new MenuItem("OK", fromServer), new MenuItem("", fromServer), new MenuItem("Đóng", new CloseDialogAction(this)));
                    // The shared dialog becomes the active popup here, right after it is filled.
                    GameScreen.activePopup = GameScreen.dialog;
                    break;
                }
                case 30: {
                    // Kinds 30 and 31 share the same player record layout. Kind 30 has an extra
                    // list type byte after the page byte, which selects the friend list mode.
                    final byte page = packetBuffer.getInput().readByte();
                    final byte listType = packetBuffer.getInput().readByte();
                    final Vector players = new Vector<PlayerInfo>();
                    while (packetBuffer.getInput().available() > 0) {
                        final PlayerInfo player = new PlayerInfo();
                        player.money = packetBuffer.getInput().readInt();
                        player.setName(packetBuffer.getInput().readUTF());
                        player.setLevel(packetBuffer.getInput().readInt());
                        player.levelBar.frameIndex = packetBuffer.getInput().readShort();
                        player.progress.level = packetBuffer.getInput().readByte();
                        player.progress.percent = packetBuffer.getInput().readByte();
                        player.updateStarCount();
                        player.statusBar.frameIndex = packetBuffer.getInput().readShort();
                        player.statusBar.cellY = packetBuffer.getInput().readByte();
                        // Any nonzero byte counts as online.
                        player.online = (packetBuffer.getInput().readByte() != 0);
                        player.description = packetBuffer.getInput().readUTF();
                        players.addElement(player);
                    }
                    NetworkHandler.openFriendListWithMode(page, players, listType);
                    break;
                }
                case 31: {
                    final byte page = packetBuffer.getInput().readByte();
                    final Vector players = new Vector<PlayerInfo>();
                    while (packetBuffer.getInput().available() > 0) {
                        final PlayerInfo player = new PlayerInfo();
                        player.money = packetBuffer.getInput().readInt();
                        player.setName(packetBuffer.getInput().readUTF());
                        player.setLevel(packetBuffer.getInput().readInt());
                        player.levelBar.frameIndex = packetBuffer.getInput().readShort();
                        player.progress.level = packetBuffer.getInput().readByte();
                        player.progress.percent = packetBuffer.getInput().readByte();
                        player.updateStarCount();
                        player.statusBar.frameIndex = packetBuffer.getInput().readShort();
                        player.statusBar.cellY = packetBuffer.getInput().readByte();
                        player.online = (packetBuffer.getInput().readByte() != 0);
                        player.description = packetBuffer.getInput().readUTF();
                        players.addElement(player);
                    }
                    NetworkHandler.openFriendList((int)page, players);
                    break;
                }
                // Kind 8 (table joined) has a header of room, table, owner id and bet, followed by
                // one record per seat until the stream ends.
                case 8: {
                    final byte roomId = packetBuffer.getInput().readByte();
                    final byte tableId = packetBuffer.getInput().readByte();
                    final int ownerId = packetBuffer.getInput().readInt();
                    final int bet = packetBuffer.getInput().readInt();
                    final Vector players = new Vector<PlayerInfo>();
                    while (packetBuffer.getInput().available() > 0) {
                        final PlayerInfo player = new PlayerInfo();
                        player.money = packetBuffer.getInput().readInt();
                        // -1 marks an empty seat
                        if (player.money == -1) {
                            player.setName("");
                        } else {
                            player.setName(packetBuffer.getInput().readUTF());
                            player.setLevel(packetBuffer.getInput().readInt());
                            player.levelBar.frameIndex = packetBuffer.getInput().readShort();
                            player.progress.level = packetBuffer.getInput().readByte();
                            player.progress.percent = packetBuffer.getInput().readByte();
                            player.updateStarCount();
                            player.statusBar.frameIndex = packetBuffer.getInput().readShort();
                            player.statusBar.cellY = packetBuffer.getInput().readByte();
                            player.online = packetBuffer.getInput().readBoolean();
                            // This compares the record's first int with currentUser.money, so kind
                            // 3 must already have set currentUser. If it has not, the null access
                            // is caught and the packet is dropped. On a match, the local user gets
                            // a reference to this record's progress object, not a copy.
                            if (player.money == GameMidlet.currentUser.money) {
                                GameMidlet.currentUser.progress = player.progress;
                                GameMidlet.currentUser.setLevel(player.level);
                            }
                        }
                        players.addElement(player);
                    }
                    NetworkHandler.onTableJoined(roomId, tableId, ownerId, bet, players);
                    break;
                }
                case 9: {
                    final byte roomId = packetBuffer.getInput().readByte();
                    final byte tableId = packetBuffer.getInput().readByte();
                    final int playerId = packetBuffer.getInput().readInt();
                    final String chatText = packetBuffer.getInput().readUTF();
                    NetworkHandler.onSeatChat(roomId, tableId, chatText, playerId);
                    break;
                }
                case 12: {
                    // Kind 12 reads the slot byte before the player fields, even though the
                    // PlayerInfo is created first.
                    final PlayerInfo player = new PlayerInfo();
                    final byte slot = packetBuffer.getInput().readByte();
                    player.money = packetBuffer.getInput().readInt();
                    player.setName(packetBuffer.getInput().readUTF());
                    player.setLevel(packetBuffer.getInput().readInt());
                    player.levelBar.frameIndex = packetBuffer.getInput().readShort();
                    player.progress.level = packetBuffer.getInput().readByte();
                    player.progress.percent = packetBuffer.getInput().readByte();
                    player.updateStarCount();
                    player.statusBar.frameIndex = packetBuffer.getInput().readShort();
                    player.statusBar.cellY = packetBuffer.getInput().readByte();
                    // Online and rank are not sent for an added seat; they are fixed here to false
                    // and -1.
                    player.online = false;
                    player.rank = -1;
                    NetworkHandler.onSeatAdded(slot, player);
                    break;
                }
                case 75: {
                    final Vector shopTools = new Vector<BetEntry>();
                    // Kind 75 is counted by a signed short. Each tool name and status has the
                    // words "xu" and "lượng" replaced with the names configured by kind -2.
                    // Example: if currency is "gold", "100 xu" becomes "100 gold".
                    for (short toolCount = packetBuffer.getInput().readShort(), i = 0; i < toolCount; ++i) {
                        final BetEntry betEntry = new BetEntry();
                        betEntry.hand.cellX = 3;
                        betEntry.hand.frameIndex = packetBuffer.getInput().readShort();
                        betEntry.nameText = packetBuffer.getInput().readUTF();
                        betEntry.nameText = BitmapFont.replaceAll(betEntry.nameText, "xu", GameStrings.currency);
                        betEntry.nameText = BitmapFont.replaceAll(betEntry.nameText, "lượng", GameStrings.currencyUnit);
                        betEntry.setAmount(packetBuffer.getInput().readInt());
                        betEntry.setRank(packetBuffer.getInput().readInt());
                        // number and seatIndex are both read as shorts; cellY comes last in the
                        // record.
                        betEntry.number = packetBuffer.getInput().readShort();
                        betEntry.seatIndex = packetBuffer.getInput().readShort();
                        betEntry.statusText = packetBuffer.getInput().readUTF();
                        betEntry.statusText = BitmapFont.replaceAll(betEntry.statusText, "xu", GameStrings.currency);
                        betEntry.statusText = BitmapFont.replaceAll(betEntry.statusText, "lượng", GameStrings.currencyUnit);
                        betEntry.hand.cellY = packetBuffer.getInput().readByte();
                        shopTools.addElement(betEntry);
                    }
                    NetworkHandler.updateShopTools(shopTools);
                    break;
                }
                case 19: {
                    final byte roomId = packetBuffer.getInput().readByte();
                    final byte tableId = packetBuffer.getInput().readByte();
                    final int bet = packetBuffer.getInput().readInt();
                    // Kind 19 carries room, table and the bet that applies after the player
                    // leaves.
                    NetworkHandler.onPlayerLeaves(roomId, tableId, bet);
                    break;
                }
                case 10: {
                    final String lockedText = packetBuffer.getInput().readUTF();
                    NetworkHandler.showLockedText(lockedText);
                    break;
                }
                case 16: {
                    final int playerId = packetBuffer.getInput().readInt();
                    final boolean isReady = packetBuffer.getInput().readBoolean();
                    // Kind 16 carries a player id and a boolean that is passed through as isReady.
                    NetworkHandler.onPlayerRemoved(playerId, isReady);
                    break;
                }
                case 14: {
                    final int playerId = packetBuffer.getInput().readInt();
                    final int ownerId = packetBuffer.getInput().readInt();
                    // Kind 14 carries a player id and the table owner id.
                    NetworkHandler.onSeatUpdated(playerId, ownerId);
                    break;
                }
                case 11: {
                    final byte roomId = packetBuffer.getInput().readByte();
                    final byte tableId = packetBuffer.getInput().readByte();
                    final int playerId = packetBuffer.getInput().readInt();
                    // A kick goes to the gameState instance, not a static callback.
                    this.gameState.onKicked(roomId, tableId, playerId);
                    break;
                }
                case 48: {
                    final String prompt = packetBuffer.getInput().readUTF();
                    final String url = packetBuffer.getInput().readUTF();
                    final byte mode = packetBuffer.getInput().readByte();
                    // Kind 48 passes the prompt, URL and mode byte unchanged to the gameState
                    // instance.
                    this.gameState.showConfirmTask(prompt, url, mode);
                    break;
                }
                case 52: {
                    final byte roomId = packetBuffer.getInput().readByte();
                    final byte tableId = packetBuffer.getInput().readByte();
                    final int playerId = packetBuffer.getInput().readInt();
                    final int levelChange = packetBuffer.getInput().readInt();
                    final String chatText = packetBuffer.getInput().readUTF();
                    // The wire order is room then table, but the callback takes tableId before
                    // roomId.
                    NetworkHandler.onPlayerLevelChanged(tableId, roomId, playerId, levelChange, chatText);
                    break;
                }
                case 17: {
                    final int level = packetBuffer.getInput().readInt();
                    final String message = packetBuffer.getInput().readUTF();
                    NetworkHandler.updateLevelMessage(level, message);
                    break;
                }
                case 29: {
                    final Vector friends = new Vector<PlayerInfo>();
                    while (packetBuffer.getInput().available() > 0) {
                        final PlayerInfo friend = new PlayerInfo();
                        friend.money = packetBuffer.getInput().readInt();
                        friend.setName(packetBuffer.getInput().readUTF());
                        friend.setLevel(packetBuffer.getInput().readInt());
                        friend.levelBar.frameIndex = packetBuffer.getInput().readShort();
                        // In kind 29 the online byte comes before the status bar fields, unlike
                        // kinds 30 and 31. There is no progress data here, so the star count is
                        // not updated.
                        friend.online = (packetBuffer.getInput().readByte() != 0);
                        friend.statusBar.frameIndex = packetBuffer.getInput().readShort();
                        friend.statusBar.cellY = packetBuffer.getInput().readByte();
                        friend.description = packetBuffer.getInput().readUTF();
                        friends.addElement(friend);
                    }
                    NetworkHandler.openFriendRequests(friends);
                    break;
                }
                case 32: {
                    final byte result = packetBuffer.getInput().readByte();
                    // Kinds 32 and 33 each carry only a result byte for the friend add or delete
                    // request.
                    NetworkHandler.onFriendAdded(result);
                    break;
                }
                case 33: {
                    final byte result = packetBuffer.getInput().readByte();
                    NetworkHandler.onFriendDeleted(result);
                    break;
                }
                // Kind -2 sets the currency names used by the replacements in kinds 75 and 44. An
                // empty string keeps the current name.
                case -2: {
                    final String currency = packetBuffer.getInput().readUTF();
                    if (!currency.equals("")) {
                        GameStrings.currency = currency;
                    }
                    final String currencyUnit = packetBuffer.getInput().readUTF();
                    if (!currencyUnit.equals("")) {
                        GameStrings.currencyUnit = currencyUnit;
                    }
                    // The trailing text is optional and is read only when bytes remain.
                    if (packetBuffer.getInput().available() > 0) {
                        GameStrings.pendingText = packetBuffer.getInput().readUTF();
                        break;
                    }
                    break;
                }
                case 90: {
                    final String notice = packetBuffer.getInput().readUTF();
                    // Kind 90 sets the main menu notice directly, without going through
                    // NetworkHandler.
                    GameScreen.mainMenu.setNotice(notice);
                    break;
                }
                case 78: {
                    final String invitation = packetBuffer.getInput().readUTF();
                    final short guildId = packetBuffer.getInput().readShort();
                    final int inviteValue = packetBuffer.getInput().readInt();
                    // Kind 78 is an invitation with an id short and an int value, shown through
                    // the gameState instance.
                    this.gameState.showChoiceDialog(invitation, guildId, inviteValue);
                    break;
                }
                case 80: {
                    final String statusMessage = packetBuffer.getInput().readUTF();
                    NetworkHandler.showStatusMessage(statusMessage);
                    break;
                }
                case 79: {
                    final String message = packetBuffer.getInput().readUTF();
                    GameScreen.showMessage(message);
                    break;
                }
                case 47: {
                    // Kind 47's string is read and discarded.
                    packetBuffer.getInput().readUTF();
                    break;
                }
                case 45: {
                    final String systemMessage = packetBuffer.getInput().readUTF();
                    NetworkHandler.showSystemMessage(systemMessage);
                    break;
                }
                case 92: {
                    // payload is "host:port"
                    final String serverAddress = packetBuffer.getInput().readUTF();
                    NetworkHandler.saveToken(serverAddress);
                    // Example: "game:5000" gives host "game" and port 5000. With no colon, indexOf
                    // returns -1, so substring throws and host and port stay as they were.
                    // saveToken has already run by then.
                    final int index = serverAddress.indexOf(":");
                    GameMidlet.serverHost = serverAddress.substring(0, index);
                    GameMidlet.serverPort = Integer.parseInt(serverAddress.substring(index + 1));
                    break;
                }
                case 82: {
                    // Kind 82 header: page, subtitle, leader id, guild icon id and cell, then a
                    // signed short member count.
                    final byte page = packetBuffer.getInput().readByte();
                    final String subtitle = packetBuffer.getInput().readUTF();
                    final int leaderId = packetBuffer.getInput().readInt();
                    final short guildId = packetBuffer.getInput().readShort();
                    final byte guildCellY = packetBuffer.getInput().readByte();
                    final short memberCount = packetBuffer.getInput().readShort();
                    final Vector members = new Vector<PlayerInfo>();
                    for (int i = 0; i < memberCount; ++i) {
                        final PlayerInfo member = new PlayerInfo();
                        member.money = packetBuffer.getInput().readInt();
                        // Every member shares the guild icon from the header.
                        member.statusBar.frameIndex = guildId;
                        member.statusBar.cellY = guildCellY;
                        // Only the member whose first int equals leaderId is marked vip.
                        if (member.money == leaderId) {
                            member.vip = true;
                        } else {
                            member.vip = false;
                        }
                        member.name = packetBuffer.getInput().readUTF();
                        member.setLevel(packetBuffer.getInput().readInt());
                        member.levelBar.frameIndex = packetBuffer.getInput().readShort();
                        // Points are set before the star count is recomputed.
                        member.setPoints(packetBuffer.getInput().readInt());
                        member.updateStarCount();
                        members.addElement(member);
                    }
                    NetworkHandler.openFriendSearch(members, subtitle, page);
                    break;
                }
                case 95: {
                    final byte panelType = packetBuffer.getInput().readByte();
                    final String title = packetBuffer.getInput().readUTF();
                    final String caption = packetBuffer.getInput().readUTF();
                    final String body = packetBuffer.getInput().readUTF();
                    NetworkHandler.openPanel(panelType, title, caption, body);
                    break;
                }
                case 81: {
                    final RankEntry rankEntry = new RankEntry();
                    rankEntry.name = packetBuffer.getInput().readUTF();
                    // An accent-free copy of the name is stored alongside the original.
                    rankEntry.plainName = BitmapFont.removeVietnameseAccents(rankEntry.name);
                    rankEntry.subtitle = packetBuffer.getInput().readUTF();
                    rankEntry.leaderName = packetBuffer.getInput().readUTF();
                    rankEntry.memberCount = packetBuffer.getInput().readShort();
                    rankEntry.money = packetBuffer.getInput().readInt();
                    // A fresh LevelProgress is created for the level byte and percent byte.
                    rankEntry.levelInfo = new LevelProgress();
                    rankEntry.levelInfo.level = packetBuffer.getInput().readByte();
                    rankEntry.levelInfo.percent = packetBuffer.getInput().readByte();
                    rankEntry.foundedDate = packetBuffer.getInput().readUTF();
                    rankEntry.icon.frameIndex = packetBuffer.getInput().readShort();
                    rankEntry.icon.cellY = packetBuffer.getInput().readByte();
                    NetworkHandler.onGuildInfo(rankEntry);
                    break;
                }
                case 83: {
                    final Vector rankEntries = new Vector<RankEntry>();
                    // Kind 83 records match kind 81 except that they have no subtitle and no
                    // founded date. They are counted by a signed short.
                    for (short entryCount = packetBuffer.getInput().readShort(), j = 0; j < entryCount; ++j) {
                        final RankEntry rankEntry = new RankEntry();
                        rankEntry.name = packetBuffer.getInput().readUTF();
                        rankEntry.leaderName = packetBuffer.getInput().readUTF();
                        rankEntry.memberCount = packetBuffer.getInput().readShort();
                        rankEntry.money = packetBuffer.getInput().readInt();
                        rankEntry.levelInfo = new LevelProgress();
                        rankEntry.levelInfo.level = packetBuffer.getInput().readByte();
                        rankEntry.levelInfo.percent = packetBuffer.getInput().readByte();
                        rankEntry.icon.frameIndex = packetBuffer.getInput().readShort();
                        rankEntry.icon.cellY = packetBuffer.getInput().readByte();
                        rankEntries.addElement(rankEntry);
                    }
                    NetworkHandler.openFriendSuggestions(rankEntries);
                    break;
                }
                case 55: {
                    final byte roomTypeCount = packetBuffer.getInput().readByte();
                    // A negative count throws NegativeArraySizeException, which is caught and
                    // leaves roomTypes unchanged. The array is replaced only after all names are
                    // read.
                    final String[] roomTypes = new String[roomTypeCount];
                    for (byte b3 = 0; b3 < roomTypeCount; ++b3) {
                        roomTypes[b3] = packetBuffer.getInput().readUTF();
                    }
                    RoomListScreen.getInstance().roomTypes = roomTypes;
                    break;
                }
                case 43: {
                    final short avatarId = packetBuffer.getInput().readShort();
                    final byte result = packetBuffer.getInput().readByte();
                    NetworkHandler.onAvatarBought(avatarId, result);
                    break;
                }
                case 93: {
                    final boolean success = packetBuffer.getInput().readBoolean();
                    final String message = packetBuffer.getInput().readUTF();
                    // Kind 93 failure carries only the message. Success adds a short count of item
                    // ids, each a short widened to int, followed by the new level.
                    if (!success) {
                        ProfileScreen.getInstance().showMessage(message);
                    } else {
                        final short itemCount = packetBuffer.getInput().readShort();
                        final int[] itemIds = new int[itemCount];
                        for (int k = 0; k < itemCount; ++k) {
                            itemIds[k] = packetBuffer.getInput().readShort();
                        }
                        final int level = packetBuffer.getInput().readInt();
                        ProfileScreen.getInstance().removeItems(itemIds, level, message);
                    }
                    break;
                }
                case 61: {
                    final byte gameType = packetBuffer.getInput().readByte();
                    this.gameState.onGameType(gameType);
                    break;
                }
                case 101: {
                    // Kind 101 passes a URL and four echo fields straight through to the
                    // fetch-and-send routine.
                    final String url = packetBuffer.getInput().readUTF();
                    final byte echoValue = packetBuffer.getInput().readByte();
                    final String echoFirst = packetBuffer.getInput().readUTF();
                    final String echoSecond = packetBuffer.getInput().readUTF();
                    final String echoThird = packetBuffer.getInput().readUTF();
                    NetworkHandler.fetchUrlAndSend(url, echoValue, echoFirst, echoSecond, echoThird);
                    break;
                }
                case 44: {
                    System.out.println("on list money");
                    final Vector smsMessages = new Vector<SmsMessage>();
                    while (packetBuffer.getInput().available() > 0) {
                        final SmsMessage smsMessage = new SmsMessage();
                        // Kind 44 records are three strings. Only the keyword gets currency
                        // replacement, and it matches a capitalized "Lượng" where kind 75 matches
                        // lowercase.
                        smsMessage.keyword = BitmapFont.replaceAll(packetBuffer.getInput().readUTF(), "xu", GameStrings.currency);
                        smsMessage.keyword = BitmapFont.replaceAll(smsMessage.keyword, "Lượng", GameStrings.currencyUnit);
                        smsMessage.serviceCode = packetBuffer.getInput().readUTF();
                        smsMessage.destination = packetBuffer.getInput().readUTF();
                        smsMessages.addElement(smsMessage);
                    }
                    NetworkHandler.updateInventory(smsMessages);
                    break;
                }
                case 34: {
                    final int playerId = packetBuffer.getInput().readInt();
                    // A player id of -1 means the info is unavailable and no further fields
                    // follow.
                    if (playerId != -1) {
                        final String name = packetBuffer.getInput().readUTF();
                        final int money = packetBuffer.getInput().readInt();
                        // The short after money is read and discarded to keep alignment.
                        packetBuffer.getInput().readShort();
                        // This PlayerInfo exists only to hold the progress bytes and update the
                        // star count.
                        final PlayerInfo player = new PlayerInfo();
                        player.progress.level = packetBuffer.getInput().readByte();
                        player.progress.percent = packetBuffer.getInput().readByte();
                        player.updateStarCount();
                        final int wins = packetBuffer.getInput().readInt();
                        final int losses = packetBuffer.getInput().readInt();
                        final int draws = packetBuffer.getInput().readInt();
                        final int quits = packetBuffer.getInput().readInt();
                        // There is no space between the money and the currency. Example: money
                        // 500, currency "xu", level 3 and percent 40 give "Tiền: 500xu. Level:
                        // 3+40%".
                        final String format = "Tên: " + name + ". Tiền: " + money + GameStrings.currency + ". Level: " + player.progress.level + "+" + player.progress.percent + "%. Thắng: " + wins + ". Thua: " + losses + ". Hòa: " + draws + ". Bỏ cuộc: " + quits;
                        GameScreen.showMessage(format);
                    } else {
                        GameScreen.showMessage("Không thể xem thông tin");
                    }
                    break;
                }
                case 35: {
                    final String gameId = packetBuffer.getInput().readUTF();
                    final boolean available = packetBuffer.getInput().readBoolean();
                    final String smsText = packetBuffer.getInput().readUTF();
                    final String smsNumber = packetBuffer.getInput().readUTF();
                    // Kind 35 passes a game id check result with an SMS text and a number.
                    NetworkHandler.onGameIdChecked(gameId, available, smsText, smsNumber);
                    break;
                }
                case 36: {
                    final Vector players = new Vector<PlayerInfo>();
                    // Kind 36 records are an int followed by a name, repeated until the stream
                    // ends.
                    while (packetBuffer.getInput().available() > 0) {
                        final PlayerInfo player = new PlayerInfo();
                        player.money = packetBuffer.getInput().readInt();
                        player.setName(packetBuffer.getInput().readUTF());
                        players.addElement(player);
                    }
                    NetworkHandler.addFriendByName(players);
                    break;
                }
                case 98: {
                    final int level = packetBuffer.getInput().readInt();
                    final int score = packetBuffer.getInput().readInt();
                    // Kind 98 updates the level and score together.
                    NetworkHandler.updateLevelAndScore(level, score);
                    break;
                }
                case 94: {
                    Logger.log("on using item");
                    final Vector profileItems = new Vector<BetEntry>();
                    // Kind 94 is counted by a signed short. Each item record ends with its owned
                    // count and cell byte.
                    for (short itemCount = packetBuffer.getInput().readShort(), l = 0; l < itemCount; ++l) {
                        final BetEntry item = new BetEntry();
                        item.hand.cellX = 3;
                        item.hand.frameIndex = packetBuffer.getInput().readShort();
                        item.nameText = packetBuffer.getInput().readUTF();
                        item.moneyText = packetBuffer.getInput().readUTF();
                        item.statusText = packetBuffer.getInput().readUTF();
                        item.number = packetBuffer.getInput().readShort();
                        item.hand.cellY = packetBuffer.getInput().readByte();
                        profileItems.addElement(item);
                        // one list entry per owned copy
                        if (item.number > 0) {
                            for (int k = 0; k < item.number - 1; ++k) {
                                final BetEntry itemCopy = new BetEntry();
                                itemCopy.hand = item.hand;
                                itemCopy.nameText = item.nameText;
                                itemCopy.statusText = item.statusText;
                                itemCopy.moneyText = item.moneyText;
                                profileItems.addElement(itemCopy);
                            }
                        }
                    }
                    NetworkHandler.updateProfileItems(profileItems);
                    break;
                }
                default: {
                    // Unmatched kinds are forwarded as is, with their input still unread.
                    this.session.handle(packetBuffer);
                    break;
                }
            }
        } catch (Exception ex) {
            // Any decode error, such as running out of bytes or bad UTF data, ends this packet. If
            // the error happens before a case's callback, that callback never runs.
            ex.printStackTrace();
        }
    }

    public PacketHandler() {
        // Every PacketHandler gets its own NetworkHandler for the instance callbacks; session
        // starts null.
        this.gameState = new NetworkHandler();
    }
}
