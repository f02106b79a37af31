/*
 * Stand-in for the vendor's native live-view library (dji.midware.natives.FPVController, a JNI
 * library in the product): plain Java. It keeps the decoder switches the code sets, counts the
 * stream bytes handed to it, and hands the live stream (one frame a packet, as the simulated
 * aircraft sends it) on to the app's video decoder registered with the link manager.
 */
package dji.midware.natives;

import dji.midware.data.manager.P3.ServiceManager;
import dji.sdk.api.mediacodec.DJIVideoDecoder;

public class FPVController {
    private static volatile boolean needPacked, hardwareMode, swThread, swPaused;
    private static volatile long bytesIn;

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
            ((DJIVideoDecoder) decoder).queueInputBuffer(data, size);
        }
    }

    public static void native_setDataToDecoder(byte[] data, int size) {
        bytesIn += size;
    }
}
