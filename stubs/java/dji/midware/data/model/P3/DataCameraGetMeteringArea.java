/*
 * Stand-in for the vendor's internal camera get-command (dji.midware.data.model.P3.DataCameraGetMeteringArea), the spot-metering area read from the
 * camera of the simulated aircraft (SimCamera).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class DataCameraGetMeteringArea extends SimCommand {
    private static final DataCameraGetMeteringArea instance = new DataCameraGetMeteringArea();
    private volatile int index;

    public static DataCameraGetMeteringArea getInstance() {
        return instance;
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected int answer(SimAircraft sim) {
        index = sim.part(SimCamera.class).meteringArea;
        return 0;
    }
}
