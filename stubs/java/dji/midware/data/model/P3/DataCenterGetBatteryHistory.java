/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataCenterGetBatteryHistory): read the battery error history, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataCenterGetBatteryHistory extends SimCommand {
    private static final DataCenterGetBatteryHistory instance = new DataCenterGetBatteryHistory();
    private int[] history = new int[0];

    public static DataCenterGetBatteryHistory getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        history = sim.get("battery.history", new int[5]).clone();
        return 0;
    }

    public int[] getHistory() {
        return history;
    }
}
