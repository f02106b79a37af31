/*
 * Mutable record of one execution event: eventType starts null, the int fields start at zero and
 * the flags at false.
 */
package dji.sdk.api.GroundStation;

public class DJIGroundStationExecutionPushInfo {
    public DJIGroundStationTypeDef.GroundStationExecutionPushType eventType;
    public int currentState;
    public int estimateRunTime;
    public boolean isMissionValid;
    public boolean isRepeat;
    public int reserved;
    public int wayPointIndex;
}
