/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cl): start the gimbal auto calibration, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cl extends SimCommand {
    private static final cl instance = new cl();

    public static cl getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (sim.motorsOn) {
            return SimAircraft.REFUSED;
        }
        sim.gimbal.calibrate();
        return 0;
    }
}
