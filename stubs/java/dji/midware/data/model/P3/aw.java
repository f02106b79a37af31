/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.aw): stop the hot-point mission, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class aw extends GsCommand {
    private static final aw instance = new aw();

    public static aw getInstance() {
        return instance;
    }

    @Override
    protected int apply(SimAircraft sim) {
        return sim.flight.stopOrbit(sim, true);
    }

    /** The result code. */
    public int b() {
        return result;
    }
}
