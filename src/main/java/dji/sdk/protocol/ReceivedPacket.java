/*
 * Parses a received frame into the Packet fields, using the same byte offsets that OutgoingPacket
 * writes. useCommandFlag says whether byte 7 is a flag or the first payload byte.
 */
package dji.sdk.protocol;

import dji.sdk.util.BytesUtil;

public class ReceivedPacket extends Packet {

	public ReceivedPacket(byte[] buffer, boolean useCommandFlag) {
		this.bytes = buffer;
		this.seqNo = BytesUtil.getShort(new byte[] { buffer[0], buffer[1] });
		this.length = buffer[2];
		this.ackByte = buffer[3];
		this.commandSet = BytesUtil.getShort(new byte[] { buffer[4], buffer[5] });
		this.commandByte = buffer[6];

		int nextIndex;

		if (useCommandFlag) {
			this.commandFlag = buffer[7];
			nextIndex = 8;
		} else {
			nextIndex = 7;
		}

		// The payload is everything between the header fields and the final checksum byte;
		// Math.max keeps a buffer with no payload from producing a negative size.
		byte[] rawData = new byte[Math.max(0, buffer.length - nextIndex - 1)];
		System.arraycopy(buffer, nextIndex, rawData, 0, rawData.length);
		this.rawData = rawData;

		this.checksum = buffer[buffer.length - 1];
	}

	@Override
	public String toString() {
		return BytesUtil.byte2hex(bytes);
	}

}
