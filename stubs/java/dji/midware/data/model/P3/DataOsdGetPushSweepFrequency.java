/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataOsdGetPushSweepFrequency): the power (dBm) seen on each of the 32 link channels, while the reports are on, refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataOsdGetPushSweepFrequency implements SimAircraft.Push {
    private static final DataOsdGetPushSweepFrequency instance = new DataOsdGetPushSweepFrequency();
    private volatile int[] list = new int[0];

    public static DataOsdGetPushSweepFrequency getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        if (!s.get("link.sweep", false)) {
            list = new int[0];
            return;
        }
        int used = s.get("link.channel", 13);
        int[] l = new int[32];
        for (int i = 0; i < l.length; i++) {
            l[i] = i == used ? -60 : -100 + (i * 7) % 11;
        }
        list = l;
    }

    public int[] getSignalList() {
        return list;
    }
}
