// Stand-in game server: one job of the server, run for a packet a client sent.
package standin;

import java.io.IOException;

public interface Handler {
	void handle(Client client, In in) throws IOException;
}
