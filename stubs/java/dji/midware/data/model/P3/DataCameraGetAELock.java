/*
 * Stand-in for the vendor's internal camera get-command (dji.midware.data.model.P3.DataCameraGetAELock), the AE lock read from the
 * camera of the simulated aircraft (SimCamera).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class DataCameraGetAELock extends SimCommand {
    private static final DataCameraGetAELock instance = new DataCameraGetAELock();
    private volatile boolean lock;

    public static DataCameraGetAELock getInstance() {
        return instance;
    }

    public boolean isLock() {
        return lock;
    }

    @Override
    protected int answer(SimAircraft sim) {
        lock = sim.part(SimCamera.class).aeLock;
        return 0;
    }
}
