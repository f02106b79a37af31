/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataFlycGetVoltageWarnning): read a low-battery warning level, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
/**
 * The answer fills value plus needGoHome for First, or value plus needLanding for Second, and the
 * other flag keeps its earlier value.
 */
public class DataFlycGetVoltageWarnning extends SimCommand {
    public enum WarnningLevel {
        First, Second
    }

    private static final DataFlycGetVoltageWarnning instance = new DataFlycGetVoltageWarnning();
    private WarnningLevel level = WarnningLevel.First;
    private int value;
    private boolean needGoHome, needLanding;

    public static DataFlycGetVoltageWarnning getInstance() {
        return instance;
    }

    public DataFlycGetVoltageWarnning setWarnningLevel(WarnningLevel level) {
        this.level = level;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (level == WarnningLevel.First) {
            value = sim.lowBatteryWarning;
            needGoHome = sim.get("lowWarning.goHome", true);
        } else {
            value = sim.seriousLowBatteryWarning;
            needLanding = sim.get("seriousWarning.land", true);
        }
        return 0;
    }

    public int getValue() {
        return value;
    }

    public boolean isNeedGoHome() {
        return needGoHome;
    }

    public boolean isNeedLanding() {
        return needLanding;
    }
}
