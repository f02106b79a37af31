/*
 * Stand-in for the phone's hardware H.264 decoder, which Robolectric's MediaCodec lacks. Installed
 * as its "video/avc" decoder, it decodes each access unit queued to it with the served jcodec
 * library into one planar YUV 4:2:0 frame (COLOR_FormatYUV420Planar, named in the output format,
 * rows as wide as the picture); a unit without a picture gives an empty buffer.
 */
package dji.midware.sim;

import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;

public class SimVideoDecoder implements ShadowMediaCodec.CodecConfig.Codec {
    private static final int MAX_WIDTH = 1920, MAX_HEIGHT = 1088;

    private H264Decoder mDecoder = new H264Decoder();
    private final byte[][] mPlanes = Picture.create(MAX_WIDTH, MAX_HEIGHT, ColorSpace.YUV420J).getData();

    /** Makes it the decoder that MediaCodec.createDecoderByType("video/avc") hands out. */
    public static void install() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(
                512 * 1024, MAX_WIDTH * MAX_HEIGHT * 3 / 2, new SimVideoDecoder()));
    }

    @Override
    public synchronized void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        // A newly configured codec starts a new stream.
        mDecoder = new H264Decoder();
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
    }

    @Override
    public synchronized void process(ByteBuffer in, ByteBuffer out) {
        Picture picture;
        try {
            picture = mDecoder.decodeFrame(in.slice(), mPlanes);
        } catch (RuntimeException e) {
            // A unit the decoder can't read (e.g. a slice before any key frame) has no picture.
            picture = null;
        }
        if (picture == null) {
            return;
        }
        int width = picture.getCroppedWidth(), height = picture.getCroppedHeight();
        for (int plane = 0; plane < 3; plane++) {
            int shift = plane == 0 ? 0 : 1;
            byte[] data = picture.getPlaneData(plane);
            int stride = picture.getPlaneWidth(plane);
            for (int row = 0; row < height >> shift; row++) {
                for (int col = 0; col < width >> shift; col++) {
                    // jcodec keeps samples less 128.
                    out.put((byte) (data[row * stride + col] + 128));
                }
            }
        }
    }
}
