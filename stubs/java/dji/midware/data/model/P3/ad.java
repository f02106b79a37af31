/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.ad (set the count and interval of timed shots), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class ad extends SimCommand {
    public enum a {
        Single
    }

    private static final ad instance = new ad();
    private int count, interval;

    public static ad getInstance() {
        return instance;
    }

    public ad a(int count) {
        this.count = count;
        return this;
    }

    /** Seconds between shots. */
    public ad b(int interval) {
        this.interval = interval;
        return this;
    }

    public ad a(a type) {
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (count < 1 || interval < 1) {
            return SimAircraft.BAD_PARAM;
        }
        SimCamera camera = sim.part(SimCamera.class);
        camera.continuousCount = count;
        camera.continuousInterval = interval;
        return 0;
    }
}
