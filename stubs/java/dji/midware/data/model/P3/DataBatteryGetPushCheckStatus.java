/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataBatteryGetPushCheckStatus): the battery self-check, refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataBatteryGetPushCheckStatus implements SimAircraft.Push {
    private static final DataBatteryGetPushCheckStatus instance = new DataBatteryGetPushCheckStatus();
    private volatile boolean ok = true;

    public static DataBatteryGetPushCheckStatus getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        ok = s.voltageMv > 13200;
    }

    public boolean isOK() {
        return ok;
    }
}
