// Stand-in game server: profile (achievements text, details and their edits, owned items and their use), the shop
// (deposit list, avatars, items, purchases), placeholder images, and deposits, which are billing and always refused.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ShopModule {
	static final String[] AVATARS = { "Cậu bé", "Cô bé", "Chàng trai", "Cô gái", "Cao bồi", "Ninja", "Công chúa", "Hiệp sĩ" };
	/** Items: {id, price xu, price lượng, days (-1 = forever), xu gained on use}; names and texts below. */
	static final int[][] ITEMS = { { 1, 9000, 1, 30, 10000 }, { 2, 45000, 5, 30, 50000 }, { 3, 0, 3, -1, 40000 } };
	static final String[] ITEM_NAMES = { "Túi xu nhỏ", "Túi xu lớn", "Rương lượng" };
	/** Port of the billing web page the online top-up entries point at (127.0.0.1); it answers unpaid. */

	private ShopModule() {
	}

	public static void install() {
		Dispatcher.on(95, 1, (client, in) -> client.send(new Out(95).writeByte(1).writeUTF("THÀNH TÍCH").writeUTF(client.account().name)
				.writeUTF(achievements(client.account()))));
		Dispatcher.on(40, (client, in) -> sendDetails(client));
		Dispatcher.on(41, ShopModule::editDetails);
		Dispatcher.on(94, (client, in) -> sendOwned(client));
		Dispatcher.on(93, 0, ShopModule::askUse);
		Dispatcher.on(93, 1, (client, in) -> use(client));
		Dispatcher.on(44, (client, in) -> sendDeposits(client));
		Dispatcher.on(39, (client, in) -> sendAvatars(client));
		Dispatcher.on(75, (client, in) -> sendItems(client));
		Dispatcher.on(76, (client, in) -> buyItem(client, in.readShort(), in.readByte()));
		Dispatcher.on(43, (client, in) -> buyAvatar(client, in.readShort(), in.readByte()));
		Dispatcher.on(38, (client, in) -> {
			short id = in.readShort();
			client.send(withImage(new Out(38).writeShort(id), png(1, id, 0)));
		});
		Dispatcher.on(77, (client, in) -> {
			byte group = in.readByte();
			short id = in.readShort();
			byte variant = in.readByte();
			client.send(withImage(new Out(77).writeByte(group).writeShort(id).writeByte(variant), png(group, id, variant)));
		});
		Dispatcher.on(88, (client, in) -> client.send(new Out(46).writeUTF("Thẻ " + in.readUTF() + " seri " + in.readUTF() + " chưa được nạp (chưa thanh toán).")));
	}

	/** The online top-up page (served on the game port, see PushModule.http): billing is a stand-in, nothing is paid. */
	static String billing(String query) {
		return "Giao dịch nạp online " + (query == null ? "" : "(" + query + ") ") + "chưa được thanh toán.";
	}

	private static String achievements(Account account) {
		int copies = 0;
		synchronized (account) {
			for (int count : account.items.values()) {
				copies += count;
			}
		}
		return "Cấp " + account.level + " + " + account.percent + "%\nTài sản: " + account.xu + " xu, " + account.luong + " lượng\nAvatar số "
				+ account.avatarId + "\n" + copies + " vật phẩm";
	}

	private static void sendDetails(Client client) {
		Account account = client.account();
		client.send(new Out(40).writeUTF(account.fullName).writeByte(account.gender).writeShort(account.birthYear).writeUTF(account.address)
				.writeUTF(account.idCard).writeUTF(account.city).writeUTF(account.status));
	}

	private static void editDetails(Client client, In in) throws IOException {
		Account account = client.account();
		account.fullName = in.readUTF();
		account.gender = in.readByte();
		account.birthYear = in.readShort();
		account.address = in.readUTF();
		account.idCard = in.readUTF();
		account.city = in.readUTF();
		account.status = in.readUTF();
	}

	private static int[] item(int id) {
		for (int[] item : ITEMS) {
			if (item[0] == id) {
				return item;
			}
		}
		return null;
	}

	private static String itemName(int[] item) {
		return ITEM_NAMES[item[0] - 1];
	}

	private static String expiry(int[] item) {
		return item[3] < 0 ? "vĩnh viễn" : item[3] + " ngày";
	}

	private static String itemText(int[] item) {
		return "Sử dụng để nhận " + item[4] + " xu";
	}

	private static void sendOwned(Client client) {
		Account account = client.account();
		Out out;
		synchronized (account) {
			out = new Out(94).writeShort(account.items.size());
			for (Map.Entry<Integer, Integer> owned : account.items.entrySet()) {
				int[] item = item(owned.getKey());
				out.writeShort(item[0]).writeUTF(itemName(item)).writeUTF(expiry(item)).writeUTF(itemText(item)).writeShort(owned.getValue()).writeByte(0);
			}
		}
		client.send(out);
	}

	/** C93 false [s n, n×s itemId]: keeps the owned ones and asks for confirmation (S93 false); C93 true uses them. */
	private static void askUse(Client client, In in) throws IOException {
		Account account = client.account();
		int[] ids = new int[in.readShort()];
		int gain = 0;
		synchronized (account) {
			Map<Integer, Integer> left = new HashMap<>(account.items);
			for (int i = 0; i < ids.length; i++) {
				ids[i] = in.readShort();
				Integer count = left.get(ids[i]);
				if (count == null || count == 0) {
					client.message("Bạn không có đủ vật phẩm này.");
					return;
				}
				left.put(ids[i], count - 1);
				gain += item(ids[i])[4];
			}
			account.pendingUse = ids;
		}
		client.send(new Out(93).writeBoolean(false).writeUTF("Bạn có muốn sử dụng " + ids.length + " vật phẩm để nhận " + gain + " xu không?"));
	}

	private static void use(Client client) {
		Account account = client.account();
		Out out;
		synchronized (account) {
			int[] ids = account.pendingUse;
			account.pendingUse = null;
			if (ids == null) {
				client.message("Bạn chưa chọn vật phẩm.");
				return;
			}
			int gain = 0;
			for (int id : ids) {
				account.items.merge(id, -1, Integer::sum);
				account.items.remove(id, 0);
				gain += item(id)[4];
			}
			account.xu += gain;
			out = new Out(93).writeBoolean(true).writeUTF("Bạn đã sử dụng " + ids.length + " vật phẩm và nhận được " + gain + " xu.").writeShort(ids.length);
			for (int id : ids) {
				out.writeShort(id);
			}
			out.writeInt(account.xu);
		}
		client.send(out);
	}

	/** S44 [U label, U service code, U number]*: SMS (the label is the SMS keyword, as SmsErrorHandler reads it), scratch card,
	 * online and web entries (see InventoryScreen.onSelect). */
	private static void sendDeposits(Client client) {
		String web = "http://127.0.0.1:" + client.localPort() + "/nap";
		client.send(new Out(44).writeUTF("NAP10 ").writeUTF("NAP10 ").writeUTF(World.SMS_NUMBER)
				.writeUTF("NAP50 ").writeUTF("NAP50 @username").writeUTF(World.SMS_NUMBER)
				.writeUTF("Thẻ cào Viettel").writeUTF("napthe:VIETTEL").writeUTF("")
				.writeUTF("Nạp online").writeUTF("NAPONLINE: " + web + "?user=" + client.account().name).writeUTF("")
				.writeUTF("Nạp qua trang web").writeUTF(web + "?user=@username").writeUTF(""));
	}

	private static void sendAvatars(Client client) {
		Out out = new Out(39);
		for (int id = 1; id <= AVATARS.length; id++) {
			out.writeShort(id).writeUTF(AVATARS[id - 1]).writeInt(20000 * id).writeInt(id);
		}
		client.send(out);
	}

	private static void sendItems(Client client) {
		Account account = client.account();
		Out out = new Out(75).writeShort(ITEMS.length);
		for (int[] item : ITEMS) {
			Integer owned;
			synchronized (account) {
				owned = account.items.get(item[0]);
			}
			out.writeShort(item[0]).writeUTF(itemName(item)).writeInt(item[1]).writeInt(item[2]).writeShort(owned == null ? 0 : owned)
					.writeShort(item[3]).writeUTF(itemText(item)).writeByte(0);
		}
		client.send(out);
	}

	/** Takes the price in the chosen currency (1 = xu, 2 = lượng); the refusal when the price is missing or too high. */
	private static String pay(Account account, int pay, int priceXu, int priceLuong) {
		int price = pay == 1 ? priceXu : priceLuong;
		String currency = pay == 1 ? "xu" : "lượng";
		if (pay != 1 && pay != 2 || price <= 0) {
			return "Không bán bằng " + currency + ".";
		}
		if ((pay == 1 ? account.xu : account.luong) < price) {
			return "Bạn không đủ " + currency + " để mua, cần " + price + " " + currency + ".";
		}
		if (pay == 1) {
			account.xu -= price;
		} else {
			account.luong -= price;
		}
		return null;
	}

	/** S76 [s itemId, b pay (0 = refused), U message, i xu price, U expiry]. */
	private static void buyItem(Client client, short id, byte pay) {
		Account account = client.account();
		int[] item = item(id);
		String refusal;
		synchronized (account) {
			refusal = item == null ? "Không có vật phẩm này." : pay(account, pay, item[1], item[2]);
			if (refusal == null) {
				account.items.merge((int) id, 1, Integer::sum);
			}
		}
		if (refusal != null) {
			client.send(new Out(76).writeShort(id).writeByte(0).writeUTF(refusal).writeInt(0).writeUTF(""));
		} else {
			client.send(new Out(76).writeShort(id).writeByte(pay).writeUTF("Bạn đã mua " + itemName(item) + ".").writeInt(item[1]).writeUTF(expiry(item)));
		}
	}

	/** S43 [s avatarId, b result]: 0 refused, else the currency paid. */
	private static void buyAvatar(Client client, short id, byte pay) {
		Account account = client.account();
		boolean paid;
		synchronized (account) {
			paid = id >= 1 && id <= AVATARS.length && pay(account, pay, 20000 * id, id) == null;
			if (paid) {
				account.avatarId = id;
			}
		}
		client.send(new Out(43).writeShort(id).writeByte(paid ? pay : 0));
	}

	private static Out withImage(Out out, byte[] png) {
		out.writeShort(png.length);
		for (byte b : png) {
			out.writeByte(b);
		}
		return out;
	}

	/** A placeholder: a square in a colour made from the key, with the image id written on it (badges: 12 px). */
	private static byte[] png(int group, int id, int variant) {
		int size = group == 2 ? 12 : 32;
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(((group * 7 + id) * 37 + variant * 11) % 360 / 360f, 0.6f, 0.9f));
		g.fillRect(0, 0, size, size);
		g.setColor(Color.BLACK);
		g.drawRect(0, 0, size - 1, size - 1);
		if (size > 12) {
			g.drawString(String.valueOf(id), 4, size / 2 + 5);
		}
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", bytes);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}
}
