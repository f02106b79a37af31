/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.df): set the gimbal speeds of the remote controller dials, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class df extends SimCommand {
    private static final df instance = new df();
    private int pitch, roll, yaw;

    public static df getInstance() {
        return instance;
    }

    public df a(int pitch) {
        this.pitch = pitch;
        return this;
    }

    public df b(int roll) {
        this.roll = roll;
        return this;
    }

    public df c(int yaw) {
        this.yaw = yaw;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (pitch < 0 || pitch > 100 || roll < 0 || roll > 100 || yaw < 0 || yaw > 100) {
            return SimAircraft.BAD_PARAM;
        }
        sim.set("rc.gimbalSpeed", new int[] {pitch, roll, yaw});
        return 0;
    }
}
