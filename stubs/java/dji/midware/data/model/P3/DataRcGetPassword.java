/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetPassword): read the remote controller pairing password, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataRcGetPassword extends SimCommand {
    private static final DataRcGetPassword instance = new DataRcGetPassword();
    private volatile int value = 1234;

    public static DataRcGetPassword getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        value = sim.get("rc.password", 1234);
        return 0;
    }

    public int getPw() {
        return value;
    }
}
