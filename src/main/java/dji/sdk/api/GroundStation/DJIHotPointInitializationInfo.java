/*
 * Mutable setup for startHotPoint: centre position, altitude, radius and a short velocity, plus
 * three direction and mode enums that start null.
 */
package dji.sdk.api.GroundStation;

public class DJIHotPointInitializationInfo {
    public double latitude;
    public double longitude;
    public double altitude;
    public double radius;
    public short velocity;
    public DJIGroundStationTypeDef.DJIGroundStationHotPointSurroundDirection surroundDirection;
    public DJIGroundStationTypeDef.DJIGroundStationHotPointNavigationMode navigationMode;
    public DJIGroundStationTypeDef.DJIGroundStationHotPointInterestDirection interestDirection;
}
