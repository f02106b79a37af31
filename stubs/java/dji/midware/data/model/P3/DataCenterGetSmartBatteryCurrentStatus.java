/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataCenterGetSmartBatteryCurrentStatus): read the battery status word, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataCenterGetSmartBatteryCurrentStatus extends SimCommand {
    private static final DataCenterGetSmartBatteryCurrentStatus instance = new DataCenterGetSmartBatteryCurrentStatus();
    private int status;

    public static DataCenterGetSmartBatteryCurrentStatus getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        // bit 0: low, bit 1: serious low
        status = (sim.battery < sim.lowBatteryWarning ? 1 : 0) | (sim.battery < sim.seriousLowBatteryWarning ? 2 : 0);
        return 0;
    }

    public int getCurrentStatus() {
        return status;
    }
}
