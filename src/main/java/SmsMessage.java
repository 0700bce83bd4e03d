/**
 * Keyword and destination are shown to the user when sending fails.
 */
public final class SmsMessage {
	public String serviceCode;
	public String keyword;
	public String destination;
}
