/*
 * Stand-in for the vendor's internal video receiver (dji.midware.media.DJIVideoDataRecver): where
 * the aircraft's live H.264 stream arrives from the device link (here from the simulated
 * aircraft, through onVideoRecv) and is handed to the listeners the camera sets; it also keeps the
 * decoder type and packing the camera and the decoder choose. With the software decoder type, it
 * decodes the stream with the served jcodec library and hands each frame's planar YUV 4:2:0 (rows
 * as wide as the picture) and size to the frame listener.
 */
package dji.midware.media;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;
import java.util.Arrays;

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
    private H264Decoder decoder;
    private byte[][] planes;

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
        b y = yuvListener;
        if (y != null && decoderType == a.Software) {
            decode(y, data, size);
        }
    }

    /** Decodes one frame of the stream (a copy: the data listener may still hold the array). */
    private synchronized void decode(b listener, byte[] data, int size) {
        if (decoder == null) {
            decoder = new H264Decoder();
            planes = Picture.create(1920, 1088, ColorSpace.YUV420J).getData();
        }
        Picture picture = decodeFrame(decoder, ByteBuffer.wrap(Arrays.copyOf(data, size)), planes);
        if (picture == null) {
            return;
        }
        byte[] yuv = toI420(picture);
        listener.onRecvVideoYuvDataNative(yuv, yuv.length, picture.getCroppedWidth(), picture.getCroppedHeight());
    }

    /** The picture of one access unit, or null where there is none yet (e.g. a slice before any key frame). */
    public static Picture decodeFrame(H264Decoder decoder, ByteBuffer unit, byte[][] planes) {
        try {
            return decoder.decodeFrame(unit, planes);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The picture's planar YUV 4:2:0, rows as wide as the picture. */
    public static byte[] toI420(Picture picture) {
        int width = picture.getCroppedWidth(), height = picture.getCroppedHeight();
        byte[] yuv = new byte[width * height * 3 / 2];
        int at = 0;
        for (int plane = 0; plane < 3; plane++) {
            int shift = plane == 0 ? 0 : 1;
            byte[] samples = picture.getPlaneData(plane);
            int stride = picture.getPlaneWidth(plane);
            for (int row = 0; row < height >> shift; row++) {
                for (int col = 0; col < width >> shift; col++) {
                    // jcodec keeps samples less 128.
                    yuv[at++] = (byte) (samples[row * stride + col] + 128);
                }
            }
        }
        return yuv;
    }
}
