/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.db): set the master control mode (stick layout), with the custom channels, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import java.util.ArrayList;

public class db extends SimCommand {
    /** A custom channel: a = 1 reversed, b = function. */
    public static class a {
        public int a;
        public int b;
    }

    /** Stick layout. */
    public enum c {
        Japan(1), America(2), China(3), Custom(4), Default(0);

        private final int value;

        c(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }

        public static c find(int value) {
            for (c x : values()) {
                if (x.value == value) {
                    return x;
                }
            }
            return Default;
        }
    }

    private static final db instance = new db();
    private c mode = c.America;
    private ArrayList<a> channels = new ArrayList<>();

    public static db getInstance() {
        return instance;
    }

    public db a(c mode) {
        this.mode = mode;
        return this;
    }

    public db a(ArrayList<a> channels) {
        this.channels = new ArrayList<>(channels);
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (mode == c.Custom && channels.size() != 4) {
            return SimAircraft.BAD_PARAM;
        }
        sim.set("rc.controlMode", mode);
        sim.set("rc.controlChannels", mode == c.Custom ? new ArrayList<>(channels) : new ArrayList<a>());
        channels = new ArrayList<>();
        return 0;
    }
}
