/*
 * Holds the fields shared by sent and received frames: header values, payload, CRC and raw frame
 * bytes. A frame is at least 14 bytes long.
 */
package dji.sdk.camera.command;

public abstract class Packet {
    public byte[] crc;
    public short length;
    public final int minLength = 14;
    public byte[] payload;
    public byte reserved;
    public short sender;
    public short target;
    public short ackFlags;
    public byte type;
    public final int headerSize = 4;
    protected String typeName;
    /**
     * Holds the natively encoded frame for OutgoingPacket and the natively decoded frame for
     * IncomingPacket.
     */
    public byte[] rawFrame;

    public Packet() {
        this.typeName = getClass().getSimpleName();
    }
}
