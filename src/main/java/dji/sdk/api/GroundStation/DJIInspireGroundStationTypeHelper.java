/*
 * Builds a new waypoint from an existing one, converting latitude and longitude from degrees to
 * radians and copying every other field unchanged. The input is only read, so the caller keeps its
 * degree-based original.
 */
package dji.sdk.api.GroundStation;

/**
 * Converts an SDK waypoint into the form the aircraft's waypoint command takes: the same point
 * with latitude and longitude in radians.
 */
public class DJIInspireGroundStationTypeHelper {
    public static DJIGroundStationWaypoint converGroundStationWayPointToDJIInspireGroundStationWayPoint(DJIGroundStationWaypoint waypoint) {
        // Math.toRadians multiplies by pi/180, so a latitude of 45 becomes about 0.7854; a point
        // that is already in radians is converted a second time.
        DJIGroundStationWaypoint point = new DJIGroundStationWaypoint(Math.toRadians(waypoint.latitude), Math.toRadians(waypoint.longitude));
        // Fields are copied one by one, so any field not listed below keeps the constructor's
        // default on the returned point.
        point.altitude = waypoint.altitude;
        point.speed = waypoint.speed;
        point.heading = waypoint.heading;
        point.maxReachTime = waypoint.maxReachTime;
        point.stayTime = waypoint.stayTime;
        point.turnMode = waypoint.turnMode;
        point.dampingDistance = waypoint.dampingDistance;
        point.actionTimeout = waypoint.actionTimeout;
        point.hasAction = waypoint.hasAction;
        point.action = waypoint.action;
        return point;
    }
}
