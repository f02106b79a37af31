/*
 * Mutable snapshot of the aircraft's position, home point, attitude and velocity as doubles.
 * Flight mode and GPS status are held as enums that start null.
 */
package dji.sdk.api.GroundStation;

public class DJIGroundStationFlyingInfo {
    public double altitude;
    public double droneLocationLatitude;
    public double droneLocationLongitude;
    public double homeLocationLatitude;
    public double homeLocationLongitude;
    public DJIGroundStationTypeDef.GroundStationFlightMode flightMode;
    public DJIGroundStationTypeDef.GroundStationGpsStatus gpsStatus;
    public double pitch;
    public double roll;
    public double yaw;
    public int targetWaypointIndex;
    public double velocityX;
    public double velocityY;
    public double velocityZ;
}
