/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetSearchMode): read whether the search for master controllers is on, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataRcGetSearchMode extends SimCommand {
    private static final DataRcGetSearchMode instance = new DataRcGetSearchMode();
    private volatile boolean value = false;

    public static DataRcGetSearchMode getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        value = sim.get("rc.searchMaster", false);
        return 0;
    }

    public boolean getIsOpen() {
        return value;
    }
}
