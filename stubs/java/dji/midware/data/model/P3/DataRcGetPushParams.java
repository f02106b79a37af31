/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataRcGetPushParams): the remote controller sticks (364..1684 around 1024), dials and buttons, refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataRcGetPushParams implements SimAircraft.Push {
    private static final DataRcGetPushParams instance = new DataRcGetPushParams();
    private volatile int aileron = 1024, elevator = 1024, throttle = 1024, rudder = 1024, gyro = 1024, mode, custom1, custom2, goHome, playback;
    private volatile boolean record, shutter;

    public static DataRcGetPushParams getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        aileron = s.rcAileron;
        elevator = s.rcElevator;
        throttle = s.rcThrottle;
        rudder = s.rcRudder;
        gyro = s.rcGyro;
        mode = s.rcMode;
        custom1 = s.rcCustom1 ? 1 : 0;
        custom2 = s.rcCustom2 ? 1 : 0;
        goHome = s.rcGoHome ? 1 : 0;
        playback = s.rcPlayback ? 1 : 0;
        record = s.rcRecord;
        shutter = s.rcShutter;
    }

    public int getAileron() {
        return aileron;
    }

    public int getElevator() {
        return elevator;
    }

    public int getThrottle() {
        return throttle;
    }

    public int getRudder() {
        return rudder;
    }

    /** The gimbal dial. */
    public int getGyroValue() {
        return gyro;
    }

    /** Flight mode switch: 0 P, 1 A, 2 F. */
    public int getMode() {
        return mode;
    }

    public int getCustom1() {
        return custom1;
    }

    public int getCustom2() {
        return custom2;
    }

    public int getGoHome() {
        return goHome;
    }

    public int getPlayback() {
        return playback;
    }

    public boolean getRecordStatus() {
        return record;
    }

    public boolean getShutterStatus() {
        return shutter;
    }

    /** The right dial (not simulated: at rest). */
    public boolean getCoronaChange() {
        return false;
    }

    public int getChangeDirection() {
        return 0;
    }

    public int getOffset() {
        return 0;
    }

    public int getIsPushCorona() {
        return 0;
    }

    public boolean getFootStool() {
        return false;
    }
}
