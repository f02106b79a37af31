/*
 * Shared protocol helpers: XOR checksums, byte reads that tolerate an index past the end, a global
 * wrapping sequence counter guarded by lock, and a test for the 0x40 bit.
 */
package dji.sdk.protocol;

/*
 * 工具类
 */
public class ProtocolUtil {

	public static short sequence = 0;

	public static Object lock = new Object();

	/*
	 * 异或校验
	 */
	public static byte xorChecksum(byte[] buffer) {
		int i = 0;
		byte checksum = 0;

		// XOR of every byte: for 0x01, 0x02, 0x00 the result is 0x03. Trailing zero bytes leave
		// the result unchanged.
		for (i = 0; i < buffer.length; i++) {
			checksum ^= buffer[i];
		}
		return checksum;
	}

	public static byte xorChecksumExceptLast(byte[] buffer) {
		int i = 0;
		byte checksum = 0;

		for (; i < buffer.length - 1; i++) {
			checksum ^= buffer[i];
		}
		return checksum;
	}

	/**
	 * An index past the end reads as 0; negative indexes are not checked.
	 */
	public static byte byteAt(byte[] buffer, int i) {
		if (i > buffer.length - 1) {
			return 0;
		}
		return buffer[i];
	}

	/**
	 * 序列号
	 */
	public static short nextSequence() {

		synchronized (lock) {
			sequence++;

			if (sequence == 0XBB55) {
				sequence++;
			} else if (sequence >= 0X7FFF) {
				sequence = 0x00;
			}
			return sequence;
		}

	}

	/**
	 * 判断控制命令类型
	 */
	public static boolean isFlagSet(byte b) {
		return (b & 0x40) != 0;
	}

}
