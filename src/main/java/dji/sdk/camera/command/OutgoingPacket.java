/*
 * Builds a frame to send. The constructor fills the Packet fields from sender, target, payload and
 * an ack flag, then encode() lays them out in order, appends a CRC computed natively, and runs the
 * native encoder to produce rawFrame. The field offsets match those IncomingPacket.parse reads
 * back.
 */
package dji.sdk.camera.command;

import dji.sdk.natives.GroudStation;
import dji.sdk.util.BytesUtil;

public class OutgoingPacket extends Packet {
    public OutgoingPacket(short sender, short target, byte[] payload, boolean needAck) {
        int i;
        if (payload == null) {
            i = 0;
        } else {
            i = payload.length;
        }
        // Total length is the 14-byte minimum plus the payload length, and a null payload counts
        // as zero, giving 14.
        this.length = (short) ((this.minLength + 0) + i);
        this.type = (byte) 0;
        this.target = target;
        this.sender = sender;
        // ACK_NEEDED is Short.MIN_VALUE, so the two choices differ only in the top bit of the flag
        // word.
        this.ackFlags = needAck ? ProtocolConstants.ACK_NEEDED : ProtocolConstants.ACK_NONE;
        this.reserved = (byte) 0;
        this.payload = payload;
        encode();
    }

    // Layout: length, type, target, sender, ack flags, reserved, payload, CRC.
    private void encode() {
        int i = 0;
        byte[] unFrameData = new byte[this.length];
        byte[] cbA = BytesUtil.getBytes(this.length);
        System.arraycopy(cbA, 0, unFrameData, 0 + i, cbA.length);
        i += cbA.length;
        unFrameData[i] = this.type;
        i++;
        cbA = BytesUtil.getBytes(this.target);
        System.arraycopy(cbA, 0, unFrameData, i, cbA.length);
        i += cbA.length;
        cbA = BytesUtil.getBytes(this.sender);
        System.arraycopy(cbA, 0, unFrameData, i, cbA.length);
        i += cbA.length;
        cbA = BytesUtil.getBytes(this.ackFlags);
        System.arraycopy(cbA, 0, unFrameData, i, cbA.length);
        i += cbA.length;
        unFrameData[i] = this.reserved;
        i++;
        // A null payload adds nothing, so the CRC follows the header directly at offset 10.
        if (this.payload != null) {
            System.arraycopy(this.payload, 0, unFrameData, i, this.payload.length);
            i += this.payload.length;
        }
        // The CRC covers every byte before the last four. With a 6-byte payload, length is 20, the
        // CRC is taken over bytes 0–15 and written at 16–19, which is where i has arrived when
        // each short field encodes as two bytes.
        this.crc = GroudStation.native_getCRCFromData(BytesUtil.readBytes(unFrameData, 0, this.length - 4));
        System.arraycopy(this.crc, 0, unFrameData, i, 4);
        // rawFrame holds the natively encoded form, not unFrameData.
        this.rawFrame = GroudStation.native_encodeData(unFrameData);
    }

    @Override
    public String toString() {
        return BytesUtil.byte2hex(this.rawFrame);
    }
}
