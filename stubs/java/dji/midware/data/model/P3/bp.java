/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.bp): set the home point, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class bp extends SimCommand {
    /** Where the home point comes from. */
    public enum a {
        AIRCRAFT, APP
    }

    private static final bp instance = new bp();
    private a source = a.AIRCRAFT;
    private double latRad, lngRad;

    public static bp getInstance() {
        return instance;
    }

    public bp a(a source) {
        this.source = source;
        return this;
    }

    public bp a(double latRad, double lngRad) {
        this.latRad = latRad;
        this.lngRad = lngRad;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        double lat = source == a.APP ? Math.toDegrees(latRad) : sim.lat;
        double lng = source == a.APP ? Math.toDegrees(lngRad) : sim.lng;
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180 || sim.satellites < 6) {
            return SimAircraft.BAD_PARAM;
        }
        sim.homeLat = lat;
        sim.homeLng = lng;
        return 0;
    }
}
