/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataOsdGetPushCommon): the flight controller state, refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataOsdGetPushCommon implements SimAircraft.Push {
    public enum FLYC_STATE {
        Manula(0), Atti(1), Atti_CL(2), Atti_Hover(3), Hover(4), GPS_Blake(5), GPS_Atti(6), GPS_CL(7), GPS_HomeLock(8),
        GPS_HotPoint(9), AssitedTakeoff(10), AutoTakeoff(11), AutoLanding(12), AttiLangding(13), NaviGo(14), GoHome(15),
        ClickGo(16), Joystick(17), Atti_Limited(23), GPS_Atti_Limited(24), FollowMe(25), OTHER(100);

        private final int value;

        FLYC_STATE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static FLYC_STATE find(int value) {
            for (FLYC_STATE s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return OTHER;
        }
    }

    public enum BatteryType {
        Smart, NonSmart
    }

    /** The last command the app gave the flight controller (bc.a order). */
    public enum APP_COMMAND {
        None, AutoFly, AutoLanding, GoHome, StartMotor, StopMotor;

        public int a() {
            return ordinal();
        }
    }

    public enum GOHOME_STATUS {
        STANDBY, PREASCENDING, ALIGN, ASCENDING, CRUISE;

        public int value() {
            return ordinal();
        }
    }

    private static final DataOsdGetPushCommon instance = new DataOsdGetPushCommon();

    private volatile double latitude, longitude;
    private volatile int height, pitch, roll, yaw, xSpeed, ySpeed, zSpeed;
    private volatile int gpsNum, battery, modeChannel;
    private volatile FLYC_STATE flycState = FLYC_STATE.GPS_Atti;
    private volatile GOHOME_STATUS gohomeStatus = GOHOME_STATUS.STANDBY;
    private volatile APP_COMMAND appCommand = APP_COMMAND.None;
    private volatile boolean motorUp, flying;

    public static DataOsdGetPushCommon getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        latitude = s.lat;
        longitude = s.lng;
        height = (int) Math.round(s.height * 10);
        pitch = (int) Math.round(s.pitch * 10);
        roll = (int) Math.round(s.roll * 10);
        yaw = (int) Math.round(s.yaw * 10);
        xSpeed = (int) Math.round(s.vx * 10);
        ySpeed = (int) Math.round(s.vy * 10);
        zSpeed = (int) Math.round(s.vz * 10);
        gpsNum = s.satellites;
        battery = (int) Math.round(s.battery);
        // in plain GPS flight with an IOC mode entered (cd: 0 course, 1 home, 2 hot point lock), the state of that mode
        Integer ioc = s.get("ioc", null);
        flycState = FLYC_STATE.find(ioc != null && s.flycState == FLYC_STATE.GPS_Atti.value() ? FLYC_STATE.GPS_CL.value() + ioc : s.flycState);
        gohomeStatus = GOHOME_STATUS.values()[Math.min(s.goHomeStatus, 4)];
        appCommand = APP_COMMAND.values()[s.lastCommand];
        motorUp = s.motorsOn;
        modeChannel = 2 - s.rcMode;
        flying = s.height > 0.05;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Tenths of a metre. */
    public int getHeight() {
        return height;
    }

    /** Tenths of a degree. */
    public int getPitch() {
        return pitch;
    }

    public int getRoll() {
        return roll;
    }

    public int getYaw() {
        return yaw;
    }

    /** Tenths of m/s, north / east / down. */
    public int getXSpeed() {
        return xSpeed;
    }

    public int getYSpeed() {
        return ySpeed;
    }

    public int getZSpeed() {
        return zSpeed;
    }

    public int getGpsNum() {
        return gpsNum;
    }

    public int getBattery() {
        return battery;
    }

    public BatteryType getBatteryType() {
        return BatteryType.Smart;
    }

    public FLYC_STATE getFlycState() {
        return flycState;
    }

    public int getFlycVersion() {
        return 1;
    }

    public GOHOME_STATUS getGohomeStatus() {
        return gohomeStatus;
    }

    public APP_COMMAND getAppCommend() {
        return appCommand;
    }

    /** 1 on the ground, 2 in the air. */
    public int groundOrSky() {
        return flying ? 2 : 1;
    }

    public boolean isMotorUp() {
        return motorUp;
    }

    public boolean getCompassError() {
        return false;
    }

    /** The flight mode switch as the flight controller reads it: 0 F, 1 A, 2 P (the RC's 0 P, 1 A, 2 F). */
    public int getModeChannel() {
        return modeChannel;
    }

    public int getRcState() {
        return 0;
    }

    public int getVoltageWarning() {
        return battery < 10 ? 2 : battery < 30 ? 1 : 0;
    }

    public boolean isImuPreheatd() {
        return true;
    }

    public boolean isSwaveWork() {
        return flying && height < 50;
    }

    public boolean isVisionUsed() {
        return false;
    }
}
