/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.bk): the follow-me target position (radians), sent without an answer, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class bk extends SimCommand {
    private static final bk instance = new bk();
    private double latRad, lngRad;

    public static bk getInstance() {
        return instance;
    }

    public bk a(double latRad) {
        this.latRad = latRad;
        return this;
    }

    public bk b(double lngRad) {
        this.lngRad = lngRad;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (sim.flight.followTarget == null) {
            return SimAircraft.REFUSED;
        }
        sim.flight.followTarget = new double[] {Math.toDegrees(latRad), Math.toDegrees(lngRad)};
        return 0;
    }
}
