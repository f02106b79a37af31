/*
 * Holds every ground-station setting, state and result code as nested enums that share one
 * pattern. Each constant carries a private int code: value() returns it, _equals(int) tests it,
 * and find(int) scans values() in declaration order for the first match. When nothing matches,
 * find returns a fixed fallback: the Unknown-style constant where the enum has one, otherwise the
 * first declared constant, which makes an unmatched code look like code 0. Codes and ordinals
 * differ wherever an enum has gaps or 255, so convert with value() and find, not ordinal().
 */
package dji.sdk.api.GroundStation;

/**
 * Settings and states as enums; value() is the code the aircraft uses, find(int) maps a code back
 * (an unknown code gives the Unknown constant).
 */
public class DJIGroundStationTypeDef {
    /**
     * Codes 0 through 4 plus 255; DJIGroundStationTask starts from find(0), which is NoAction.
     */
    public enum DJIGroundStationFinishAction {
        NoAction(0),
        GoHome(1),
        AutoLanding(2),
        BackToFirst(3),
        Infinite(4),
        Unknown(255);

        /**
         * Set only in the constructor. Within each enum no two constants share a code, so find's
         * first match is also its only match.
         */
        private int value;

        DJIGroundStationFinishAction(int value) {
            this.value = value;
        }

        /**
         * Returns the stored code: GoHome.value() is 1 and Unknown.value() is 255, and find maps
         * either back to the same constant.
         */
        public int value() {
            return this.value;
        }

