/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataFlycGetPushWayPointMissionCurrentEvent): a mission event: upload finished (0), mission finished (1), waypoint reached (2), refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataFlycGetPushWayPointMissionCurrentEvent implements SimAircraft.Push {
    private static final DataFlycGetPushWayPointMissionCurrentEvent instance = new DataFlycGetPushWayPointMissionCurrentEvent();
    private volatile int eventType, uploadValid, estimatedTime, reachIndex, reachStatus;
    private volatile boolean repeat;

    public static DataFlycGetPushWayPointMissionCurrentEvent getInstance() {
        return instance;
    }

    public synchronized void uploaded(boolean valid, int seconds) {
        eventType = 0;
        uploadValid = valid ? 0 : 1;
        estimatedTime = seconds;
    }

    public synchronized void reached(int index, int status) {
        eventType = 2;
        reachIndex = index;
        reachStatus = status;
    }

    public synchronized void finished(boolean repeat) {
        eventType = 1;
        this.repeat = repeat;
    }

    /** The event is set when it happens. */
    public void refresh(SimAircraft s) {
    }

    public int getEventType() {
        return eventType;
    }

    /** 0 when the uploaded mission is valid. */
    public int getUploadIncidentIsValid() {
        return uploadValid;
    }

    /** Seconds. */
    public int getUploadIncidentEstimatedTime() {
        return estimatedTime;
    }

    public boolean getFinishIncidentIsRepeat() {
        return repeat;
    }

    public int getFinishIncidentResrved() {
        return 0;
    }

    public int getReachIncidentWayPointIndex() {
        return reachIndex;
    }

    public int getReachIncidentCurrentStatus() {
        return reachStatus;
    }

    public int getReachIncidentReserved() {
        return 0;
    }
}
