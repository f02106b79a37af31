/*
 * Mutable waypoint mission: an ordered list of waypoints plus mission-wide settings, filled with
 * addWaypoint and passed to uploadGroundStationTask.
 */
package dji.sdk.api.GroundStation;

import java.util.ArrayList;

public class DJIGroundStationTask {
    public ArrayList<DJIGroundStationWaypoint> mWaypointsList = new ArrayList<DJIGroundStationWaypoint>();
    /**
     * find(0) resolves to NoAction here, and on the next two lines to Auto and PointToPoint, so a
     * new task has those defaults.
     */
    public DJIGroundStationTypeDef.DJIGroundStationFinishAction finishAction = DJIGroundStationTypeDef.DJIGroundStationFinishAction.find(0);
    public DJIGroundStationTypeDef.DJIGroundStationMovingMode movingMode = DJIGroundStationTypeDef.DJIGroundStationMovingMode.find(0);
    public DJIGroundStationTypeDef.DJIGroundStationPathMode pathMode = DJIGroundStationTypeDef.DJIGroundStationPathMode.find(0);
    public boolean isLoop;
    public float movingSpeed;
    public float remoteControlSpeed;
    public int repeatNum;

    /**
     * Appends in order with no check, so duplicate and null waypoints are kept and counted by
     * getWayPointCount.
     */
    public void addWaypoint(DJIGroundStationWaypoint waypoint) {
        this.mWaypointsList.add(waypoint);
    }

    public void RemoveAllWaypoint() {
        this.mWaypointsList.clear();
    }

    public int getWayPointCount() {
        return this.mWaypointsList.size();
    }
}
