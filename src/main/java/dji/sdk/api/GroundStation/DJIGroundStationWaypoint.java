/*
 * Mutable waypoint for a DJIGroundStationTask. The constructor sets only latitude and longitude;
 * the other numbers start at zero and hasAction at false, and each waypoint gets its own empty
 * action record.
 */
package dji.sdk.api.GroundStation;

import java.util.ArrayList;

public class DJIGroundStationWaypoint {
    public double latitude;
    public double longitude;
    public float altitude;
    public float speed;
    public short heading;
    public int maxReachTime;
    public int stayTime;
    public int turnMode;
    public float dampingDistance;
    public int actionTimeout;
    public boolean hasAction;
    public DJIGroundStationWayPointAction action = new DJIGroundStationWayPointAction();

    public DJIGroundStationWaypoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * actionNum and the two lists are separate fields, so adding to actionList or paramList leaves
     * actionNum unchanged.
     */
    public static class DJIGroundStationWayPointAction {
        public int actionNum;
        public int actionRepeat;
        public ArrayList<DJIGroundStationTypeDef.GroundStationOnWayPointAction> actionList = new ArrayList<DJIGroundStationTypeDef.GroundStationOnWayPointAction>();
        public ArrayList<Integer> paramList = new ArrayList<Integer>();
    }
}
