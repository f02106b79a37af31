/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.ce): leave the intelligent orientation (IOC) mode, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class ce extends GsCommand {
    private static final ce instance = new ce();

    public static ce getInstance() {
        return instance;
    }

    @Override
    protected int apply(SimAircraft sim) {
        if (sim.store.remove("ioc") == null) {
            return FAILED;
        }
        return OK;
    }
}
