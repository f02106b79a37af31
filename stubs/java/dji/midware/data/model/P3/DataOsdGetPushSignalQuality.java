/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataOsdGetPushSignalQuality): the uplink quality in percent and the downlink's RSSI in dBm (both fall with the distance from home), refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataOsdGetPushSignalQuality implements SimAircraft.Push {
    private static final DataOsdGetPushSignalQuality instance = new DataOsdGetPushSignalQuality();
    private volatile int up = 100, down = -19;

    public static DataOsdGetPushSignalQuality getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        double dist = SimAircraft.distance(s.lat, s.lng, s.homeLat, s.homeLng);
        int loss = (int) (dist / 50);
        up = Math.max(0, Math.min(100, s.upSignal - loss));
        // free-space loss from -19 dBm at 1 m; a weaker link (downSignal below 100) a dB per percent lower
        down = -(int) (19 + 20 * Math.log10(Math.max(1, dist)) + 100 - s.downSignal);
    }

    public int getUpSignalQuality() {
        return up;
    }

    public int getDownSignalQuality() {
        return down;
    }
}
