/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.be): pause or resume the hot-point mission, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class be extends GsCommand {
    public enum a {
        PAUSE, RESUME
    }

    private static final be instance = new be();
    private a cmd = a.PAUSE;

    public static be getInstance() {
        return instance;
    }

    public be a(a cmd) {
        this.cmd = cmd;
        return this;
    }

    @Override
    protected int apply(SimAircraft sim) {
        return sim.flight.pauseOrbit(sim, true, cmd == a.PAUSE);
    }
}
