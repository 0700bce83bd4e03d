/*
 * Builds a type-21 packet of formation byte, arrangement byte and the kind of each of the first 13
 * cards in the hand, and sends it through the shared socket client.
 */
import java.util.Vector;

public final class FormationSender {
	private SocketClient connection = SocketClient.getInstance();
	private PacketBuffer packet;
	public static FormationSender instance;
	
	/*
	formation	byte
	arrangement	byte
	cards	byte[13]
*/
	
	public final void sendFormation(Vector hand, byte formation, byte arrangement) {
		this.packet = new PacketBuffer((byte) 21);
		try {
			
			this.packet.getOutput().writeByte(formation);
			this.packet.getOutput().writeByte(arrangement);
			 
			// A hand with fewer than 13 elements throws here; the catch only prints it, so nothing
			// is sent.
			for (int i = 0; i < 13; i++) {
				Card c = (Card) hand.elementAt(i);
				this.packet.getOutput().writeByte(c.kind);
			}
			
			this.connection.send(this.packet);
			this.packet.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
