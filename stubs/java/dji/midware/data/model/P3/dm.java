/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.dm): set the slave control mode, with the custom functions, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import java.util.ArrayList;

public class dm extends SimCommand {
    public enum a {
        Default(0), Custom(1);

        private final int value;

        a(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }

        /** Whether this is the mode with raw value v. */
        public boolean a(int v) {
            return value == v;
        }
    }

    /** A custom function: a = 1 reversed, b = function. */
    public static class c {
        public int a;
        public int b;
    }

    private static final dm instance = new dm();
    private a mode = a.Default;
    private ArrayList<c> functions = new ArrayList<>();

    public static dm getInstance() {
        return instance;
    }

    public dm a(a mode) {
        this.mode = mode;
        return this;
    }

    public dm a(ArrayList<c> functions) {
        this.functions = new ArrayList<>(functions);
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        sim.set("rc.slaveMode", mode);
        sim.set("rc.slaveFunctions", mode == a.Custom ? new ArrayList<>(functions) : new ArrayList<c>());
        functions = new ArrayList<>();
        return 0;
    }
}
