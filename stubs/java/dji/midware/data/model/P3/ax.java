/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.ax): read back the mission header, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import dji.midware.sim.SimMission;

public class ax extends GsCommand {
    private static final ax instance = new ax();
    private SimMission.Header h;

    public static ax getInstance() {
        return instance;
    }

    @Override
    protected int apply(SimAircraft sim) {
        SimMission m = sim.part(SimMission.class);
        synchronized (m) {
            h = m.header == null ? null : m.header.copy();
        }
        return h == null ? FAILED : OK;
    }

    public boolean isGetted() {
        return h != null && result == OK;
    }

    public int b() {
        return h.count;
    }

    public float c() {
        return h.rcSpeed;
    }

    public float d() {
        return h.speed;
    }

    public cf.c e() {
        return cf.c.find(h.finish);
    }

    public int f() {
        return h.repeat;
    }

    public cf.b g() {
        return cf.b.find(h.moving);
    }

    public cf.d h() {
        return cf.d.find(h.path);
    }
}
