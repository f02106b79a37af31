/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.do_): switch the master/slave toggle, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class do_ extends SimCommand {
    private static final do_ instance = new do_();
    private boolean value;

    public static do_ getInstance() {
        return instance;
    }

    public do_ a(boolean value) {
        this.value = value;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        sim.set("rc.toggle", value);
        return 0;
    }
}
