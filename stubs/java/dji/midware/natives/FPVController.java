/*
 * Stand-in for the vendor's native live-view library (dji.midware.natives.FPVController, a JNI
 * library in the product): plain Java. It keeps the decoder switches the code sets, counts the
 * stream bytes handed to it, and hands the live stream (one frame a packet, as the simulated
 * aircraft sends it) on to the app's video decoder registered with the link manager, telling that
 * decoder the picture size that the stream's sequence parameter set gives, as the library does.
 */
package dji.midware.natives;

import dji.midware.data.manager.P3.ServiceManager;
import dji.sdk.api.mediacodec.DJIVideoDecoder;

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
        for (int i = 0; i + 3 < size; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1 && (data[i + 3] & 0x1f) == 7) {
                int[] picture = spsSize(data, i + 4, size);
                synchronized (FPVController.class) {
                    if (decoder == sizedDecoder && picture[0] == width && picture[1] == height) {
                        return;
                    }
                    sizedDecoder = decoder;
                    width = picture[0];
                    height = picture[1];
                }
                decoder.setVideoWidthHeight(picture[0], picture[1]);
                return;
            }
        }
    }

    /** Width and height from a sequence parameter set (H.264 7.3.2.1.1) starting at from. */
    private static int[] spsSize(byte[] data, int from, int to) {
        // The payload without its emulation prevention bytes (00 00 03 -> 00 00).
        java.io.ByteArrayOutputStream rbsp = new java.io.ByteArrayOutputStream();
        for (int i = from, zeros = 0; i < to; i++) {
            if (zeros >= 2 && data[i] == 3) {
                zeros = 0;
                continue;
            }
            zeros = data[i] == 0 ? zeros + 1 : 0;
            rbsp.write(data[i]);
        }
        Bits b = new Bits(rbsp.toByteArray());
        int profile = b.u(8);
        b.u(16); // constraint flags, level
        b.ue(); // seq_parameter_set_id
        int chromaFormat = 1;
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                || profile == 83 || profile == 86 || profile == 118 || profile == 128) {
            chromaFormat = b.ue();
            if (chromaFormat == 3) {
                b.u(1);
            }
            b.ue();
            b.ue();
            b.u(1);
            if (b.u(1) == 1) { // scaling matrices
                for (int i = 0; i < (chromaFormat == 3 ? 12 : 8); i++) {
                    if (b.u(1) == 1) {
                        for (int j = 0, last = 8, next = 8; j < (i < 6 ? 16 : 64) && next != 0; j++) {
                            next = (last + b.se() + 256) % 256;
                            last = next == 0 ? last : next;
                        }
                    }
                }
            }
        }
        b.ue(); // log2_max_frame_num_minus4
        int pocType = b.ue();
        if (pocType == 0) {
            b.ue();
        } else if (pocType == 1) {
            b.u(1);
            b.se();
            b.se();
            for (int i = b.ue(); i > 0; i--) {
                b.se();
            }
        }
        b.ue(); // max_num_ref_frames
        b.u(1);
        int widthMbs = b.ue() + 1, heightUnits = b.ue() + 1;
        int frameMbsOnly = b.u(1);
        if (frameMbsOnly == 0) {
            b.u(1);
        }
        b.u(1);
        int w = widthMbs * 16, h = (2 - frameMbsOnly) * heightUnits * 16;
        if (b.u(1) == 1) { // frame cropping, in chroma sample units
            int cropX = chromaFormat == 1 || chromaFormat == 2 ? 2 : 1;
            int cropY = (chromaFormat == 1 ? 2 : 1) * (2 - frameMbsOnly);
            w -= cropX * (b.ue() + b.ue());
            h -= cropY * (b.ue() + b.ue());
        }
        return new int[]{w, h};
    }

    /** Reads bits, most significant first, and Exp-Golomb codes. */
    private static class Bits {
        private final byte[] bytes;
        private int bit;

        Bits(byte[] bytes) {
            this.bytes = bytes;
        }

        int u(int n) {
            int value = 0;
            for (int i = 0; i < n; i++, bit++) {
                int at = bit >> 3;
                value = value << 1 | (at < bytes.length ? bytes[at] >> (7 - (bit & 7)) & 1 : 0);
            }
            return value;
        }

        int ue() {
            int zeros = 0;
            while (u(1) == 0 && zeros < 31) {
                zeros++;
            }
            return (1 << zeros) - 1 + u(zeros);
        }

        int se() {
            int code = ue();
            return (code & 1) == 1 ? (code + 1) / 2 : -(code / 2);
        }
    }

    public static void native_setDataToDecoder(byte[] data, int size) {
        bytesIn += size;
    }
}
