/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.av): stop follow-me, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class av extends GsCommand {
    private static final av instance = new av();

    public static av getInstance() {
        return instance;
    }

    @Override
    protected int apply(SimAircraft sim) {
        return sim.flight.stopOrbit(sim, false);
    }
}
