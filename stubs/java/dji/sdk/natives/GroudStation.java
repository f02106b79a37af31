// Stand-in for the ground-station tunnel's native encoder library (libGroudStation): plain Java,
// used on both sides of the tunnel (the app and the device peer). Encoding is the identity; the
// 4-byte check value is a CRC-32 of the bytes before it, little-endian.
package dji.sdk.natives;

import java.util.zip.CRC32;

public class GroudStation {

    public static byte[] native_encodeData(byte[] data) {
        return data == null ? null : data.clone();
    }

    public static byte[] native_decodeData(byte[] data) {
        return data == null ? null : data.clone();
    }

    public static byte[] native_getCRCFromData(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        long v = crc.getValue();
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    /** 1 when the last 4 bytes are the check value of the bytes before them. */
    public static int native_checkCRCForData(byte[] frame) {
        if (frame == null || frame.length < 4) {
            return 0;
        }
        byte[] body = new byte[frame.length - 4];
        System.arraycopy(frame, 0, body, 0, body.length);
        byte[] crc = native_getCRCFromData(body);
        for (int i = 0; i < 4; i++) {
            if (crc[i] != frame[body.length + i]) {
                return 0;
            }
        }
        return 1;
    }
}
