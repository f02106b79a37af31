/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.bn): set the no-fly zones, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import dji.midware.data.forbid.DJISetFlightLimitAreaModel;

import java.util.ArrayList;

public class bn extends SimCommand {
    private static final bn instance = new bn();
    private ArrayList<DJISetFlightLimitAreaModel> zones = new ArrayList<>();

    public static bn getInstance() {
        return instance;
    }

    public bn a(ArrayList<DJISetFlightLimitAreaModel> zones) {
        this.zones = new ArrayList<>(zones);
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        for (DJISetFlightLimitAreaModel z : zones) {
            if (z.radius <= 0 || Math.abs(z.latitude) > 90000000 || Math.abs(z.longitude) > 180000000) {
                return SimAircraft.BAD_PARAM;
            }
        }
        sim.set("noFlyZones", new ArrayList<>(zones));
        return 0;
    }
}
