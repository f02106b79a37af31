/*
 * Plain mutable record of a relayed message: header text, info, raw payload and sequence number,
 * plus two direction strings.
 */
package dji.sdk.message;

public class RelayMessage {
	public String header;
	public String info = "";
	public byte[] payload;
	public short sequence = 0;
	
	public static final String DIRECTION_SEND = "SEND";
	public static final String DIRECTION_RECV = "RECV";
}
