/*
 * Stand-in for the vendor's internal link manager (dji.midware.data.manager.P3): the link to a
 * simulated aircraft (dji.midware.sim.SimAircraft) instead of the USB accessory. Only the members
 * the code calls.
 */
package dji.midware.data.manager.P3;

import android.content.Context;

import dji.midware.sim.SimAircraft;

public class ServiceManager {
    /** How the link is carried. */
    public enum a {
        AOA, ADB
    }

    private static ServiceManager instance;

    private volatile boolean connected;
    private volatile boolean paused;
    private volatile boolean streaming;
    /** The app's video decoder (a dji.sdk.api.mediacodec.DJIVideoDecoder). */
    private Object decoder;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /** The aircraft is attached: its link manager can tell what it is. */
    public void init(Context context) {
        SimAircraft.get();
        ProductTypeManager.forget();
    }

    /** Brings the link up. */
    public void startConnection() {
        connected = true;
        SimAircraft.get().connect();
    }

    /** Whether the link is up. */
    public boolean c() {
        return connected && !paused;
    }

    /** The link's carrier. */
    public a k() {
        return a.AOA;
    }

    public void pauseService(boolean pause) {
        paused = pause;
    }

    public void setVideoDecoder(Object decoder) {
        this.decoder = decoder;
    }

    /** The decoder the live video goes to, or null. */
    public Object getVideoDecoder() {
        return decoder;
    }

    /** Same as setVideoDecoder. */
    public void b(Object decoder) {
        setVideoDecoder(decoder);
    }

    /** The decoder has let go of the link. */
    public void q() {
        decoder = null;
    }

    public void startStreaming() {
        streaming = true;
        DJIVideoPackManager.getInstance().start();
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void stopStreaming() {
        streaming = false;
    }

    public void stopReceiving() {
        streaming = false;
    }

    public void stopConnection() {
        connected = false;
        SimAircraft.get().disconnect();
    }

    public void release() {
        decoder = null;
    }
}
