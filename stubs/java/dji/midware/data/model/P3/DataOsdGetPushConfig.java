/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataOsdGetPushConfig): read the video link settings, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataOsdGetPushConfig extends SimCommand {
    private static final DataOsdGetPushConfig instance = new DataOsdGetPushConfig();
    private volatile int channel, mcs;
    private volatile boolean auto;

    public static DataOsdGetPushConfig getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        channel = sim.get("link.channel", 13);
        mcs = sim.get("link.mcs", 2);
        auto = sim.get("link.auto", true);
        return 0;
    }

    public int getChannel() {
        return channel;
    }

    public boolean getIsAuto() {
        return auto;
    }

    public int getMcs() {
        return mcs;
    }
}
