/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetCustomFuction): read what the custom buttons do, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataRcGetCustomFuction extends SimCommand {
    private static final DataRcGetCustomFuction instance = new DataRcGetCustomFuction();
    private int c1, c2;

    public static DataRcGetCustomFuction getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        c1 = sim.get("rc.custom1", 0);
        c2 = sim.get("rc.custom2", 0);
        return 0;
    }

    public int getC1() {
        return c1;
    }

    public int getC2() {
        return c2;
    }
}
