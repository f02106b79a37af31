/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataRcGetPushBatteryInfo): the remote controller battery, refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataRcGetPushBatteryInfo implements SimAircraft.Push {
    private static final DataRcGetPushBatteryInfo instance = new DataRcGetPushBatteryInfo();
    private volatile int battery;

    public static DataRcGetPushBatteryInfo getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        battery = s.rcBattery;
    }

    /** Percent. */
    public int getBattery() {
        return battery;
    }

    /** mAh left of 6000. */
    public int getBatteryVolume() {
        return battery * 60;
    }
}
