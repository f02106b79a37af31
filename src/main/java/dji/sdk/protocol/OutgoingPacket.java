/*
 * Serializes an outgoing command into bytes at construction time. The layout is the sequence
 * number, the length, the ack byte, two command-set bytes, the command byte, an optional flag
 * byte, the payload and a trailing XOR checksum. The constructor taking commandFlag uses
 * buildPacketWithFlag and the other uses buildPacket. Both store the result in bytes, which
 * toString prints as hex.
 */
package dji.sdk.protocol;

import dji.sdk.util.BytesUtil;

public class OutgoingPacket extends Packet {

	public OutgoingPacket(short seqNo, byte ackByte, byte commandByte, byte commandFlag, short commandSet, byte[] rawData) {
		this.seqNo = seqNo;
		this.ackByte = ackByte;
		this.commandByte = commandByte;
		this.commandFlag = commandFlag;
		this.commandSet = commandSet;
		this.rawData = rawData;
		if (rawData == null) {
			// The length counts every byte: 2 for the sequence, 1 length, 1 ack, 2 command set, 1
			// command, 1 flag and 1 checksum. A 3-byte payload therefore gives 10 + 3 - 1 = 12.
			this.length = BytesUtil.getBytes(10 - 1)[0];
		} else {
			this.length = BytesUtil.getBytes(10 + rawData.length - 1)[0];
		}
		buildPacketWithFlag();
	}

	public OutgoingPacket(short seqNo, byte ackByte, byte commandByte, short commandSet, byte[] rawData) {
		this.seqNo = seqNo;
		this.ackByte = ackByte;
		this.commandByte = commandByte;
		this.commandSet = commandSet;
		this.rawData = rawData;
		// The same count without the flag byte: a 3-byte payload gives 9 + 3 - 1 = 11.
		this.length = BytesUtil.getBytes(9 + (rawData == null ? 0 : rawData.length) - 1)[0];
		buildPacket();
	}

	private void buildPacket() {
		int index = 0;

		// The buffer is sized from length, so the constructor must compute length before calling
		// this method.
		byte[] buffer = new byte[length];

		byte[] seqBytes = BytesUtil.getBytes(seqNo);
		buffer = BytesUtil.arraycopy(seqBytes, buffer);
		index += seqBytes.length;

		buffer[index++] = length;
		buffer[index++] = ackByte;

		byte[] cmdBytes = BytesUtil.getBytes(commandSet);

		buffer[index++] = cmdBytes[0];
		buffer[index++] = cmdBytes[1];
		buffer[index++] = commandByte;

		if (rawData != null) {
			for (byte b : rawData) {
				buffer[index++] = b;
			}
		}
		// The checksum slot is still zero here, so the XOR over the whole buffer equals the XOR
		// over all earlier bytes, which is the value receivers check with xorChecksumExceptLast.
		checksum = ProtocolUtil.xorChecksum(buffer);
		buffer[index++] = checksum;
		this.bytes = buffer;
	}

	private void buildPacketWithFlag() {
		int index = 0;

		byte[] buffer = new byte[length];

		byte[] seqBytes = BytesUtil.getBytes(seqNo);
		buffer = BytesUtil.arraycopy(seqBytes, buffer);
		index += seqBytes.length;

		buffer[index++] = length;
		buffer[index++] = ackByte;

		byte[] cmdBytes = BytesUtil.getBytes(commandSet);

		buffer[index++] = cmdBytes[0];
		buffer[index++] = cmdBytes[1];
		buffer[index++] = commandByte;
		buffer[index++] = commandFlag;

		if (rawData != null) {
			for (byte b : rawData) {
				buffer[index++] = b;
			}
		}
		checksum = ProtocolUtil.xorChecksum(buffer);
		buffer[index++] = checksum;
		this.bytes = buffer;
	}

	@Override
	public String toString() {
		return BytesUtil.byte2hex(bytes);
	}

}
