/*
 * Stand-in for the vendor's internal camera get-command (dji.midware.data.model.P3.DataCameraGetShutterSpeed), the shutter speed read from the
 * camera of the simulated aircraft (SimCamera).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class DataCameraGetShutterSpeed extends SimCommand {
    private static final DataCameraGetShutterSpeed instance = new DataCameraGetShutterSpeed();
    private volatile boolean reciprocal;
    private volatile float value;

    public static DataCameraGetShutterSpeed getInstance() {
        return instance;
    }

    /** Whether getValue() is the denominator (1/value seconds) rather than seconds. */
    public boolean isReciprocal() {
        return reciprocal;
    }

    /** The shutter as value.decimal (e.g. 12 and 5 give 12.5). */
    public float getValue() {
        return value;
    }

    @Override
    protected int answer(SimAircraft sim) {
        SimCamera camera = sim.part(SimCamera.class);
        reciprocal = camera.shutterReciprocal;
        value = Float.parseFloat(camera.shutterValue + "." + camera.shutterDecimal);
        return 0;
    }
}
