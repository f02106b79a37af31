/*
 * A plain holder for one snapshot of aircraft state: attitude, velocities, drone, home and
 * no-fly-zone positions, power and remaining flight time, plus status enums from
 * DJIMainControllerTypeDef. It has no behaviour, and every field is public and writable by anyone
 * holding it.
 */
package dji.sdk.api.MainController;

public class DJIMainControllerSystemState {
    /**
     * Enum fields stay null until filled, not their Unknown or N_A constant, so readers must
     * null-check them.
     */
    public DJIMainControllerTypeDef.DJICompassCalibrationStatus CompassCalibrationStatus;
    public boolean IOCState;
    /**
     * Uses DJIIOCState, whose fallback for an unmatched code is N_A.
     */
    public DJIMainControllerTypeDef.DJIIOCState IOCType;
    public double altitude;
    public double droneLocationLatitude;
    public double droneLocationLongitude;
    public DJIMainControllerTypeDef.DJIFlightControlState fightControlState;
    public DJIMainControllerTypeDef.DJIGoHomeState goHomeStatus;
    public double homeLocationLatitude;
    public double homeLocationLongitude;
    public boolean imuPreheated;
    public boolean isCompassCalibrationOpen;
    public boolean isCompassErrorStatus;
    public boolean isFlying;
    public boolean isMotorUp;
    public boolean isNavigationModeEnabled;
    public boolean isUltrasonicWaveWork;
    public DJIMainControllerTypeDef.DJIFlightControlCommend lastFilghtControlCommend;
    public double noFlyStatus;
    public double noFlyZoneCenterLatitude;
    public double noFlyZoneCenterLongitude;
    public double noFlyZoneRadius;
    public double pitch;
    /**
     * Int fields default to 0, so an unset value cannot be told apart from a real 0.
     */
    public int powerLevel;
    public int remainFlyTime;
    public int remainPower;
    public int remoteControllerState;
    public double roll;
    public double satelliteCount;
    public double speed;
    public double velocityX;
    public double velocityY;
    public double velocityZ;
    public double yaw;
}
