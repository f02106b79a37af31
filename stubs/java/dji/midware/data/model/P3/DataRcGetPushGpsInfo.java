/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataRcGetPushGpsInfo): the remote controller position (it stays at the home point), refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataRcGetPushGpsInfo implements SimAircraft.Push {
    private static final DataRcGetPushGpsInfo instance = new DataRcGetPushGpsInfo();
    private volatile double latitude, longitude;
    private volatile int gpsNum;

    public static DataRcGetPushGpsInfo getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        latitude = s.homeLat;
        longitude = s.homeLng;
        gpsNum = s.satellites;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getGpsNum() {
        return gpsNum;
    }

    public boolean getGpsStatus() {
        return gpsNum >= 6;
    }

    public int getXSpeed() {
        return 0;
    }

    public int getYSpeed() {
        return 0;
    }
}
