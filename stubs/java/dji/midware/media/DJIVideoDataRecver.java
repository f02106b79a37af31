/*
 * Stand-in for the vendor's internal video receiver (dji.midware.media.DJIVideoDataRecver): where
 * the aircraft's live H.264 stream arrives from the device link (here from the simulated
 * aircraft, through onVideoRecv) and is handed to the listeners the camera sets; it also keeps the
 * decoder type and packing the camera and the decoder choose.
 */
package dji.midware.media;

public class DJIVideoDataRecver {

    /** Decoder type; numbers as DJICameraDecodeTypeDef.DecoderType. */
    public enum a {
        Hardware(0), Software(1);

        private final int value;

        a(int value) {
            this.value = value;
        }

        public static a b(int value) {
            for (a t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return Software;
        }
    }

    /** The same decoder types under their readable name (DJIDrone's call). */
    public static final class DecoderType {
        public static final a Software = a.Software;
    }

    /** Receives the stream: raw H.264 (onRecvVideoDataNative / onVideoRecv) or decoded frames. */
    public interface b {
        default void onRecvVideoDataNative(byte[] data, int size) {
        }

        default void onRecvVideoYuvDataNative(byte[] data, int size, int width, int height) {
        }

        default void onVideoRecv(byte[] data, int size) {
        }
    }

    private static DJIVideoDataRecver instance;

    private volatile a decoderType = a.Software;
    private volatile boolean needPacked;
    private volatile b dataListener;
    private volatile b yuvListener;

    public static synchronized DJIVideoDataRecver getInstance() {
        if (instance == null) {
            instance = new DJIVideoDataRecver();
        }
        return instance;
    }

    public a getDecoderType() {
        return decoderType;
    }

    public void setDecoderType(a type) {
        decoderType = type;
    }

    public void setVideoDataNeedPacked(boolean packed) {
        needPacked = packed;
    }

    public void setVideoDataListener(b listener) {
        dataListener = listener;
    }

    public void setVideoYuvDataListener(b listener) {
        yuvListener = listener;
    }

    /** The link delivers size bytes of the H.264 stream. */
    public void onVideoRecv(byte[] data, int size) {
        b l = dataListener;
        if (l != null) {
            l.onRecvVideoDataNative(data, size);
            l.onVideoRecv(data, size);
        }
    }
}
