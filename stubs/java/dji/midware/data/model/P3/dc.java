/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.dc): set what a custom button (C1 or C2) does, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class dc extends SimCommand {
    private static final dc instance = new dc();
    private int button, function;

    public static dc getInstance() {
        return instance;
    }

    public dc a(int button) {
        this.button = button;
        return this;
    }

    public dc b(int function) {
        this.function = function;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (button != 1 && button != 2) {
            return SimAircraft.BAD_PARAM;
        }
        sim.set("rc.custom" + button, function);
        return 0;
    }
}
