/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataOsdGetPushSignalQuality): the radio link quality in percent (it falls with the distance from home), refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataOsdGetPushSignalQuality implements SimAircraft.Push {
    private static final DataOsdGetPushSignalQuality instance = new DataOsdGetPushSignalQuality();
    private volatile int up = 100, down = 100;

    public static DataOsdGetPushSignalQuality getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        int loss = (int) (SimAircraft.distance(s.lat, s.lng, s.homeLat, s.homeLng) / 50);
        up = Math.max(0, Math.min(100, s.upSignal - loss));
        down = Math.max(0, Math.min(100, s.downSignal - loss));
    }

    public int getUpSignalQuality() {
        return up;
    }

    public int getDownSignalQuality() {
        return down;
    }
}
