/*
 * Stand-in for the vendor's internal camera get-command (dji.midware.data.model.P3.DataCameraGetWhiteBalance), the white balance read from the
 * camera of the simulated aircraft (SimCamera).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class DataCameraGetWhiteBalance extends SimCommand {
    /** White balance presets, in the order of the set command's codes. */
    public enum Type {
        AUTO, FineDay, Cloudy, Water, Filament, Fluorescent, OTHER
    }

    private static final DataCameraGetWhiteBalance instance = new DataCameraGetWhiteBalance();
    private volatile Type type = Type.OTHER;

    public static DataCameraGetWhiteBalance getInstance() {
        return instance;
    }

    public Type getType() {
        return type;
    }

    @Override
    protected int answer(SimAircraft sim) {
        type = sim.part(SimCamera.class).whiteBalance;
        return 0;
    }
}
