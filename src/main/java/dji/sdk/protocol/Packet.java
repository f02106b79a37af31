/*
 * Field-only abstract base with no methods or checks: the frame subclasses set every public field,
 * and nothing here keeps length consistent with rawData or checksum consistent with the bytes.
 */
package dji.sdk.protocol;

/**
 * Fields of the outer link frame (55 BB | length | type | sequence | command | [result] | data |
 * XOR). The names are the ones the frame classes use: seqNo holds the header, ackByte the frame
 * type, commandSet the sequence number and commandFlag the result code of a reply.
 */
public abstract class Packet {
	public short seqNo;
	public byte length;
	public byte ackByte;
	public byte commandByte;
	public byte commandFlag;
	public short commandSet;
	public byte[] rawData;
	public byte checksum;
	public byte[] bytes;
}
