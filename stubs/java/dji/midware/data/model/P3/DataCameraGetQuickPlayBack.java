/*
 * Stand-in for the vendor's internal camera get-command (dji.midware.data.model.P3.DataCameraGetQuickPlayBack), the quick-view setting read from the
 * camera of the simulated aircraft (SimCamera).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class DataCameraGetQuickPlayBack extends SimCommand {
    private static final DataCameraGetQuickPlayBack instance = new DataCameraGetQuickPlayBack();
    private volatile byte time;
    private volatile boolean enable;

    public static DataCameraGetQuickPlayBack getInstance() {
        return instance;
    }

    public byte getTime() {
        return time;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    protected int answer(SimAircraft sim) {
        SimCamera camera = sim.part(SimCamera.class);
        time = (byte) camera.quickViewTime;
        enable = camera.quickViewEnabled;
        return 0;
    }
}
