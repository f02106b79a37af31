/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cq): set gimbal speeds (tenths of a degree per second), sent without an answer, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cq extends SimCommand {
    private static final cq instance = new cq();
    private int pitch, roll, yaw;

    public static cq getInstance() {
        return instance;
    }

    public cq a(boolean on) {
        return this;
    }

    public cq a(int pitch) {
        this.pitch = pitch;
        return this;
    }

    public cq b(int roll) {
        this.roll = roll;
        return this;
    }

    public cq c(int yaw) {
        this.yaw = yaw;
        return this;
    }

    /** Sends. */
    public void a() {
        send();
    }

    @Override
    protected int answer(SimAircraft sim) {
        sim.gimbal.speed(pitch / 10.0, roll / 10.0, yaw / 10.0);
        return 0;
    }
}
