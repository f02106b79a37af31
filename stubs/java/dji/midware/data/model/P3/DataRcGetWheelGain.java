/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetWheelGain): read the gimbal wheel sensitivity, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataRcGetWheelGain extends SimCommand {
    private static final DataRcGetWheelGain instance = new DataRcGetWheelGain();
    private volatile int value = 50;

    public static DataRcGetWheelGain getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        value = sim.get("rc.wheelGain", 50);
        return 0;
    }

    public int getGain() {
        return value;
    }
}
