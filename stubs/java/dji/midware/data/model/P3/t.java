/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.t (set the spot-metering area), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class t extends SimCommand {
    private static final t instance = new t();
    private int index;

    public static t getInstance() {
        return instance;
    }

    /** One of the 96 areas (12 x 8), 0..95. */
    public t a(int index) {
        this.index = index;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (index < 0 || index > 95) {
            return SimAircraft.BAD_PARAM;
        }
        sim.part(SimCamera.class).meteringArea = index;
        return 0;
    }
}
