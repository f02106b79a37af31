/*
 * Stand-in for the vendor's native live-view library (dji.midware.natives.FPVController, a JNI
 * library in the product): plain Java. It keeps the decoder switches the code sets, counts the
 * stream bytes handed to it, and hands the live stream (one frame a packet, as the simulated
 * aircraft sends it) on to the app's video decoder registered with the link manager, telling that
 * decoder the picture size that the stream's sequence parameter set gives (read with the served
 * jcodec), as the library does.
 */
package dji.midware.natives;

import dji.midware.data.manager.P3.ServiceManager;
import dji.sdk.api.mediacodec.DJIVideoDecoder;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.NALUnit;
import org.jcodec.codecs.h264.io.model.NALUnitType;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Size;

import java.nio.ByteBuffer;

public class FPVController {
    private static volatile boolean needPacked, hardwareMode, swThread, swPaused;
    private static volatile long bytesIn;
    private static Object sizedDecoder;
    private static int width, height;

    public static void loadLibrary() {
    }

    public static void native_setIsNeedPacked(boolean packed) {
        needPacked = packed;
    }

    public static void native_setDecodeMode(boolean hardware) {
        hardwareMode = hardware;
    }

    public static void native_startSwDecodeThread() {
        swThread = true;
    }

    public static void native_stopSwDecodeThread() {
        swThread = false;
    }

    public static void native_pauseSwDecodeThread(boolean pause) {
        swPaused = pause;
    }

    public static void native_clear() {
        bytesIn = 0;
    }

    public static void native_transferVideoData(byte[] data, int size) {
        bytesIn += size;
        Object decoder = ServiceManager.getInstance().getVideoDecoder();
        if (decoder instanceof DJIVideoDecoder) {
            reportSize((DJIVideoDecoder) decoder, data, size);
            ((DJIVideoDecoder) decoder).queueInputBuffer(data, size);
        }
    }

    /** Tells the decoder the size of the stream's pictures when it is new to it. */
    private static void reportSize(DJIVideoDecoder decoder, byte[] data, int size) {
        for (ByteBuffer nal : H264Utils.splitFrame(ByteBuffer.wrap(data, 0, size))) {
            if (NALUnit.read(nal).type == NALUnitType.SPS) {
                // readSPS takes the emulation prevention bytes out in place: it reads a copy.
                Size picture = H264Utils.getPicSize(H264Utils.readSPS(NIOUtils.clone(nal)));
                synchronized (FPVController.class) {
                    if (decoder == sizedDecoder && picture.getWidth() == width && picture.getHeight() == height) {
                        return;
                    }
                    sizedDecoder = decoder;
                    width = picture.getWidth();
                    height = picture.getHeight();
                }
                decoder.setVideoWidthHeight(picture.getWidth(), picture.getHeight());
                return;
            }
        }
    }

    public static void native_setDataToDecoder(byte[] data, int size) {
        bytesIn += size;
    }
}
