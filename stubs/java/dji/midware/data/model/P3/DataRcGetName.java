/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetName): read the remote controller name, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataRcGetName extends SimCommand {
    private static final DataRcGetName instance = new DataRcGetName();
    private volatile String value = "RC";

    public static DataRcGetName getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        value = sim.get("rc.name", "RC");
        return 0;
    }

    public String getName() {
        return value;
    }
}
