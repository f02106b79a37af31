/*
 * Stand-in for the vendor's internal video packer (dji.midware.data.manager.P3): tells the
 * decoder when the stream starts and whether it paused.
 */
package dji.midware.data.manager.P3;

public class DJIVideoPackManager {
    /** Stream listener. */
    public abstract static class a {
        public abstract void onStart();
    }

    private static final DJIVideoPackManager instance = new DJIVideoPackManager();
    private volatile a listener;
    private volatile boolean paused;

    public static DJIVideoPackManager getInstance() {
        return instance;
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /** The stream (re)starts. */
    public void start() {
        paused = false;
        a l = listener;
        if (l != null) {
            l.onStart();
        }
    }

    /** Whether decoding is paused. */
    public boolean c() {
        return paused;
    }

    /** Resumes decoding. */
    public void e() {
        paused = false;
    }
}
