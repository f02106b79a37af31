/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.ay): read back one waypoint of the mission, by index, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import dji.midware.sim.SimMission;

import java.util.ArrayList;

public class ay extends GsCommand {
    private static final ay instance = new ay();
    private int index;
    private SimMission.Point p = new SimMission.Point();

    public static ay getInstance() {
        return instance;
    }

    public ay a(int index) {
        this.index = index;
        return this;
    }

    @Override
    protected int apply(SimAircraft sim) {
        SimMission.Point got = sim.part(SimMission.class).get(index);
        if (got == null) {
            return FAILED;
        }
        p = got;
        return OK;
    }

    /** Longitude (radians). */
    public double c() {
        return p.lngRad;
    }

    /** Latitude (radians). */
    public double d() {
        return p.latRad;
    }

    public float e() {
        return p.altitude;
    }

    public float f() {
        return p.damping;
    }

    public short g() {
        return p.heading;
    }

    public cg.b i() {
        return p.turn == 0 ? cg.b.CLOCKWISE : cg.b.ANTI_CLOSEWISE;
    }

    public boolean j() {
        return p.hasAction;
    }

    public int k() {
        return p.actionTimeout;
    }

    public int l() {
        return p.actionRepeat;
    }

    public int m() {
        return p.actions.size();
    }

    public ArrayList<cg.a> n() {
        ArrayList<cg.a> l = new ArrayList<>();
        for (int v : p.actions) {
            l.add(cg.a.find(v));
        }
        return l;
    }

    public ArrayList<Integer> o() {
        return new ArrayList<>(p.params);
    }
}
