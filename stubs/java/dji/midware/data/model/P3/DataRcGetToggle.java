/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetToggle): read the master/slave toggle, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataRcGetToggle extends SimCommand {
    private static final DataRcGetToggle instance = new DataRcGetToggle();
    private volatile boolean value = false;

    public static DataRcGetToggle getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        value = sim.get("rc.toggle", false);
        return 0;
    }

    public boolean getIsOpen() {
        return value;
    }
}
