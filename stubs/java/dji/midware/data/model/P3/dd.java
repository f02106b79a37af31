/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.dd): the remote controller link (pairing) mode, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class dd extends SimCommand {
    public enum b {
        Enter, Cancel, Current
    }

    private static final dd instance = new dd();
    private b mode = b.Current;

    public static dd getInstance() {
        return instance;
    }

    public dd a(b mode) {
        this.mode = mode;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (mode == b.Enter) {
            sim.set("rc.pairing", true);
        } else if (mode == b.Cancel) {
            sim.set("rc.pairing", false);
        }
        return 0;
    }
}
