/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.bt): write flight-controller parameters (keys, then values, in the same order), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import dji.midware.data.manager.P3.c;
import dji.midware.data.params.P3.a;

public class bt extends SimCommand {
    private String[] keys = new String[0];
    private Number[] values = new Number[0];

    public bt a(String... keys) {
        this.keys = keys.clone();
        return this;
    }

    public bt a(Number... values) {
        this.values = values.clone();
        return this;
    }

    public bt a(String key, Number value) {
        return a(new String[] {key}).a(new Number[] {value});
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (keys.length != values.length) {
            return SimAircraft.BAD_PARAM;
        }
        for (int i = 0; i < keys.length; i++) {
            a p = c.read(keys[i]);
            if (p == null || values[i] == null || values[i].doubleValue() < p.min().doubleValue() || values[i].doubleValue() > p.max().doubleValue()) {
                return SimAircraft.BAD_PARAM;
            }
        }
        for (int i = 0; i < keys.length; i++) {
            sim.params.put(keys[i], values[i]);
            c.read(keys[i]).g = values[i];
        }
        return 0;
    }
}
