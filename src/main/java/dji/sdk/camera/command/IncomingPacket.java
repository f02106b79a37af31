/*
 * Decodes a received frame with the native routine as soon as it is constructed. parse() then
 * checks the frame's length and CRC and splits it into the header fields, payload and CRC that
 * Packet holds.
 */
package dji.sdk.camera.command;

import dji.sdk.natives.GroudStation;
import dji.sdk.util.BytesUtil;

public class IncomingPacket extends Packet {
    public IncomingPacket(byte[] frameData) {
        this.rawFrame = GroudStation.native_decodeData(frameData);
    }

    public boolean parse() {
        // Rejects frames shorter than 14 bytes, which is the 10-byte header plus the 4-byte CRC,
        // so a 14-byte frame parses with an empty payload.
        if (this.rawFrame == null || this.rawFrame.length < this.minLength) {
            return false;
        }
        // Any CRC result other than 1 rejects the frame before any field is set.
        if (1 != GroudStation.native_checkCRCForData(this.rawFrame)) {
            return false;
        }
        this.length = BytesUtil.getShort(BytesUtil.readBytes(this.rawFrame, 0, 2));
        // Bytes 2 and 9 are not read: type and reserved are set to 0 instead.
        this.type = (byte) 0;
        this.target = BytesUtil.getShort(BytesUtil.readBytes(this.rawFrame, 3, 2));
        this.sender = BytesUtil.getShort(BytesUtil.readBytes(this.rawFrame, 5, 2));
        this.ackFlags = BytesUtil.getShort(BytesUtil.readBytes(this.rawFrame, 7, 2));
        this.reserved = (byte) 0;
        // The payload is whatever lies between the 10-byte header and the 4-byte CRC. A 20-byte
        // frame gives 20 - 10 - 4 = 6 payload bytes at offsets 10–15, with the CRC at 16–19.
        int payloadLength = (this.rawFrame.length - 10) - 4;
        this.payload = BytesUtil.readBytes(this.rawFrame, 10, payloadLength);
        this.crc = BytesUtil.readBytes(this.rawFrame, payloadLength + 10, 4);
        return true;
    }

    @Override
    public String toString() {
        return BytesUtil.byte2hex(this.rawFrame);
    }
}
