/*
 * Builds and sends the client's outgoing requests. Each method creates a PacketBuffer tagged with
 * a one-byte kind, writes that request's fields in a fixed order through getOutput(), and hands
 * the buffer to the shared SocketClient. A single lazily created instance holds the connection,
 * which is taken from SocketClient.getInstance() when that instance is first made. Field order and
 * width form the wire layout, so each writer must stay in step with the server's reader. Several
 * kinds are shared by two methods that tell their forms apart by a leading byte or boolean, and on
 * a write exception every method except sendLoginCredentials still sends whatever was written.
 */
import java.io.IOException;
import java.util.Vector;

public final class MessageSender {
    /**
     * Captured once, when the singleton is constructed, and every method sends through this same
     * client.
     */
    private SocketClient connection = SocketClient.getInstance();
    private static MessageSender instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    /**
     * Kind 6 with an empty payload; the buffer is closed right after sending.
     */
    public final void sendRoomListRequest() {
        PacketBuffer packet = new PacketBuffer((byte) 6);
        this.connection.send(packet);
        packet.close();
    }

    public final void sendQuickJoin() {
        PacketBuffer packet = new PacketBuffer((byte) 28);
        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 9: room byte, board byte, then the text as a UTF string. sendPairWithString uses this
     * layout under kind 18, so the two methods are not interchangeable.
     */
    public final void sendPairWithText(byte roomId, byte boardId, String text) {
        PacketBuffer packet = new PacketBuffer((byte) 9);

        try {
            // Room and board bytes lead every table-scoped request, the same pair that incoming
            // table packets open with in PokerPacketHandler.
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(boardId);
            packet.getOutput().writeUTF(text);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 56: unlike its neighbours, the third field goes through writeByte, so the value takes
     * one byte on the wire rather than an int's four.
     */
    public final void sendPairWithByte(byte roomId, byte boardId, int value) {
        PacketBuffer packet = new PacketBuffer((byte) 56);

        try {
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(boardId);
            packet.getOutput().writeByte(value);
        } catch (Exception e) {
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 8: the same byte, byte, UTF layout as kinds 9 and 18.
     */
    public final void sendPairWithName(byte roomId, byte boardId, String name) {
        PacketBuffer packet = new PacketBuffer((byte) 8);

        try {
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(boardId);
            packet.getOutput().writeUTF(name);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 15: the room and board bytes alone. sendStartGame writes the same two bytes under kind
     * 20.
     */
    public final void sendPair(byte roomId, byte boardId) {
        PacketBuffer packet = new PacketBuffer((byte) 15);

        try {
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(boardId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 16: room, board, then a boolean.
     */
    public final void sendPairWithFlag(byte roomId, byte boardId, boolean flag) {
        PacketBuffer packet = new PacketBuffer((byte) 16);

        try {
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(boardId);
            packet.getOutput().writeBoolean(flag);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 19: room, board, then a four-byte int. sendPairWithValue writes this layout under kind
     * 11.
     */
    public final void sendPairWithInt(byte roomId, byte boardId, int value) {
        PacketBuffer packet = new PacketBuffer((byte) 19);

        try {
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(boardId);
            packet.getOutput().writeInt(value);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 18: the same room, board, UTF layout as sendPairWithText; the two differ only in kind.
     */
    public final void sendPairWithString(byte roomId, byte boardId, String text) {
        PacketBuffer packet = new PacketBuffer((byte) 18);

        try {
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(boardId);
            packet.getOutput().writeUTF(text);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 11: room, board and a four-byte int, the layout sendPairWithInt sends under kind 19.
     */
    public final void sendPairWithValue(byte roomId, byte boardId, int value) {
        PacketBuffer packet = new PacketBuffer((byte) 11);

        try {
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(boardId);
            packet.getOutput().writeInt(value);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 20 with room and board only. The incoming start-of-hand packet that PokerPacketHandler
     * parses also uses kind 20.
     */
    public final void sendStartGame(byte roomId, byte boardId) {
        PacketBuffer packet = new PacketBuffer((byte) 20);

        try {
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(boardId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Two packets go out in call order on the same connection: first kind -1 carrying the single
     * byte 3, then kind 58 carrying the provider and a zero byte.
     */
    public final void sendStartup() {
        PacketBuffer handshake = new PacketBuffer((byte) -1);

        try {
            handshake.getOutput().writeByte(3);
        } catch (IOException e) {
        }

        this.connection.send(handshake);
        PacketBuffer providerPacket = new PacketBuffer((byte) 58);

        try {
            // The provider is written with writeByte, so it occupies one byte, and the zero byte
            // after it completes the kind-58 payload.
            providerPacket.getOutput().writeByte(GameMidlet.provider);
            providerPacket.getOutput().writeByte(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(providerPacket);
    }

    /**
     * Kind 1 carrying three UTF strings in argument order. Sending and closing sit inside the try,
     * so if any write throws IOException, nothing is sent for this call.
     */
    public final void sendLoginCredentials(String first, String second, String third) {
        PacketBuffer packet = new PacketBuffer((byte) 1);

        try {
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            this.connection.send(packet);
            packet.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Kind 61 with the selection as a single byte.
     */
    public final void sendSelection(int selection) {
        PacketBuffer packet = new PacketBuffer((byte) 61);

        try {
            packet.getOutput().writeByte(selection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 71 with one byte.
     */
    public final void sendTableListRequest(byte value) {
        PacketBuffer packet = new PacketBuffer((byte) 71);

        try {
            packet.getOutput().writeByte(value);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 31 with the page as one byte. The log line is written before the packet is built.
     */
    public final void sendRichListRequest(int page) {
        Logger.log("do rich list");
        PacketBuffer packet = new PacketBuffer((byte) 31);

        try {
            packet.getOutput().writeByte(page);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 30: page byte, then list-type byte. Both log lines run before the packet is built.
     */
    public final void sendPageRequest(int page, byte listType) {
        Logger.log("do Strong list");
        Logger.log("page: " + page);
        PacketBuffer packet = new PacketBuffer((byte) 30);

        try {
            packet.getOutput().writeByte(page);
            packet.getOutput().writeByte(listType);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 35: three UTF strings in argument order, echoed to standard output first.
     * sendCardTriple writes the same three-string layout under kind 88.
     */
    public final void sendCardInfo(String first, String second, String third) {
        System.out.println(first + "    " + second + "  " + third);
        PacketBuffer packet = new PacketBuffer((byte) 35);

        try {
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 29 with no payload.
     */
    public final void sendFriendListRequest() {
        PacketBuffer packet = new PacketBuffer((byte) 29);
        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 36: the search text as one UTF string.
     */
    public final void sendPlayerSearchRequest(String text) {
        PacketBuffer packet = new PacketBuffer((byte) 36);

        try {
            packet.getOutput().writeUTF(text);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 32 with a four-byte int. sendDeleteFriend uses the identical layout under kind 33, so
     * only the kind tells add from delete.
     */
    public final void sendAddFriend(int value) {
        PacketBuffer packet = new PacketBuffer((byte) 32);

        try {
            packet.getOutput().writeInt(value);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    public final void sendDeleteFriend(int value) {
        PacketBuffer packet = new PacketBuffer((byte) 33);

        try {
            packet.getOutput().writeInt(value);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 38 with the value as a two-byte short.
     */
    public final void sendAvatarImageRequest(short value) {
        PacketBuffer packet = new PacketBuffer((byte) 38);

        try {
            packet.getOutput().writeShort(value);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 5: the int first, then the UTF text, the reverse of sendTextAndInt's order.
     */
    public final void sendIntAndText(int value, String text) {
        PacketBuffer packet = new PacketBuffer((byte) 5);

        try {
            packet.getOutput().writeInt(value);
            packet.getOutput().writeUTF(text);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 40 with no payload.
     */
    public final void sendProfileDetailsRequest() {
        PacketBuffer packet = new PacketBuffer((byte) 40);
        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 39 with no payload.
     */
    public final void sendAvatarShopRequest() {
        PacketBuffer packet = new PacketBuffer((byte) 39);
        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 43: a two-byte short followed by one byte. sendBuyItem and sendGuildMembersRequest
     * write the same short-then-byte layout under kinds 76 and 82.
     */
    public final void sendShortAndByte(short shortValue, int byteValue) {
        PacketBuffer packet = new PacketBuffer((byte) 43);

        try {
            packet.getOutput().writeShort(shortValue);
            packet.getOutput().writeByte(byteValue);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 44 with no payload.
     */
    public final void sendTopUpListRequest() {
        PacketBuffer packet = new PacketBuffer((byte) 44);
        this.connection.send(packet);
    }

    /**
     * Kind 72: a sub-command byte, then a UTF string. A null text is replaced by an empty string
     * first, so writeUTF is never handed null; for example, value 3 with null text sends byte 3
     * followed by an empty string.
     */
    public final void sendByteAndText(byte value, String text) {
        if (text == null) {
            text = "";
        }

        PacketBuffer packet = new PacketBuffer((byte) 72);

        try {
            packet.getOutput().writeByte(value);
            packet.getOutput().writeUTF(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Also kind 72, but the leading byte is fixed at 7 and two UTF strings follow, making this the
     * sub-command-7 form of that kind.
     */
    public final void sendTwoTexts(byte value, String first, String second) {
        PacketBuffer packet = new PacketBuffer((byte) 72);

        try {
            packet.getOutput().writeByte(7);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 74: three one-byte fields in argument order.
     */
    public final void sendThreeBytes(int first, int second, int third) {
        PacketBuffer packet = new PacketBuffer((byte) 74);

        try {
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 77: a byte, a two-byte short, then a byte. The middle int argument is written as a
     * short.
     */
    public final void sendByteShortByte(int first, int second, int third) {
        PacketBuffer packet = new PacketBuffer((byte) 77);

        try {
            packet.getOutput().writeByte(first);
            packet.getOutput().writeShort(second);
            packet.getOutput().writeByte(third);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 75 with no payload.
     */
    public final void sendItemShopRequest() {
        PacketBuffer packet = new PacketBuffer((byte) 75);
        this.connection.send(packet);
    }

    /**
     * Kind 76: the short-then-byte layout of sendShortAndByte, with both values passed in as ints.
     */
    public final void sendBuyItem(int shortValue, int byteValue) {
        PacketBuffer packet = new PacketBuffer((byte) 76);

        try {
            packet.getOutput().writeShort(shortValue);
            packet.getOutput().writeByte(byteValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 78: the text as one UTF string.
     */
    public final void sendGuildInvite(String text) {
        PacketBuffer packet = new PacketBuffer((byte) 78);

        try {
            packet.getOutput().writeUTF(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 82: a short, then a byte.
     */
    public final void sendGuildMembersRequest(int shortValue, int byteValue) {
        PacketBuffer packet = new PacketBuffer((byte) 82);

        try {
            packet.getOutput().writeShort(shortValue);
            packet.getOutput().writeByte(byteValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 81: the int argument written as a two-byte short.
     */
    public final void sendGuildInfoRequest(int value) {
        PacketBuffer packet = new PacketBuffer((byte) 81);

        try {
            packet.getOutput().writeShort(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 79: boolean, short, then int, in that order.
     */
    public final void sendFlagShortInt(boolean flag, int shortValue, int intValue) {
        PacketBuffer packet = new PacketBuffer((byte) 79);

        try {
            packet.getOutput().writeBoolean(flag);
            packet.getOutput().writeShort(shortValue);
            packet.getOutput().writeInt(intValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 80 with no payload.
     */
    public final void sendLeaveGuild() {
        PacketBuffer packet = new PacketBuffer((byte) 80);
        this.connection.send(packet);
    }

    /**
     * Kind 83 with no payload.
     */
    public final void sendTopGuildsRequest() {
        PacketBuffer packet = new PacketBuffer((byte) 83);
        this.connection.send(packet);
    }

    /**
     * Kind 94 with no payload.
     */
    public final void sendOwnedItemsRequest() {
        PacketBuffer packet = new PacketBuffer((byte) 94);
        this.connection.send(packet);
    }

    /**
     * Kind 85 with a four-byte int.
     */
    public final void sendKickGuildMember(int value) {
        PacketBuffer packet = new PacketBuffer((byte) 85);

        try {
            packet.getOutput().writeInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 17: the UTF text comes before the int, the reverse of sendIntAndText.
     */
    public final void sendTextAndInt(String text, int value) {
        PacketBuffer packet = new PacketBuffer((byte) 17);

        try {
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 86: two bytes, then a four-byte int.
     */
    public final void sendByteByteInt(int first, int second, int value) {
        PacketBuffer packet = new PacketBuffer((byte) 86);

        try {
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 87 carrying only true. sendFalseFlagAndInt uses the same kind with false followed by an
     * int, so the leading boolean shows whether an int follows.
     */
    public final void sendTrueFlag() {
        PacketBuffer packet = new PacketBuffer((byte) 87);

        try {
            packet.getOutput().writeBoolean(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 87 in its false form, where the int follows the boolean.
     */
    public final void sendFalseFlagAndInt(int value) {
        PacketBuffer packet = new PacketBuffer((byte) 87);

        try {
            packet.getOutput().writeBoolean(false);
            packet.getOutput().writeInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 88: three UTF strings in argument order, logged to standard output before the packet is
     * built.
     */
    public final void sendCardTriple(String first, String second, String third) {
        System.out.println("doLoadCard: " + first + "  " + second + "  " + third);
        PacketBuffer packet = new PacketBuffer((byte) 88);

        try {
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 95: a mode byte, plus the int when the mode is 0. Example: mode 0 with value 500 sends
     * byte 0 then int 500, while mode 2 sends the single byte 2 and leaves the value out.
     */
    public final void sendOptionalInt(int mode, int value) {
        PacketBuffer packet = new PacketBuffer((byte) 95);

        try {
            packet.getOutput().writeByte(mode);
            if (mode == 0) {
                packet.getOutput().writeInt(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Also kind 95, with the leading byte fixed at 5 and followed by an int and a UTF string,
     * making this the 5 form of that kind.
     */
    public final void sendPlayerInfoRequest(int mode, int value, String text) {
        PacketBuffer packet = new PacketBuffer((byte) 95);

        try {
            packet.getOutput().writeByte(5);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeUTF(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 90 with a four-byte int.
     */
    public final void sendIntOp90(int value) {
        PacketBuffer packet = new PacketBuffer((byte) 90);

        try {
            packet.getOutput().writeInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 93 led by false, then the entry count as a short, then one short per entry. Example:
     * two entries whose hands have frame indexes 4 and 9 give false, 2, 4, 9. Each element is cast
     * to BetEntry; a failed cast or write is caught, and the fields already written are still
     * sent.
     */
    public final void sendVectorOfCards(Vector entries) {
        PacketBuffer packet = new PacketBuffer((byte) 93);

        try {
            packet.getOutput().writeBoolean(false);
            // The count comes first, so the reader knows how many shorts follow.
            packet.getOutput().writeShort(entries.size());

            for (int i = 0; i < entries.size(); ++i) {
                BetEntry entry = (BetEntry) entries.elementAt(i);
                // Each entry contributes only the frameIndex of its hand.
                packet.getOutput().writeShort(entry.hand.frameIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 93 led by true with nothing after it, the counterpart of the false-led list in
     * sendVectorOfCards.
     */
    public final void sendUseItemsConfirm() {
        PacketBuffer packet = new PacketBuffer((byte) 93);

        try {
            packet.getOutput().writeBoolean(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 96: the feedback text as one UTF string.
     */
    public final void sendFeedback(String text) {
        PacketBuffer packet = new PacketBuffer((byte) 96);

        try {
            packet.getOutput().writeUTF(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }

    /**
     * Kind 41: name, a type byte, a price short, then the icon, description and detail strings
     * from info, followed by the current user's status text. The fields must stay in this order to
     * match the reader.
     */
    public final void sendUserInfo(ProductInfo info) {
        PacketBuffer packet = new PacketBuffer((byte) 41);

        try {
            packet.getOutput().writeUTF(info.name);
            packet.getOutput().writeByte(info.type);
            packet.getOutput().writeShort(info.price);
            packet.getOutput().writeUTF(info.icon);
            packet.getOutput().writeUTF(info.description);
            packet.getOutput().writeUTF(info.detail);
            // the default placeholder status is sent as an empty string
            if (GameMidlet.currentUser.description.equals("B\u1ea1n \u0111ang ngh\u0129 g\u00ec?")) {
                packet.getOutput().writeUTF("");
            } else {
                // Any other status text is sent unchanged.
                packet.getOutput().writeUTF(GameMidlet.currentUser.description);
            }
        } catch (IOException e) {
        }

        this.connection.send(packet);
        packet.close();
    }

    /**
     * Kind 101: a UTF string, one byte, then three more UTF strings, in argument order.
     */
    public final void sendFiveFields(String first, int value, String second, String third, String fourth) {
        PacketBuffer packet = new PacketBuffer((byte) 101);

        try {
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            packet.getOutput().writeUTF(fourth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.send(packet);
    }
}
