/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataCommonGetVersion): read a device firmware version, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import dji.midware.data.a.a.o;

public class DataCommonGetVersion extends SimCommand {
    private static final DataCommonGetVersion instance = new DataCommonGetVersion();
    private o device = o.FLYC;
    private int[] version = new int[4];

    public static DataCommonGetVersion getInstance() {
        return instance;
    }

    public DataCommonGetVersion setDeviceType(o device) {
        this.device = device;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        version = new int[] {1, 3 + sim.product.value() % 3, device.ordinal(), 20 + device.value()};
        return 0;
    }

    /** The version as "AA.BB.CCDD" with sep between the parts. */
    public String getFirmVer(String sep) {
        int[] v = version;
        return String.format("%02d%s%02d%s%02d%02d", v[0], sep, v[1], sep, v[2], v[3]);
    }

    public String getVersionString() {
        int[] v = version;
        return v[0] + "." + v[1] + "." + v[2] + "." + v[3];
    }
}
