/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataFlycGetPushSmartBattery): the flight controller battery estimates, refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

/**
 * Estimates flight times from a 1500-second full battery, an 8 m/s return and a 3 m/s descent: 800
 * m out at 30 m height gives 110 s home, which needs ceil(7.33) = 8 % plus the low warning. Status
 * is GOHOME, with a countdown of 10, once the battery is at or below that.
 */
public class DataFlycGetPushSmartBattery implements SimAircraft.Push {
    public enum SmartGoHomeStatus {
        NON_GOHOME, GOHOME, GOHOME_ALREADY;

        public int value() {
            return ordinal();
        }
    }

    private static final DataFlycGetPushSmartBattery instance = new DataFlycGetPushSmartBattery();

    private volatile boolean getted;
    private volatile int battery, usefulTime, goHomeTime, landTime, goHomeBattery, landBattery, safeFlyRadius, goHomeCountDown;
    private volatile SmartGoHomeStatus goHomeStatus = SmartGoHomeStatus.NON_GOHOME;

    public static DataFlycGetPushSmartBattery getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        battery = (int) Math.round(s.battery);
        // about 25 minutes on a full battery, 8 m/s home, 3 m/s down
        usefulTime = (int) (s.battery / 100 * 1500);
        double dist = SimAircraft.distance(s.lat, s.lng, s.homeLat, s.homeLng);
        goHomeTime = (int) (dist / 8 + s.height / 3);
        landTime = (int) (s.height / 3);
        goHomeBattery = (int) Math.ceil(goHomeTime * 100.0 / 1500) + s.lowBatteryWarning;
        landBattery = (int) Math.ceil(landTime * 100.0 / 1500);
        safeFlyRadius = (int) (Math.max(0, s.battery - s.lowBatteryWarning) / 100 * 1500 * 8 / 2);
        goHomeStatus = battery <= goHomeBattery ? SmartGoHomeStatus.GOHOME : SmartGoHomeStatus.NON_GOHOME;
        goHomeCountDown = goHomeStatus == SmartGoHomeStatus.GOHOME ? 10 : 0;
        getted = true;
    }

    public boolean isGetted() {
        return getted;
    }

    public int getBattery() {
        return battery;
    }

    public int getVoltagePercent() {
        return battery;
    }

    /** Seconds of flight left. */
    public int getUsefulTime() {
        return usefulTime;
    }

    public int getGoHomeTime() {
        return goHomeTime;
    }

    public int getLandTime() {
        return landTime;
    }

    public int getGoHomeBattery() {
        return goHomeBattery;
    }

    public int getLandBattery() {
        return landBattery;
    }

    public int getSafeFlyRadius() {
        return safeFlyRadius;
    }

    public SmartGoHomeStatus getGoHomeStatus() {
        return goHomeStatus;
    }

    public int getGoHomeCountDown() {
        return goHomeCountDown;
    }

    public int getLowWarning() {
        return SimAircraft.get().lowBatteryWarning;
    }

    public int getSeriousLowWarning() {
        return SimAircraft.get().seriousLowBatteryWarning;
    }
}
