/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cj): set gimbal angles (tenths of a degree; per-axis ignore flags), sent without an answer, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cj extends SimCommand {
    private static final cj instance = new cj();
    private short yaw, roll, pitch;
    private boolean ignorePitch = true, ignoreRoll = true, ignoreYaw = true;

    public static cj getInstance() {
        return instance;
    }

    /** Absolute angles. */
    public cj a(boolean absolute) {
        return this;
    }

    public cj a(short yaw) {
        this.yaw = yaw;
        return this;
    }

    public cj b(short roll) {
        this.roll = roll;
        return this;
    }

    public cj c(short pitch) {
        this.pitch = pitch;
        return this;
    }

    public cj b(boolean ignorePitch) {
        this.ignorePitch = ignorePitch;
        return this;
    }

    public cj c(boolean ignoreYaw) {
        this.ignoreYaw = ignoreYaw;
        return this;
    }

    public cj d(boolean ignoreRoll) {
        this.ignoreRoll = ignoreRoll;
        return this;
    }

    /** Sends. */
    public void a() {
        send();
    }

    @Override
    protected int answer(SimAircraft sim) {
        sim.gimbal.aim(ignorePitch ? null : pitch / 10.0, ignoreRoll ? null : roll / 10.0, ignoreYaw ? null : yaw / 10.0);
        return 0;
    }
}
