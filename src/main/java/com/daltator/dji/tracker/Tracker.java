/*
 * Java side of the native "tracker" library. The constructor makes sure the log directory exists
 * and then calls native_init with the PSR threshold and that directory. Frames, raw bytes, frame
 * format, region of interest, MP4 output and drawing calls go straight to native methods.
 * onVideoSizeChanged, onFrameReceived and onTrackingOutput pass their values unchanged to the
 * listener given at construction.
 */
package com.daltator.dji.tracker;

import android.content.Context;

import java.io.File;

public class Tracker {

    static {
        // Runs once when the class is first loaded; if the library cannot be found, loading throws
        // UnsatisfiedLinkError and no Tracker can be built.
        System.loadLibrary("tracker");
    }

    /*
     * Local
     */
    private final TrackerListener mTrackerListener;

    /**
     * No Java code reads or writes this field; it is set aside for the native methods.
     */
    @SuppressWarnings("unused") // Accessed by native methods
    private long cdata;

    private native void native_init(double psr_threshold, String logPath);

    private native void native_finalize();

    public native void processFrame(byte[] data, int length, long timestamp);

    public native void setFrameFormat(int width, int height, boolean planar, boolean swapUV);

    public native void setFrameSize(int width, int height);

    public native void createMp4File(String logPath, String filename);

    public native boolean processBytes(byte[] data, int length, long timestamp, boolean ptsGiven);

    public native void setRoiParam(int x, int y, int width, int height);

    public native void stopTracking();

    public native void native_on_surface_created();

    public native void native_on_surface_changed(int width, int height);

    public native void native_on_draw_frame();

    public Tracker(@SuppressWarnings("unused") Context context, TrackerListener trackerListener, double psr_threshold) {
        this.mTrackerListener = trackerListener;
        // The path comes from Application, so Application.getInstance() must already exist when a
        // Tracker is built.
        final File fileDirectory = new File(Application.getInstance().getLogPath());

        // mkdirs also creates any missing parent folders; native_init then gets the absolute path
        // of the folder.
        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
        }

        this.native_init(psr_threshold, fileDirectory.getAbsolutePath());

    }

    @Override
    protected void finalize() throws Throwable {

        // Called when the object is garbage collected, so native state is released only after
        // that, not at any fixed time.
        this.native_finalize();
        super.finalize();
    }

    public void onVideoSizeChanged(int width, int height) {
        this.mTrackerListener.onVideoSizeChanged(width, height);
    }

    public void onFrameReceived() {
        this.mTrackerListener.onFrameReceived();
    }

    public void onTrackingOutput(int frameroix, int frameroiy, int roiwidth, int roiheight, float psr,
            long timestamp_in_usec) {
        // Passes the region of interest, the PSR value and the timestamp in microseconds on to the
        // listener unchanged.
        this.mTrackerListener.onTrackingOutput(frameroix, frameroiy, roiwidth, roiheight, psr, timestamp_in_usec);
    }

    public interface TrackerListener {

        void onVideoSizeChanged(int videoWidth, int videoHeight);

        void onFrameReceived();

        void onTrackingOutput(int frameroix, int frameroiy, int roiwidth, int roiheight, float psr,
                long timestamp_in_usec);
    }
}
