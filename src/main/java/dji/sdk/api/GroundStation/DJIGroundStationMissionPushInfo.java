/*
 * Mutable status record: missionType, which starts null, names the mission kind it reports.
 * Follow-me and hot-point int fields sit side by side and start at zero.
 */
package dji.sdk.api.GroundStation;

public class DJIGroundStationMissionPushInfo {
    public DJIGroundStationTypeDef.GroundStationStatusPushType missionType;
    public int currState;
    public int errorNotification;
    public int followMeDistance;
    public int followMeGpsLevel;
    public int followMeMissionStatus;
    public int followMeReason;
    public int hotPointMissionStatus;
    public int hotPointRadius;
    public int hotPointReason;
    public int reserved;
    public int targetWayPointIndex;
}
