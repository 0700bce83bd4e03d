// Stand-in game server: what the server sends unasked (notices, messages, prompts, currency names, redirect, URL fetch),
// from operator commands typed on its console or called by tests; also answers the client's HTTP GETs on the game port.
package standin;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PushModule {
	static final String HELP = "commands: notice <text> | loginnotice <text> | currency <xu> <lượng> [shopUrl] | redirect <host:port>"
			+ " | message|popup|alert <account> <text> | open <account> <mode 0-2> <url> <text>"
			+ " | sms <account> <number> <sms text> | url <account> [url]";
	/** Each C101 the clients sent: the fetched body, then the four fields S101 gave. */
	public static final List<String> fetched = Collections.synchronizedList(new ArrayList<String>());

	private PushModule() {
	}

	public static void install() {
		Dispatcher.on(101, (client, in) -> {
			String reply = in.readUTF() + "|" + in.readByte() + "|" + in.readUTF() + "|" + in.readUTF() + "|" + in.readUTF();
			fetched.add(reply);
			System.out.println(client + ": fetched " + reply);
		});
	}

	/** Reads operator commands from the console until it closes. */
	static void console(StandInServer server) {
		System.out.println(HELP);
		Thread thread = new Thread(() -> {
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			try {
				for (String line; (line = reader.readLine()) != null;) {
					if (!line.trim().isEmpty()) {
						System.out.println(command(server, line.trim()));
					}
				}
			} catch (IOException e) {
			}
		}, "standin-console");
		thread.setDaemon(true);
		thread.start();
	}

	/** Runs one operator command and says what it did. */
	public static String command(StandInServer server, String line) {
		String[] words = line.split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		String[] args = rest.split(" ", 2);
		String text = args.length > 1 ? args[1] : "";
		switch (words[0]) {
		case "notice":
			return toAll(server, new Out(45).writeUTF(rest), false);
		case "loginnotice":
			return toAll(server, new Out(90).writeUTF(rest), false);
		case "currency":
			String[] names = rest.split(" ");
			return names.length < 2 ? HELP : toAll(server, new Out(-2).writeUTF(names[0]).writeUTF(names[1]).writeUTF(names.length > 2 ? names[2] : ""), false);
		case "redirect":
			return rest.indexOf(':') < 0 ? HELP : toAll(server, new Out(92).writeUTF(rest), true);
		case "message":
			return toOne(server, args[0], new Out(79).writeUTF(text));
		case "popup":
			return toOne(server, args[0], new Out(46).writeUTF(text));
		case "alert":
			return toOne(server, args[0], new Out(10).writeUTF(text));
		case "open":
			String[] open = text.split(" ", 3);
			return open.length < 3 || !open[0].matches("[0-2]") ? HELP
					: toOne(server, args[0], new Out(48).writeUTF(open[2]).writeUTF(open[1]).writeByte(Integer.parseInt(open[0])));
		case "sms":
			String[] sms = text.split(" ", 2);
			return sms.length < 2 ? HELP : toOne(server, args[0], new Out(73).writeUTF("Gửi tin nhắn \"" + sms[1] + "\" tới số " + sms[0] + "?")
					.writeUTF(sms[1]).writeUTF("sms://" + sms[0]));
		case "url":
			String url = !text.isEmpty() ? text : "http://127.0.0.1:" + server.port() + "/echo/" + args[0];
			return toOne(server, args[0], new Out(101).writeUTF(url).writeByte(1).writeUTF(args[0]).writeUTF("").writeUTF(""));
		default:
			return HELP;
		}
	}

	private static String toOne(StandInServer server, String account, Out packet) {
		return server.world.sendTo(account, packet) ? "sent to " + account : account + " is not online";
	}

	/** To every connection, logged in or not; a redirect then closes them so that they connect to the new address. */
	private static String toAll(StandInServer server, Out packet, boolean close) {
		List<Client> clients = server.clients();
		for (Client client : clients) {
			client.send(packet);
			if (close) {
				client.close();
			}
		}
		return "sent to " + clients.size() + " connections";
	}

	/** A GET on the game port (first byte 'G' already read): /srvip/mini.txt gives this server's host:port, any other path is echoed. */
	static void http(Socket socket, DataInputStream input, OutputStream output) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.ISO_8859_1));
		String path = reader.readLine().split(" ")[1];
		for (String header; (header = reader.readLine()) != null && !header.isEmpty();) {
		}
		int query = path.indexOf('?');
		String body = path.equals("/srvip/mini.txt") ? socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort()
				: path.startsWith("/nap") ? ShopModule.billing(query == -1 ? null : path.substring(query + 1)) : path;
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		output.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		output.write(bytes);
		output.flush();
		System.out.println("http GET " + path + " -> " + body);
	}
}
