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

import dji.midware.media.DJIVideoDataRecver;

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

    /**
     * This stub ignores surface, crypto and flags and always writes frames to the output buffer,
     * unlike an Android MediaCodec decoder configured with a Surface, which renders to that
     * Surface.
     */
    @Override
    public synchronized void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        // A newly configured codec starts a new stream.
        mDecoder = new H264Decoder();
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
    }

    @Override
    public synchronized void process(ByteBuffer in, ByteBuffer out) {
        Picture picture = DJIVideoDataRecver.decodeFrame(mDecoder, in.slice(), mPlanes);
        if (picture != null) {
            out.put(DJIVideoDataRecver.toI420(picture));
        }
    }
}
