/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.by): data for the device on the aircraft external port (it echoes what it gets), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class by extends SimCommand {
    private static final by instance = new by();
    private byte[] data = new byte[0];

    public static by getInstance() {
        return instance;
    }

    public by a(byte[] data) {
        this.data = data.clone();
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        DataFlycGetPushBoardRecv.getInstance().received(data);
        sim.post(DataFlycGetPushBoardRecv.getInstance());
        return 0;
    }
}
