/*
 * Mutable setup for startFollowMe: the user's start position and two mode enums, which start null.
 */
package dji.sdk.api.GroundStation;

public class DJIFollowMeInitializationInfo {
    public double userLatitude;
    public double userLongitude;
    public DJIGroundStationTypeDef.DJIGroundStationFollowMeMode followMeMode;
    public DJIGroundStationTypeDef.DJIGroundStationFollowMeYawMode yawMode;
}
