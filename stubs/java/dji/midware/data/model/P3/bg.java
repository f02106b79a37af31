/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.bg): virtual-stick data (mode flag, pitch, roll, yaw, throttle), sent without an answer, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class bg extends SimCommand {
    private static final bg instance = new bg();
    private byte flag;
    private float pitch, roll, yaw, throttle;

    public static bg getInstance() {
        return instance;
    }

    public bg a(byte flag) {
        this.flag = flag;
        return this;
    }

    /** Clears the stick values. */
    public bg a() {
        pitch = roll = yaw = throttle = 0;
        return this;
    }

    public bg a(float pitch) {
        this.pitch = pitch;
        return this;
    }

    public bg b(float roll) {
        this.roll = roll;
        return this;
    }

    public bg c(float yaw) {
        this.yaw = yaw;
        return this;
    }

    public bg d(float throttle) {
        this.throttle = throttle;
        return this;
    }

    public bg d(int throttle) {
        return d((float) throttle);
    }

    @Override
    public void start(long delayMs) {
        final int f = flag & 0xff;
        final float p = pitch, r = roll, y = yaw, t = throttle;
        new SimCommand() {
            @Override
            protected int answer(SimAircraft sim) {
                return sim.flight.stick(sim, f, p, r, y, t);
            }
        }.start(delayMs);
    }

    @Override
    protected int answer(SimAircraft sim) {
        return sim.flight.stick(sim, flag & 0xff, pitch, roll, yaw, throttle);
    }
}
