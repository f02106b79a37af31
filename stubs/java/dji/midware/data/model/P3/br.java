/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.br): set a low-battery warning level, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class br extends SimCommand {
    private static final br instance = new br();
    private DataFlycGetVoltageWarnning.WarnningLevel level = DataFlycGetVoltageWarnning.WarnningLevel.First;
    private int percent;
    private boolean goHome, land;

    public static br getInstance() {
        return instance;
    }

    public br a(DataFlycGetVoltageWarnning.WarnningLevel level) {
        this.level = level;
        return this;
    }

    public br a(int percent) {
        this.percent = percent;
        return this;
    }

    /** Go home at the first level. */
    public br a(boolean goHome) {
        this.goHome = goHome;
        return this;
    }

    /** Land at the second level. */
    public br b(boolean land) {
        this.land = land;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (level == DataFlycGetVoltageWarnning.WarnningLevel.First) {
            if (percent <= sim.seriousLowBatteryWarning) {
                return SimAircraft.BAD_PARAM;
            }
            sim.lowBatteryWarning = percent;
            sim.set("lowWarning.goHome", goHome);
        } else {
            if (percent >= sim.lowBatteryWarning) {
                return SimAircraft.BAD_PARAM;
            }
            sim.seriousLowBatteryWarning = percent;
            sim.set("seriousWarning.land", land);
        }
        return 0;
    }
}
