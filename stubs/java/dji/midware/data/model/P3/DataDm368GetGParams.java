/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataDm368GetGParams): read the video-output options of the link, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataDm368GetGParams extends SimCommand {
    private static final DataDm368GetGParams instance = new DataDm368GetGParams();
    private volatile boolean isDouble;

    public static DataDm368GetGParams getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        isDouble = sim.get("link." + at.a.ShowDouble.name(), false);
        return 0;
    }

    public boolean getIsDouble() {
        return isDouble;
    }
}
