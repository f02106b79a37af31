/*
 * Stand-in for the vendor's native Wi-Fi camera preview library (CamShow, used on the Vision path
 * of DJIDrone): plain Java. It keeps whether the preview is set up and which resolution streams;
 * it draws nothing (the video itself arrives through the Wi-Fi link classes).
 */
package dji.sdk.natives;

public class CamShow {
    private static boolean inited;
    private static int streaming = -1;

    public static synchronized int native_init() {
        inited = true;
        return 0;
    }

    /** Starts the preview stream at the given resolution type; refused before native_init. */
    public static synchronized int native_startStream(int resolution) {
        if (!inited) {
            return -1;
        }
        streaming = resolution;
        return 0;
    }

    public static synchronized int native_stopStream() {
        streaming = -1;
        return 0;
    }

    public static synchronized int native_GLUnInit() {
        return 0;
    }

    public static synchronized int native_unInit() {
        streaming = -1;
        inited = false;
        return 0;
    }
}
