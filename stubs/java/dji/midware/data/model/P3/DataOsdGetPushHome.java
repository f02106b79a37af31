/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataOsdGetPushHome): the home point and navigation state, refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataOsdGetPushHome implements SimAircraft.Push {
    private static final DataOsdGetPushHome instance = new DataOsdGetPushHome();

    private volatile double latitude, longitude;
    private volatile boolean navigationOpen, compassCeleing, iocEnabled, multipleModeOpen;
    private volatile int compassStatus;

    public static DataOsdGetPushHome getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        latitude = s.homeLat;
        longitude = s.homeLng;
        navigationOpen = s.groundStationOpen;
        compassCeleing = s.compassCalibrating();
        compassStatus = s.compassStatus;
        iocEnabled = s.store.containsKey("ioc");
        multipleModeOpen = s.params.getOrDefault("g_config.control.multi_control_mode_enable_0", 0).intValue() == 1;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean getNavigationOpen() {
        return navigationOpen;
    }

    public boolean isCompassCeleing() {
        return compassCeleing;
    }

    public int getCompassCeleStatus() {
        return compassStatus;
    }

    public boolean isIOCEnabled() {
        return iocEnabled;
    }

    public boolean isMultipleModeOpen() {
        return multipleModeOpen;
    }
}
