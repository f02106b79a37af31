/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataCenterGetPushBatteryCommon): the battery readings, refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

/**
 * Turns the simulated aircraft's battery percent and voltage into readings at each refresh: 50 %
 * gives 2250 of 4500 mAh, six equal cell voltages, and -200 mA while the motors are off.
 */
public class DataCenterGetPushBatteryCommon implements SimAircraft.Push {
    public enum ConnStatus {
        NORMAL, INVALID, EXCEPTION;

        public int value() {
            return ordinal();
        }
    }

    private static final DataCenterGetPushBatteryCommon instance = new DataCenterGetPushBatteryCommon();

    private static final int FULL_MAH = 4500;
    private volatile int current, currentCapacity, currentPV, relativeCapacity;
    private volatile int[] partVoltages = new int[6];

    public static DataCenterGetPushBatteryCommon getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        relativeCapacity = (int) Math.round(s.battery);
        currentCapacity = (int) (s.battery / 100 * FULL_MAH);
        currentPV = s.voltageMv;
        current = s.motorsOn ? -(8000 + (int) (Math.hypot(s.vx, s.vy) * 500)) : -200;
        int[] cells = new int[6];
        java.util.Arrays.fill(cells, s.voltageMv / 6);
        partVoltages = cells;
    }

    public ConnStatus getConnStatus() {
        return ConnStatus.NORMAL;
    }

    /** mA (negative while discharging). */
    public int getCurrent() {
        return current;
    }

    /** mAh left. */
    public int getCurrentCapacity() {
        return currentCapacity;
    }

    /** mV. */
    public int getCurrentPV() {
        return currentPV;
    }

    public int getFullCapacity() {
        return FULL_MAH;
    }

    public int getRelativeCapacity() {
        return relativeCapacity;
    }

    public int getLife() {
        return 98;
    }

    public int getLoopNum() {
        return 12;
    }

    /** Tenths of a kelvin. */
    public int getTemperature() {
        return 3082;
    }

    public int getErrorType() {
        return 0;
    }

    public int[] getPartVoltages() {
        return partVoltages;
    }
}
