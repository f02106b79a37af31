/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetGimbalSpeed): read the gimbal speeds of the remote controller dials, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataRcGetGimbalSpeed extends SimCommand {
    private static final DataRcGetGimbalSpeed instance = new DataRcGetGimbalSpeed();
    private int[] speed = {50, 50, 50};

    public static DataRcGetGimbalSpeed getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        speed = sim.get("rc.gimbalSpeed", new int[] {50, 50, 50});
        return 0;
    }

    public int getPitch() {
        return speed[0];
    }

    public int getRoll() {
        return speed[1];
    }

    public int getYaw() {
        return speed[2];
    }
}
