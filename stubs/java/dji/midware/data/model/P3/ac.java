/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.ac (set the shutter speed), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class ac extends SimCommand {
    private static final ac instance = new ac();
    private boolean reciprocal;
    private int value, decimal;

    public static ac getInstance() {
        return instance;
    }

    /** value.decimal seconds, or 1/(value.decimal) when reciprocal. */
    public ac a(boolean reciprocal, int value, int decimal) {
        this.reciprocal = reciprocal;
        this.value = value;
        this.decimal = decimal;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        SimCamera camera = sim.part(SimCamera.class);
        if (value <= 0 || decimal < 0) {
            return SimAircraft.BAD_PARAM;
        }
        if (camera.exposureMode == p.a.P.a()) {
            return SimAircraft.REFUSED;
        }
        camera.shutterReciprocal = reciprocal;
        camera.shutterValue = value;
        camera.shutterDecimal = decimal;
        return 0;
    }
}
