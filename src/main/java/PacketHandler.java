import java.util.Vector;

public final class PacketHandler {
    public NetworkHandler gameState;
    public PacketListener session;
    private static PacketHandler instance;

    public static PacketHandler getInstance() {
        if (PacketHandler.instance == null) {
            PacketHandler.instance = new PacketHandler();
        }
        return PacketHandler.instance;
    }

    public final void handlePacket(final PacketBuffer packetBuffer) {
        try {
            switch (packetBuffer.kind) {
                case 3: {
                    GameMidlet.currentUser = new PlayerInfo();
                    GameMidlet.currentUser.money = packetBuffer.getInput().readInt();
                    GameMidlet.currentUser.setLevel(packetBuffer.getInput().readInt());
                    GameMidlet.currentUser.levelBar.frameIndex = packetBuffer.getInput().readShort();
                    GameMidlet.currentUser.progress.level = packetBuffer.getInput().readByte();
                    GameMidlet.currentUser.progress.percent = packetBuffer.getInput().readByte();
                    GameMidlet.currentUser.updateStarCount();
                    GameMidlet.currentUser.statusBar.frameIndex = packetBuffer.getInput().readShort();
                    GameMidlet.currentUser.statusBar.cellY = packetBuffer.getInput().readByte();
                    GameMidlet.currentUser.vip = packetBuffer.getInput().readBoolean();
                    GameMidlet.currentUser.score = packetBuffer.getInput().readInt();
                    NetworkHandler.onLoginDone();
                    break;
                }
                case 76: {
                    NetworkHandler.onPurchaseApplied(packetBuffer.getInput().readShort(), packetBuffer.getInput().readByte(), packetBuffer.getInput().readUTF(), packetBuffer.getInput().readInt(), packetBuffer.getInput().readUTF());
                    break;
                }
                case 4: {
                    NetworkHandler.showLockedMessage(packetBuffer.getInput().readUTF());
                    break;
                }
                case 87: {
                    final boolean readBoolean = packetBuffer.getInput().readBoolean();
                    if (readBoolean) {
                        final Vector vector = new Vector<PlayerInfo>();
                        for (byte b = packetBuffer.getInput().readByte(), b2 = 0; b2 < b; ++b2) {
                            final PlayerInfo playerInfo = new PlayerInfo();
                            playerInfo.name = packetBuffer.getInput().readUTF();
                            playerInfo.money = packetBuffer.getInput().readInt();
                            playerInfo.levelBar.frameIndex = packetBuffer.getInput().readShort();
                            playerInfo.statusBar.frameIndex = packetBuffer.getInput().readShort();
                            playerInfo.statusBar.cellY = packetBuffer.getInput().readByte();
                            playerInfo.level = packetBuffer.getInput().readInt();
                            vector.addElement(playerInfo);
                        }
                        NetworkHandler.updatePlayers(vector);
                    } else {
                        final String utf = packetBuffer.getInput().readUTF();
                        final byte byte1 = packetBuffer.getInput().readByte();
                        final byte byte2 = packetBuffer.getInput().readByte();
                        this.gameState.showStateConfirm(utf, byte1, byte2);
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
                    final Vector vector2 = new Vector<StatusBytes>();
                    while (packetBuffer.getInput().available() > 0) {
                        final StatusBytes roomSlot = new StatusBytes();
                        roomSlot.kind = packetBuffer.getInput().readByte();
                        roomSlot.level = packetBuffer.getInput().readByte();
                        packetBuffer.getInput().readByte();
                        roomSlot.value = packetBuffer.getInput().readByte();
                        vector2.addElement(roomSlot);
                    }
                    NetworkHandler.updateRoomList(vector2);
                    break;
                }
                case 71: {
                    final Vector vector3 = new Vector<TableEntry>();
                    final byte byte3 = packetBuffer.getInput().readByte();
                    while (packetBuffer.getInput().available() > 0) {
                        final TableEntry tableEntry = new TableEntry();
                        tableEntry.number = packetBuffer.getInput().readByte();
                        // low nibble and high nibble share one byte
                        final int n = packetBuffer.getInput().readUnsignedByte();
                        tableEntry.playerCount = (byte)(n % 16);
                        tableEntry.seatCount = (byte)(n / 16);
                        final int unsignedByte = packetBuffer.getInput().readUnsignedByte();
                        tableEntry.locked = ((unsignedByte & 0x1) != 0x0);
                        tableEntry.playing = ((unsignedByte & 0x2) != 0x0);
                        tableEntry.minMoney = packetBuffer.getInput().readInt();
                        tableEntry.minMoneyText = GameScreen.formatNumber(tableEntry.minMoney);
                        vector3.addElement(tableEntry);
                    }
                    NetworkHandler.updateTableList(byte3, vector3);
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
                    String utf2 = packetBuffer.getInput().readUTF();
                    if (utf2.equals("")) {
                        utf2 = "Bạn đang nghĩ gì?";
                    }
                    NetworkHandler.openProfile(productInfo, utf2);
                    break;
                }
                case 46: {
                    final String utf3 = packetBuffer.getInput().readUTF();
                    NetworkHandler.showNotice(utf3);
                    break;
                }
                case 77: {
                    final Sprite sprite = new Sprite();
                    final byte byte4 = packetBuffer.getInput().readByte();
                    sprite.frameIndex = packetBuffer.getInput().readShort();
                    sprite.cellY = packetBuffer.getInput().readByte();
                    final byte[] array = new byte[packetBuffer.getInput().readShort()];
                    packetBuffer.getInput().read(array);
                    NetworkHandler.storeImage(byte4, sprite, array);
                    break;
                }
                case 38: {
                    final Sprite sprite2 = new Sprite();
                    sprite2.frameIndex = packetBuffer.getInput().readShort();
                    final byte[] array2 = new byte[packetBuffer.getInput().readShort()];
                    packetBuffer.getInput().read(array2);
                    NetworkHandler.storeSprite(sprite2, array2);
                    break;
                }
                case 39: {
                    final Vector vector14 = new Vector<BetEntry>();
                    while (packetBuffer.getInput().available() > 0) {
                        final BetEntry betEntry4 = new BetEntry();
                        betEntry4.hand.frameIndex = packetBuffer.getInput().readShort();
                        betEntry4.hand.cellX = 1;
                        betEntry4.nameText = packetBuffer.getInput().readUTF();
                        betEntry4.setAmount(packetBuffer.getInput().readInt());
                        betEntry4.setRank(packetBuffer.getInput().readInt());
                        vector14.addElement(betEntry4);
                    }
                    NetworkHandler.updateShopItems(vector14);
                    break;
                }
                case 74: {
                    final byte byte5 = packetBuffer.getInput().readByte();
                    final byte byte6 = packetBuffer.getInput().readByte();
                    final int int1 = packetBuffer.getInput().readInt();
                    final byte byte7 = packetBuffer.getInput().readByte();
                    NetworkHandler.onBetChanged(byte5, byte6, int1, byte7);
                    break;
                }
                case 73: {
                    final String utf4 = packetBuffer.getInput().readUTF();
                    final String utf5 = packetBuffer.getInput().readUTF();
                    final String utf6 = packetBuffer.getInput().readUTF();
                    final SendServerSmsAction fromServer = new SendServerSmsAction(this, utf5, utf6);
                    GameScreen.dialog.show(utf4, new MenuItem("OK", fromServer), new MenuItem("", fromServer), new MenuItem("Đóng", new CloseDialogAction(this)));
                    GameScreen.activePopup = GameScreen.dialog;
                    break;
                }
                case 30: {
                    final byte byte8 = packetBuffer.getInput().readByte();
                    final byte byte9 = packetBuffer.getInput().readByte();
                    final Vector vector4 = new Vector<PlayerInfo>();
                    while (packetBuffer.getInput().available() > 0) {
                        final PlayerInfo playerInfo2 = new PlayerInfo();
                        playerInfo2.money = packetBuffer.getInput().readInt();
                        playerInfo2.setName(packetBuffer.getInput().readUTF());
                        playerInfo2.setLevel(packetBuffer.getInput().readInt());
                        playerInfo2.levelBar.frameIndex = packetBuffer.getInput().readShort();
                        playerInfo2.progress.level = packetBuffer.getInput().readByte();
                        playerInfo2.progress.percent = packetBuffer.getInput().readByte();
                        playerInfo2.updateStarCount();
                        playerInfo2.statusBar.frameIndex = packetBuffer.getInput().readShort();
                        playerInfo2.statusBar.cellY = packetBuffer.getInput().readByte();
                        playerInfo2.online = (packetBuffer.getInput().readByte() != 0);
                        playerInfo2.description = packetBuffer.getInput().readUTF();
                        vector4.addElement(playerInfo2);
                    }
                    NetworkHandler.openFriendListWithMode(byte8, vector4, byte9);
                    break;
                }
                case 31: {
                    final byte byte10 = packetBuffer.getInput().readByte();
                    final Vector vector5 = new Vector<PlayerInfo>();
                    while (packetBuffer.getInput().available() > 0) {
                        final PlayerInfo playerInfo3 = new PlayerInfo();
                        playerInfo3.money = packetBuffer.getInput().readInt();
                        playerInfo3.setName(packetBuffer.getInput().readUTF());
                        playerInfo3.setLevel(packetBuffer.getInput().readInt());
                        playerInfo3.levelBar.frameIndex = packetBuffer.getInput().readShort();
                        playerInfo3.progress.level = packetBuffer.getInput().readByte();
                        playerInfo3.progress.percent = packetBuffer.getInput().readByte();
                        playerInfo3.updateStarCount();
                        playerInfo3.statusBar.frameIndex = packetBuffer.getInput().readShort();
                        playerInfo3.statusBar.cellY = packetBuffer.getInput().readByte();
                        playerInfo3.online = (packetBuffer.getInput().readByte() != 0);
                        playerInfo3.description = packetBuffer.getInput().readUTF();
                        vector5.addElement(playerInfo3);
                    }
                    NetworkHandler.openFriendList((int)byte10, vector5);
                    break;
                }
                case 8: {
                    final byte byte11 = packetBuffer.getInput().readByte();
                    final byte byte12 = packetBuffer.getInput().readByte();
                    final int int2 = packetBuffer.getInput().readInt();
                    final int int3 = packetBuffer.getInput().readInt();
                    final Vector vector6 = new Vector<PlayerInfo>();
                    while (packetBuffer.getInput().available() > 0) {
                        final PlayerInfo playerInfo4 = new PlayerInfo();
                        playerInfo4.money = packetBuffer.getInput().readInt();
                        // -1 marks an empty seat
                        if (playerInfo4.money == -1) {
                            playerInfo4.setName("");
                        } else {
                            playerInfo4.setName(packetBuffer.getInput().readUTF());
                            playerInfo4.setLevel(packetBuffer.getInput().readInt());
                            playerInfo4.levelBar.frameIndex = packetBuffer.getInput().readShort();
                            playerInfo4.progress.level = packetBuffer.getInput().readByte();
                            playerInfo4.progress.percent = packetBuffer.getInput().readByte();
                            playerInfo4.updateStarCount();
                            playerInfo4.statusBar.frameIndex = packetBuffer.getInput().readShort();
                            playerInfo4.statusBar.cellY = packetBuffer.getInput().readByte();
                            playerInfo4.online = packetBuffer.getInput().readBoolean();
                            if (playerInfo4.money == GameMidlet.currentUser.money) {
                                GameMidlet.currentUser.progress = playerInfo4.progress;
                                GameMidlet.currentUser.setLevel(playerInfo4.level);
                            }
                        }
                        vector6.addElement(playerInfo4);
                    }
                    NetworkHandler.onTableJoined(byte11, byte12, int2, int3, vector6);
                    break;
                }
                case 9: {
                    final byte byte13 = packetBuffer.getInput().readByte();
                    final byte byte14 = packetBuffer.getInput().readByte();
                    final int int4 = packetBuffer.getInput().readInt();
                    final String utf7 = packetBuffer.getInput().readUTF();
                    NetworkHandler.onSeatChat(byte13, byte14, utf7, int4);
                    break;
                }
                case 12: {
                    final PlayerInfo playerInfo5 = new PlayerInfo();
                    final byte byte15 = packetBuffer.getInput().readByte();
                    playerInfo5.money = packetBuffer.getInput().readInt();
                    playerInfo5.setName(packetBuffer.getInput().readUTF());
                    playerInfo5.setLevel(packetBuffer.getInput().readInt());
                    playerInfo5.levelBar.frameIndex = packetBuffer.getInput().readShort();
                    playerInfo5.progress.level = packetBuffer.getInput().readByte();
                    playerInfo5.progress.percent = packetBuffer.getInput().readByte();
                    playerInfo5.updateStarCount();
                    playerInfo5.statusBar.frameIndex = packetBuffer.getInput().readShort();
                    playerInfo5.statusBar.cellY = packetBuffer.getInput().readByte();
                    playerInfo5.online = false;
                    playerInfo5.rank = -1;
                    NetworkHandler.onSeatAdded(byte15, playerInfo5);
                    break;
                }
                case 75: {
                    final Vector vector7 = new Vector<BetEntry>();
                    for (short short1 = packetBuffer.getInput().readShort(), n2 = 0; n2 < short1; ++n2) {
                        final BetEntry betEntry = new BetEntry();
                        betEntry.hand.cellX = 3;
                        betEntry.hand.frameIndex = packetBuffer.getInput().readShort();
                        betEntry.nameText = packetBuffer.getInput().readUTF();
                        betEntry.nameText = BitmapFont.replaceAll(betEntry.nameText, "xu", GameStrings.currency);
                        betEntry.nameText = BitmapFont.replaceAll(betEntry.nameText, "lượng", GameStrings.currencyUnit);
                        betEntry.setAmount(packetBuffer.getInput().readInt());
                        betEntry.setRank(packetBuffer.getInput().readInt());
                        betEntry.number = packetBuffer.getInput().readShort();
                        betEntry.seatIndex = packetBuffer.getInput().readShort();
                        betEntry.statusText = packetBuffer.getInput().readUTF();
                        betEntry.statusText = BitmapFont.replaceAll(betEntry.statusText, "xu", GameStrings.currency);
                        betEntry.statusText = BitmapFont.replaceAll(betEntry.statusText, "lượng", GameStrings.currencyUnit);
                        betEntry.hand.cellY = packetBuffer.getInput().readByte();
                        vector7.addElement(betEntry);
                    }
                    NetworkHandler.updateShopTools(vector7);
                    break;
                }
                case 19: {
                    final byte byte16 = packetBuffer.getInput().readByte();
                    final byte byte17 = packetBuffer.getInput().readByte();
                    final int int5 = packetBuffer.getInput().readInt();
                    NetworkHandler.onPlayerLeaves(byte16, byte17, int5);
                    break;
                }
                case 10: {
                    final String utf8 = packetBuffer.getInput().readUTF();
                    NetworkHandler.showLockedText(utf8);
                    break;
                }
                case 16: {
                    final int int6 = packetBuffer.getInput().readInt();
                    final boolean boolean1 = packetBuffer.getInput().readBoolean();
                    NetworkHandler.onPlayerRemoved(int6, boolean1);
                    break;
                }
                case 14: {
                    final int int7 = packetBuffer.getInput().readInt();
                    final int int8 = packetBuffer.getInput().readInt();
                    NetworkHandler.onSeatUpdated(int7, int8);
                    break;
                }
                case 11: {
                    final byte byte18 = packetBuffer.getInput().readByte();
                    final byte byte19 = packetBuffer.getInput().readByte();
                    final int int9 = packetBuffer.getInput().readInt();
                    this.gameState.onKicked(byte18, byte19, int9);
                    break;
                }
                case 48: {
                    final String utf9 = packetBuffer.getInput().readUTF();
                    final String utf10 = packetBuffer.getInput().readUTF();
                    final byte byte20 = packetBuffer.getInput().readByte();
                    this.gameState.showConfirmTask(utf9, utf10, byte20);
                    break;
                }
                case 52: {
                    final byte byte21 = packetBuffer.getInput().readByte();
                    final byte byte22 = packetBuffer.getInput().readByte();
                    final int int10 = packetBuffer.getInput().readInt();
                    final int int11 = packetBuffer.getInput().readInt();
                    final String utf11 = packetBuffer.getInput().readUTF();
                    NetworkHandler.onPlayerLevelChanged(byte22, byte21, int10, int11, utf11);
                    break;
                }
                case 17: {
                    final int int12 = packetBuffer.getInput().readInt();
                    final String utf12 = packetBuffer.getInput().readUTF();
                    NetworkHandler.updateLevelMessage(int12, utf12);
                    break;
                }
                case 29: {
                    final Vector vector8 = new Vector<PlayerInfo>();
                    while (packetBuffer.getInput().available() > 0) {
                        final PlayerInfo playerInfo6 = new PlayerInfo();
                        playerInfo6.money = packetBuffer.getInput().readInt();
                        playerInfo6.setName(packetBuffer.getInput().readUTF());
                        playerInfo6.setLevel(packetBuffer.getInput().readInt());
                        playerInfo6.levelBar.frameIndex = packetBuffer.getInput().readShort();
                        playerInfo6.online = (packetBuffer.getInput().readByte() != 0);
                        playerInfo6.statusBar.frameIndex = packetBuffer.getInput().readShort();
                        playerInfo6.statusBar.cellY = packetBuffer.getInput().readByte();
                        playerInfo6.description = packetBuffer.getInput().readUTF();
                        vector8.addElement(playerInfo6);
                    }
                    NetworkHandler.openFriendRequests(vector8);
                    break;
                }
                case 32: {
                    final byte byte23 = packetBuffer.getInput().readByte();
                    NetworkHandler.onFriendAdded(byte23);
                    break;
                }
                case 33: {
                    final byte byte24 = packetBuffer.getInput().readByte();
                    NetworkHandler.onFriendDeleted(byte24);
                    break;
                }
                case -2: {
                    final String utf13 = packetBuffer.getInput().readUTF();
                    if (!utf13.equals("")) {
                        GameStrings.currency = utf13;
                    }
                    final String utf14 = packetBuffer.getInput().readUTF();
                    if (!utf14.equals("")) {
                        GameStrings.currencyUnit = utf14;
                    }
                    if (packetBuffer.getInput().available() > 0) {
                        GameStrings.pendingText = packetBuffer.getInput().readUTF();
                        break;
                    }
                    break;
                }
                case 90: {
                    final String utf15 = packetBuffer.getInput().readUTF();
                    GameScreen.mainMenu.setNotice(utf15);
                    break;
                }
                case 78: {
                    final String utf16 = packetBuffer.getInput().readUTF();
                    final short short2 = packetBuffer.getInput().readShort();
                    final int int13 = packetBuffer.getInput().readInt();
                    this.gameState.showChoiceDialog(utf16, short2, int13);
                    break;
                }
                case 80: {
                    final String utf17 = packetBuffer.getInput().readUTF();
                    NetworkHandler.showStatusMessage(utf17);
                    break;
                }
                case 79: {
                    final String utf18 = packetBuffer.getInput().readUTF();
                    GameScreen.showMessage(utf18);
                    break;
                }
                case 47: {
                    packetBuffer.getInput().readUTF();
                    break;
                }
                case 45: {
                    final String utf19 = packetBuffer.getInput().readUTF();
                    NetworkHandler.showSystemMessage(utf19);
                    break;
                }
                case 92: {
                    // payload is "host:port"
                    final String utf20 = packetBuffer.getInput().readUTF();
                    NetworkHandler.saveToken(utf20);
                    final int index = utf20.indexOf(":");
                    GameMidlet.serverHost = utf20.substring(0, index);
                    GameMidlet.serverPort = Integer.parseInt(utf20.substring(index + 1));
                    break;
                }
                case 82: {
                    final byte byte25 = packetBuffer.getInput().readByte();
                    final String utf21 = packetBuffer.getInput().readUTF();
                    final int int14 = packetBuffer.getInput().readInt();
                    final short short3 = packetBuffer.getInput().readShort();
                    final byte byte26 = packetBuffer.getInput().readByte();
                    final short short4 = packetBuffer.getInput().readShort();
                    final Vector vector9 = new Vector<PlayerInfo>();
                    for (int i = 0; i < short4; ++i) {
                        final PlayerInfo playerInfo7 = new PlayerInfo();
                        playerInfo7.money = packetBuffer.getInput().readInt();
                        playerInfo7.statusBar.frameIndex = short3;
                        playerInfo7.statusBar.cellY = byte26;
                        if (playerInfo7.money == int14) {
                            playerInfo7.vip = true;
                        } else {
                            playerInfo7.vip = false;
                        }
                        playerInfo7.name = packetBuffer.getInput().readUTF();
                        playerInfo7.setLevel(packetBuffer.getInput().readInt());
                        playerInfo7.levelBar.frameIndex = packetBuffer.getInput().readShort();
                        playerInfo7.setPoints(packetBuffer.getInput().readInt());
                        playerInfo7.updateStarCount();
                        vector9.addElement(playerInfo7);
                    }
                    NetworkHandler.openFriendSearch(vector9, utf21, byte25);
                    break;
                }
                case 95: {
                    final byte byte27 = packetBuffer.getInput().readByte();
                    final String utf22 = packetBuffer.getInput().readUTF();
                    final String utf23 = packetBuffer.getInput().readUTF();
                    final String utf24 = packetBuffer.getInput().readUTF();
                    NetworkHandler.openPanel(byte27, utf22, utf23, utf24);
                    break;
                }
                case 81: {
                    final RankEntry rankEntry = new RankEntry();
                    rankEntry.name = packetBuffer.getInput().readUTF();
                    rankEntry.plainName = BitmapFont.removeVietnameseAccents(rankEntry.name);
                    rankEntry.subtitle = packetBuffer.getInput().readUTF();
                    rankEntry.leaderName = packetBuffer.getInput().readUTF();
                    rankEntry.memberCount = packetBuffer.getInput().readShort();
                    rankEntry.money = packetBuffer.getInput().readInt();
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
                    final Vector vector10 = new Vector<RankEntry>();
                    for (short short5 = packetBuffer.getInput().readShort(), j = 0; j < short5; ++j) {
                        final RankEntry rankEntry2 = new RankEntry();
                        rankEntry2.name = packetBuffer.getInput().readUTF();
                        rankEntry2.leaderName = packetBuffer.getInput().readUTF();
                        rankEntry2.memberCount = packetBuffer.getInput().readShort();
                        rankEntry2.money = packetBuffer.getInput().readInt();
                        rankEntry2.levelInfo = new LevelProgress();
                        rankEntry2.levelInfo.level = packetBuffer.getInput().readByte();
                        rankEntry2.levelInfo.percent = packetBuffer.getInput().readByte();
                        rankEntry2.icon.frameIndex = packetBuffer.getInput().readShort();
                        rankEntry2.icon.cellY = packetBuffer.getInput().readByte();
                        vector10.addElement(rankEntry2);
                    }
                    NetworkHandler.openFriendSuggestions(vector10);
                    break;
                }
                case 55: {
                    final byte byte29 = packetBuffer.getInput().readByte();
                    final String[] roomTypes = new String[byte29];
                    for (byte b3 = 0; b3 < byte29; ++b3) {
                        roomTypes[b3] = packetBuffer.getInput().readUTF();
                    }
                    RoomListScreen.getInstance().roomTypes = roomTypes;
                    break;
                }
                case 43: {
                    final short short6 = packetBuffer.getInput().readShort();
                    final byte byte30 = packetBuffer.getInput().readByte();
                    NetworkHandler.onAvatarBought(short6, byte30);
                    break;
                }
                case 93: {
                    final boolean boolean2 = packetBuffer.getInput().readBoolean();
                    final String utf25 = packetBuffer.getInput().readUTF();
                    if (!boolean2) {
                        ProfileScreen.getInstance().showMessage(utf25);
                    } else {
                        final short short7 = packetBuffer.getInput().readShort();
                        final int[] array3 = new int[short7];
                        for (int k = 0; k < short7; ++k) {
                            array3[k] = packetBuffer.getInput().readShort();
                        }
                        final int int15 = packetBuffer.getInput().readInt();
                        ProfileScreen.getInstance().removeItems(array3, int15, utf25);
                    }
                    break;
                }
                case 61: {
                    final byte byte31 = packetBuffer.getInput().readByte();
                    this.gameState.onGameType(byte31);
                    break;
                }
                case 101: {
                    final String utf26 = packetBuffer.getInput().readUTF();
                    final byte byte32 = packetBuffer.getInput().readByte();
                    final String utf27 = packetBuffer.getInput().readUTF();
                    final String utf28 = packetBuffer.getInput().readUTF();
                    final String utf29 = packetBuffer.getInput().readUTF();
                    NetworkHandler.fetchUrlAndSend(utf26, byte32, utf27, utf28, utf29);
                    break;
                }
                case 44: {
                    System.out.println("on list money");
                    final Vector vector11 = new Vector<SmsMessage>();
                    while (packetBuffer.getInput().available() > 0) {
                        final SmsMessage smsMessage = new SmsMessage();
                        smsMessage.keyword = BitmapFont.replaceAll(packetBuffer.getInput().readUTF(), "xu", GameStrings.currency);
                        smsMessage.keyword = BitmapFont.replaceAll(smsMessage.keyword, "Lượng", GameStrings.currencyUnit);
                        smsMessage.serviceCode = packetBuffer.getInput().readUTF();
                        smsMessage.destination = packetBuffer.getInput().readUTF();
                        vector11.addElement(smsMessage);
                    }
                    NetworkHandler.updateInventory(vector11);
                    break;
                }
                case 34: {
                    final int int16 = packetBuffer.getInput().readInt();
                    if (int16 != -1) {
                        final String utf30 = packetBuffer.getInput().readUTF();
                        final int int17 = packetBuffer.getInput().readInt();
                        packetBuffer.getInput().readShort();
                        final PlayerInfo playerInfo8 = new PlayerInfo();
                        playerInfo8.progress.level = packetBuffer.getInput().readByte();
                        playerInfo8.progress.percent = packetBuffer.getInput().readByte();
                        playerInfo8.updateStarCount();
                        final int int18 = packetBuffer.getInput().readInt();
                        final int int19 = packetBuffer.getInput().readInt();
                        final int int20 = packetBuffer.getInput().readInt();
                        final int int21 = packetBuffer.getInput().readInt();
                        final String format = "Tên: " + utf30 + ". Tiền: " + int17 + GameStrings.currency + ". Level: " + playerInfo8.progress.level + "+" + playerInfo8.progress.percent + "%. Thắng: " + int18 + ". Thua: " + int19 + ". Hòa: " + int20 + ". Bỏ cuộc: " + int21;
                        GameScreen.showMessage(format);
                    } else {
                        GameScreen.showMessage("Không thể xem thông tin");
                    }
                    break;
                }
                case 35: {
                    final String utf31 = packetBuffer.getInput().readUTF();
                    final boolean boolean3 = packetBuffer.getInput().readBoolean();
                    final String utf32 = packetBuffer.getInput().readUTF();
                    final String utf33 = packetBuffer.getInput().readUTF();
                    NetworkHandler.onGameIdChecked(utf31, boolean3, utf32, utf33);
                    break;
                }
                case 36: {
                    final Vector vector12 = new Vector<PlayerInfo>();
                    while (packetBuffer.getInput().available() > 0) {
                        final PlayerInfo playerInfo9 = new PlayerInfo();
                        playerInfo9.money = packetBuffer.getInput().readInt();
                        playerInfo9.setName(packetBuffer.getInput().readUTF());
                        vector12.addElement(playerInfo9);
                    }
                    NetworkHandler.addFriendByName(vector12);
                    break;
                }
                case 98: {
                    final int int22 = packetBuffer.getInput().readInt();
                    final int int23 = packetBuffer.getInput().readInt();
                    NetworkHandler.updateLevelAndScore(int22, int23);
                    break;
                }
                case 94: {
                    Logger.log("on using item");
                    final Vector vector13 = new Vector<BetEntry>();
                    for (short short9 = packetBuffer.getInput().readShort(), l = 0; l < short9; ++l) {
                        final BetEntry betEntry2 = new BetEntry();
                        betEntry2.hand.cellX = 3;
                        betEntry2.hand.frameIndex = packetBuffer.getInput().readShort();
                        betEntry2.nameText = packetBuffer.getInput().readUTF();
                        betEntry2.moneyText = packetBuffer.getInput().readUTF();
                        betEntry2.statusText = packetBuffer.getInput().readUTF();
                        betEntry2.number = packetBuffer.getInput().readShort();
                        betEntry2.hand.cellY = packetBuffer.getInput().readByte();
                        vector13.addElement(betEntry2);
                        // one list entry per owned copy
                        if (betEntry2.number > 0) {
                            for (int n3 = 0; n3 < betEntry2.number - 1; ++n3) {
                                final BetEntry betEntry3 = new BetEntry();
                                betEntry3.hand = betEntry2.hand;
                                betEntry3.nameText = betEntry2.nameText;
                                betEntry3.statusText = betEntry2.statusText;
                                betEntry3.moneyText = betEntry2.moneyText;
                                vector13.addElement(betEntry3);
                            }
                        }
                    }
                    NetworkHandler.updateProfileItems(vector13);
                    break;
                }
                default: {
                    this.session.handle(packetBuffer);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PacketHandler() {
        this.gameState = new NetworkHandler();
    }
}
