/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo): the state of the mission the aircraft runs (0 none, 1 waypoints, 2 hot point, 3 follow me), refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimMission;

/**
 * Sets the mission type on each refresh: 2 with a hot point, otherwise 3 with a follow target,
 * otherwise 1 when the SimMission status is nonzero and 0 when it is not. Target and status come
 * from SimMission on every refresh.
 */
public class DataFlycGetPushWayPointMissionInfo implements SimAircraft.Push {
    private static final DataFlycGetPushWayPointMissionInfo instance = new DataFlycGetPushWayPointMissionInfo();
    private volatile int missionType, target, status, hotRadius, hotStatus, followStatus, followDistance;

    public static DataFlycGetPushWayPointMissionInfo getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        SimMission m = s.part(SimMission.class);
        dji.midware.sim.SimFlight f = s.flight;
        if (f.hotPoint != null) {
            missionType = 2;
            hotRadius = (int) f.hotPoint[3];
            hotStatus = f.orbitPaused ? 2 : 1;
        } else if (f.followTarget != null) {
            missionType = 3;
            followStatus = f.orbitPaused ? 2 : 1;
            followDistance = (int) SimAircraft.distance(s.lat, s.lng, f.followTarget[0], f.followTarget[1]);
        } else {
            missionType = m.status != 0 ? 1 : 0;
        }
        target = m.target;
        status = m.status;
    }

    public int getMissionType() {
        return missionType;
    }

    public int getTargetWayPoint() {
        return target;
    }

    public int getCurrentStatus() {
        return status;
    }

    public int getErrorNotification() {
        return 0;
    }

    public int getReserved() {
        return 0;
    }

    public int getHotPointMissionStatus() {
        return hotStatus;
    }

    public int getHotPointReason() {
        return 0;
    }

    public int getHotPointRadius() {
        return hotRadius;
    }

    public int getFollowMeStatus() {
        return followStatus;
    }

    public int getFollowMeGpsLevel() {
        return 2;
    }

    public int getFollowMeDistance() {
        return followDistance;
    }

    public int getFollowMeReason() {
        return 0;
    }
}
