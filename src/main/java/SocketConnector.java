/*
 * Opens the socket connection on its own thread and wires it into the owning SocketClient. It
 * opens the streams, starts the two reader threads, records the start time, sends the first packet
 * and reports success. On failure it waits half a second and, unless a pause was requested,
 * disconnects and reports the failure through the listener's game state.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

final class SocketConnector implements Runnable {
   private final String url;
   final SocketClient owner;

   SocketConnector(SocketClient owner, String url) {
      this.owner = owner;
      this.url = url;
   }

   public final void run() {
      // paused is cleared first, so only a pause requested during this attempt suppresses the
      // failure report.
      SocketClient.paused = false;
      (new Thread(new TimeoutWatchdog(this))).start();
      owner.connecting = true;
      Thread.currentThread().setPriority(1);
      // connected is set before the open is attempted, and connecting stays true until the first
      // packet has been written.
      owner.connected = true;

      try {
         String address = url;
         SocketConnector connector = this;
         System.out.println(new StringBuffer(">").append(address).append("<").toString());
         SocketClient.setSocket(connector.owner, (SocketConnection)Connector.open(address));
         SocketClient.setOutput(connector.owner, ((OutputConnection)SocketClient.getSocket(connector.owner)).openDataOutputStream());
         connector.owner.input = ((InputConnection)SocketClient.getSocket(connector.owner)).openDataInputStream();
         (new Thread(SocketClient.getReader(connector.owner))).start();
         connector.owner.readThread = new Thread(new PacketReader(connector.owner));
         connector.owner.readThread.start();
         connector.owner.lastTime = System.currentTimeMillis();
         // The first packet is written only after the output stream and both reader threads are in
         // place.
         SocketClient.writePacketTo(connector.owner, new PacketBuffer((byte)-27));
         connector.owner.connecting = false;
         PacketHandler handler = owner.listener;
         NetworkHandler.onConnectOk();
      } catch (Exception e) {
         try {
            Thread.sleep(500L);
         } catch (InterruptedException e1) {
            ;
         }

         if(SocketClient.paused) {
            return;
         }

         System.out.println(new StringBuffer("cannot connect to ").append(url).toString());
         // Failure is reported only when a listener is set.
         if(owner.listener != null) {
            owner.disconnect();
            PacketHandler listener = owner.listener;
            listener.gameState.onConnectFail();
         }

      }
   }
}
