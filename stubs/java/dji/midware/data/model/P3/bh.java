/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.bh): open or close the ground station (the app takes control), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class bh extends GsCommand {
    public enum a {
        OPEN_GROUND_STATION, CLOSE_GROUND_STATION
    }

    private static final bh instance = new bh();
    private a cmd = a.OPEN_GROUND_STATION;

    public static bh getInstance() {
        return instance;
    }

    public bh a(a cmd) {
        this.cmd = cmd;
        return this;
    }

    @Override
    protected int apply(SimAircraft sim) {
        if (cmd == a.OPEN_GROUND_STATION) {
            if (sim.rcMode != 2) {
                return MODE_ERROR;
            }
            sim.groundStationOpen = true;
        } else {
            sim.groundStationOpen = false;
            if (sim.flycState == dji.midware.sim.SimFlight.JOYSTICK || sim.flycState == dji.midware.sim.SimFlight.NAVI) {
                sim.flight.hover(sim);
            }
        }
        return OK;
    }
}
