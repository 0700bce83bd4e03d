/*
 * Sends one text message through the wireless messaging API on whichever thread runs it, then
 * reports the outcome through one of two callbacks.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSendTask implements Runnable {
    private final String address;
    private final String text;
    private final Action onSent;
    private final Action onFailed;

    SmsSendTask(String address, String text, Action onSent, Action onFailed) {
        this.address = address;
        this.text = text;
        this.onSent = onSent;
        this.onFailed = onFailed;
    }

    public final void run() {
        try {
            Object o = null;
            // The address string both opens the connection and becomes the message's destination.
            MessageConnection connection;
            TextMessage message;
            ((Message) (message = (TextMessage) (connection = (MessageConnection) Connector
                    .open(this.address)).newMessage("text")))
                            .setAddress(this.address);
            message.setPayloadText(this.text);
            connection.send(message);
            this.onSent.run();
            return;
        } catch (Exception e) {
            // Any exception from opening, building or sending the message, or from onSent itself,
            // runs onFailed.
            this.onFailed.run();
            return;
        }
    }
}
