// Stand-in game server: routes each packet kind (or kind plus its first payload byte) to the handler a module registered.
package standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class Dispatcher {
	private static final Map<Integer, Handler> handlers = new HashMap<>();
	private static final Map<Integer, Map<Byte, Handler>> subHandlers = new HashMap<>();
	private static Handler fallback = (client, in) -> System.out.println(client + ": unhandled kind " + in.kind + ", " + in.payload.length + " bytes");

	private Dispatcher() {
	}

	public static synchronized void on(int kind, Handler handler) {
		handlers.put(kind, handler);
	}

	/** For kinds whose first payload byte selects the job (72, 87, 93, 95); the handler reads on after that byte. */
	public static synchronized void on(int kind, int sub, Handler handler) {
		subHandlers.computeIfAbsent(kind, k -> new HashMap<>()).put((byte) sub, handler);
	}

	/** Gets every packet no handler is registered for; a table module replaces it and calls the previous one for the rest. */
	public static synchronized void setFallback(Handler handler) {
		fallback = handler;
	}

	public static synchronized Handler fallback() {
		return fallback;
	}

	static void dispatch(Client client, In in) throws IOException {
		Handler handler;
		synchronized (Dispatcher.class) {
			handler = handlers.get((int) in.kind);
			Map<Byte, Handler> subs = subHandlers.get((int) in.kind);
			if (handler == null && subs != null && in.payload.length > 0 && (handler = subs.get(in.payload[0])) != null) {
				in.readByte();
			}
			if (handler == null) {
				handler = fallback;
			}
		}
		handler.handle(client, in);
	}
}
