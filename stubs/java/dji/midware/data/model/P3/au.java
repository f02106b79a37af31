/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.au): read the flight controller activation status (its serial number), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import dji.midware.data.model.b.a.a_2;

public class au extends SimCommand {
    private static final au instance = new au();
    private a_2 kind = a_2.GET;
    private String sn = "";

    public static au getInstance() {
        return instance;
    }

    public au a(a_2 kind) {
        this.kind = kind;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (kind != a_2.GET) {
            return SimAircraft.REFUSED;
        }
        sn = sim.get("sn", "SIM" + sim.product.name().toUpperCase() + "0001");
        return 0;
    }

    /** The serial number read. */
    public String b() {
        return sn;
    }
}
