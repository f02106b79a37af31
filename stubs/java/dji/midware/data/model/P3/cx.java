/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cx): read which controller has the gimbal (reply byte 0, 1 or 2), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cx extends SimCommand {
    private static final cx instance = new cx();
    private byte[] rec = {0};

    public static cx getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        rec = new byte[] {(byte) (int) sim.get("rc.gimbalOwner", 0)};
        return 0;
    }

    public byte[] getRecData() {
        return rec;
    }
}