        /**
         * Compares the code, not the ordinal: Unknown has ordinal 5 but code 255, so _equals(5) is
         * false and _equals(255) is true.
         */
        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * Linear scan that calls values() twice per step, and each call returns a fresh copy of
         * the constants array. find(2) stops at AutoLanding; find(7) or find(-1) matches nothing
         * and keeps Unknown.
         */
        public static DJIGroundStationFinishAction find(int b) {
            DJIGroundStationFinishAction result = Unknown;
            // The loop index is the ordinal. break keeps the first match, which would matter only
            // if two constants shared a code.
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(3) returns Unknown, the same as find(255), so the result can't tell an unlisted code
     * from 255.
     */
    public enum DJIGroundStationIocType {
        CourseLock(0),
        HomeLock(1),
        HotPoint(2),
        Unknown(255);

        private int value;

        DJIGroundStationIocType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIGroundStationIocType find(int b) {
            DJIGroundStationIocType result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * The task default find(0) gives Auto; any code other than 0, 1 or 255 maps to Unknown.
     */
    public enum DJIGroundStationMovingMode {
        Auto(0),
        ControlledByRc(1),
        Unknown(255);

        private int value;

        DJIGroundStationMovingMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIGroundStationMovingMode find(int b) {
            DJIGroundStationMovingMode result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(0) gives PointToPoint, the task default, and any code outside 0, 1 and 255 gives
     * Unknown.
     */
    public enum DJIGroundStationPathMode {
        PointToPoint(0),
        CoordinatePath(1),
        Unknown(255);

        private int value;

        DJIGroundStationPathMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIGroundStationPathMode find(int b) {
            DJIGroundStationPathMode result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * No Unknown constant: find falls back to Ground, so find(5) and find(0) both return
     * Navigation_Flight_Control_Coordinate_System_Ground.
     */
    public enum DJINavigationFlightControlCoordinateSystem {
        Navigation_Flight_Control_Coordinate_System_Ground(0),
        Navigation_Flight_Control_Coordinate_System_Body(1);

        private int value;

        DJINavigationFlightControlCoordinateSystem(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJINavigationFlightControlCoordinateSystem find(int b) {
            // The starting result is also the first constant, so code 0 and an unmatched code give
            // the same result.
            DJINavigationFlightControlCoordinateSystem result = Navigation_Flight_Control_Coordinate_System_Ground;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * The fallback is Angle, so every code other than 1 yields
     * Navigation_Flight_Control_Horizontal_Control_Angle.
     */
    public enum DJINavigationFlightControlHorizontalControlMode {
        Navigation_Flight_Control_Horizontal_Control_Angle(0),
        Navigation_Flight_Control_Horizontal_Control_Velocity(1);

        private int value;

        DJINavigationFlightControlHorizontalControlMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJINavigationFlightControlHorizontalControlMode find(int b) {
            DJINavigationFlightControlHorizontalControlMode result = Navigation_Flight_Control_Horizontal_Control_Angle;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * The fallback is Velocity: find(1) gives Position, and every other code, such as 2, gives
     * Velocity.
     */
    public enum DJINavigationFlightControlVerticalControlMode {
        Navigation_Flight_Control_Vertical_Control_Velocity(0),
        Navigation_Flight_Control_Vertical_Control_Position(1);

        private int value;

        DJINavigationFlightControlVerticalControlMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJINavigationFlightControlVerticalControlMode find(int b) {
            DJINavigationFlightControlVerticalControlMode result = Navigation_Flight_Control_Vertical_Control_Velocity;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * The fallback is Angle: only code 1 yields Palstance, and every other code, negatives
     * included, yields Angle.
     */
    public enum DJINavigationFlightControlYawControlMode {
        Navigation_Flight_Control_Yaw_Control_Angle(0),
        Navigation_Flight_Control_Yaw_Control_Palstance(1);

        private int value;

        DJINavigationFlightControlYawControlMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJINavigationFlightControlYawControlMode find(int b) {
            DJINavigationFlightControlYawControlMode result = Navigation_Flight_Control_Yaw_Control_Angle;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * No unknown constant: find(3) falls back to Navi_Upload_Finish, so an unlisted event code
     * reads as Navi_Upload_Finish.
     */
    public enum GroundStationExecutionPushType {
        Navi_Upload_Finish(0),
        Navi_Mission_Finish(1),
        Navi_Mission_WayPoint_Reach_Point(2);

        private int value;

        GroundStationExecutionPushType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static GroundStationExecutionPushType find(int b) {
            GroundStationExecutionPushType result = Navi_Upload_Finish;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Code 20 is skipped, so ordinals and codes part after GS_Mode_Follow_Me: GS_Mode_Gps_Cruise
     * has ordinal 20 but code 21, and GS_Mode_Unknown has ordinal 26 but code 255.
     */
    public enum GroundStationFlightMode {
        GS_Mode_Manual(0),
        GS_Mode_Atti(1),
        GS_Mode_Atti_CL(2),
        GS_Mode_Atti_Hover(3),
        GS_Mode_Hover(4),
        GS_Mode_Blake(5),
        GS_Mode_Gps_Atti(6),
        GS_Mode_GPS_CL(7),
        GS_Mode_Home_Lock(8),
        GS_Mode_Hot_Point(9),
        GS_Mode_Assited_Takeoff(10),
        GS_Mode_Auto_Takeoff(11),
        GS_Mode_Auto_Landing(12),
        GS_Mode_Atti_Landing(13),
        GS_Mode_Waypoint(14),
        GS_Mode_Gohome(15),
        GS_Mode_Joystick(16),
        GS_Mode_Atti_Limited(17),
        GS_Mode_GPS_Atti_Limited(18),
        GS_Mode_Follow_Me(19),
        GS_Mode_Gps_Cruise(21),
        GS_Mode_Landing(22),
        GS_Mode_Pause_1(23),
        GS_Mode_Pause_2(24),
        GS_Mode_Single(25),
        GS_Mode_TakeOff(26),
        GS_Mode_Unknown(255);

        private int value;

        GroundStationFlightMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * find(20) matches no constant and returns GS_Mode_Unknown, as does any code from 27 to
         * 254; find(21) returns GS_Mode_Gps_Cruise.
         */
        public static GroundStationFlightMode find(int b) {
            GroundStationFlightMode result = GS_Mode_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(3) returns GS_GPS_Unknown, as does any code outside 0 to 2.
     */
    public enum GroundStationGpsStatus {
        GS_GPS_Weak(0),
        GS_GPS_Good(1),
        GS_GPS_Excellent(2),
        GS_GPS_Unknown(255);

        private int value;

        GroundStationGpsStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static GroundStationGpsStatus find(int b) {
            GroundStationGpsStatus result = GS_GPS_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Constants of this type fill a waypoint action record's actionList; codes 6 to 254 and
     * negatives map to Unknown.
     */
    public enum GroundStationOnWayPointAction {
        Stay(0),
        SimpleShot(1),
        VideoStart(2),
        VideoStop(3),
        CraftYaw(4),
        GimbalPitch(5),
        Unknown(255);

        private int value;

        GroundStationOnWayPointAction(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static GroundStationOnWayPointAction find(int b) {
            GroundStationOnWayPointAction result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(0) gives GS_Result_Success; codes 10 to 254 and negatives give GS_Result_Unknown, the
     * same as 255.
     */
    public enum GroundStationResult {
        GS_Result_Success(0),
        GS_Result_Failed(1),
        GS_Result_Timeout(2),
        GS_Result_Mode_Error(3),
        GS_Result_Gps_Not_Ready(4),
        GS_Result_Motor_Not_Start(5),
        GS_Result_Navigation_Is_Not_Open(6),
        GS_Result_Upload_WayPoint_Num_Max_Limit(7),
        GS_Result_Waypoint_Uploading(8),
        GS_Result_Key_Level_Low(9),
        GS_Result_Unknown(255);

        private int value;

        GroundStationResult(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static GroundStationResult find(int b) {
            GroundStationResult result = GS_Result_Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(2) returns Unknown; only codes 0 and 1 map to Relative or Fixed.
     */
    public enum DJIGroundStationFollowMeMode {
        Relative(0),
        Fixed(1),
        Unknown(255);

        private int value;

        DJIGroundStationFollowMeMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIGroundStationFollowMeMode find(int b) {
            DJIGroundStationFollowMeMode result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * ControlledByRc here and in DJIGroundStationMovingMode both carry code 1, but they are
     * different types and never equal.
     */
    public enum DJIGroundStationFollowMeYawMode {
        PointToTarget(0),
        ControlledByRc(1),
        Unknown(255);

        private int value;

        DJIGroundStationFollowMeYawMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIGroundStationFollowMeYawMode find(int b) {
            DJIGroundStationFollowMeYawMode result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(2) returns Unknown, so only codes 0 and 1 give Clockwise or CounterClockwise.
     */
    public enum DJIGroundStationHotPointSurroundDirection {
        Clockwise(0),
        CounterClockwise(1),
        Unknown(255);

        private int value;

        DJIGroundStationHotPointSurroundDirection(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIGroundStationHotPointSurroundDirection find(int b) {
            DJIGroundStationHotPointSurroundDirection result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Codes 0 to 2 name modes; find(3) returns Unknown.
     */
    public enum DJIGroundStationHotPointNavigationMode {
        TowardHotPoint(0),
        AwayHotPoint(1),
        AlongTrack(2),
        Unknown(255);

        private int value;

        DJIGroundStationHotPointNavigationMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIGroundStationHotPointNavigationMode find(int b) {
            DJIGroundStationHotPointNavigationMode result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * find(2) returns Unknown; only codes 0 and 1 give FromNear or FromNow.
     */
    public enum DJIGroundStationHotPointInterestDirection {
        FromNear(0),
        FromNow(1),
        Unknown(255);

        private int value;

        DJIGroundStationHotPointInterestDirection(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIGroundStationHotPointInterestDirection find(int b) {
            DJIGroundStationHotPointInterestDirection result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    /**
     * No unknown constant: find(4) falls back to Navi_Mode_Attitude, so an unlisted push type
     * reads the same as code 0.
     */
    public enum GroundStationStatusPushType {
        Navi_Mode_Attitude(0),
        Navi_Mode_Waypoint(1),
        Navi_Mode_Hotpoint(2),
        Navi_Mode_FollowMe(3);

        private int value;

        GroundStationStatusPushType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static GroundStationStatusPushType find(int b) {
            GroundStationStatusPushType result = Navi_Mode_Attitude;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }
}
