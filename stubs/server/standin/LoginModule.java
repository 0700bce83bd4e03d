// Stand-in game server: connect, login/register, terms, forgot password, hotline, game-ID check, password change, feedback.
package standin;

import java.io.IOException;

public final class LoginModule {
	static final String TERMS = "1. Tài khoản chỉ dùng để chơi giải trí. 2. Xu và lượng trong game không đổi được thành tiền. "
			+ "3. Không dùng lời lẽ khiếm nhã khi chat. 4. Tài khoản vi phạm có thể bị khóa.";

	private LoginModule() {
	}

	public static void install() {
		Dispatcher.on(-1, (client, in) -> in.readByte());
		Dispatcher.on(58, (client, in) -> client.provider = in.readByte());
		Dispatcher.on(1, LoginModule::login);
		Dispatcher.on(35, LoginModule::checkGameId);
		Dispatcher.on(95, 4, (client, in) -> client.send(new Out(95).writeByte(0).writeUTF("ĐIỀU KHOẢN").writeUTF("Điều khoản sử dụng").writeUTF(TERMS)));
		Dispatcher.on(72, 4, LoginModule::forgotPassword);
		Dispatcher.on(72, 5, (client, in) -> {
			client.send(new Out(90).writeUTF(World.HOTLINE));
			client.message("Hotline hỗ trợ: " + World.HOTLINE);
		});
		Dispatcher.on(72, 7, LoginModule::changePassword);
		Dispatcher.on(96, (client, in) -> {
			Account account = client.account();
			client.world.addFeedback(account == null ? "khách" : account.name, in.readUTF());
			client.message("Cảm ơn bạn đã góp ý.");
		});
	}

	static boolean isValidName(String name) {
		return name.matches("[A-Za-z0-9]{5,}");
	}

	/** Login and register both send [U account, U password, U version]; an unknown name is registered. */
	private static void login(Client client, In in) throws IOException {
		String name = in.readUTF();
		String password = in.readUTF();
		World world = client.world;
		Account account;
		String refusal = null;
		synchronized (world) {
			account = world.account(name);
			if (account == null) {
				if (!isValidName(name)) {
					refusal = "Tên tài khoản phải có ít nhất 5 ký tự, chỉ gồm chữ và số.";
				} else if (password.isEmpty()) {
					refusal = "Bạn chưa nhập mật khẩu.";
				} else {
					account = world.createAccount(name, password);
				}
			} else if (!account.password.equals(password)) {
				refusal = "Sai mật khẩu.";
			}
		}
		if (refusal != null) {
			client.send(new Out(4).writeUTF(refusal));
			return;
		}
		Client previous = world.login(client, account);
		if (previous != null) {
			previous.close();
		}
		client.send(new Out(3).writeInt(account.id).writeInt(account.xu).writeShort(account.avatarId)
				.writeByte(account.level).writeByte(account.percent).writeShort(account.guildId)
				.writeByte(account.guildTier).writeBoolean(account.vip).writeInt(account.luong));
		System.out.println(client + ": logged in");
	}

	/** [U gameId, U, U] → [U gameId, z free, U sms text, U sms number]; the client then sends the SMS itself. */
	private static void checkGameId(Client client, In in) throws IOException {
		String gameId = in.readUTF();
		boolean free = isValidName(gameId) && client.world.account(gameId) == null;
		client.send(new Out(35).writeUTF(gameId).writeBoolean(free).writeUTF("DK " + gameId).writeUTF(World.SMS_NUMBER));
	}

	private static void forgotPassword(Client client, In in) throws IOException {
		String name = in.readUTF();
		if (name.isEmpty()) {
			client.message("Bạn chưa nhập tên tài khoản.");
		} else if (client.world.account(name) == null) {
			client.message("Tài khoản " + name + " không tồn tại.");
		} else {
			client.message("Để lấy lại mật khẩu tài khoản " + name + ", dùng số điện thoại đã đăng ký soạn tin MK " + name + " gửi " + World.SMS_NUMBER + ".");
		}
	}

	private static void changePassword(Client client, In in) throws IOException {
		String oldPassword = in.readUTF();
		String newPassword = in.readUTF();
		Account account = client.account();
		String answer;
		synchronized (client.world) {
			if (account == null) {
				answer = "Bạn chưa đăng nhập.";
			} else if (!account.password.equals(oldPassword)) {
				answer = "Mật khẩu hiện tại không đúng.";
			} else if (newPassword.isEmpty()) {
				answer = "Bạn chưa nhập mật khẩu mới.";
			} else {
				account.password = newPassword;
				answer = "Đổi mật khẩu thành công.";
			}
		}
		client.message(answer);
	}
}
