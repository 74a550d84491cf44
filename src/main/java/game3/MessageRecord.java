/*
 * Holds a message's sender, body and integer type. It has no behaviour of its own.
 */
package game3;

public final class MessageRecord {

	public String sender;
	public String body;
	public int type;

}
