/*
 * Nests ten enums that all follow one pattern. _equals tests a constant's code against a raw
 * integer, and find starts from a fallback constant with code 255, then scans values() in
 * declaration order and returns the first match.
 */
package dji.sdk.api.MainController;

/**
 * Settings and states as enums; value() is the code the aircraft uses, find(int) maps a code back
 * (an unknown code gives the Unknown constant).
 */
public class DJIMainControllerTypeDef {
    /**
     * Codes 0 to 4 have no gaps, so find(2) gives Vertical and find(5) gives Unknown.
     */
    public enum DJICompassCalibrationStatus {
        None(0),
        Horizontal(1),
        Vertical(2),
        Successful(3),
        Failed(4),
        Unknown(255);

        private int value;

        DJICompassCalibrationStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Compares only the code, so _equals(255) is true for Unknown.
         */
        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJICompassCalibrationStatus find(int b) {
            DJICompassCalibrationStatus result = Unknown;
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
     * Shares the names and codes 1 to 5 with DJIMcFunctionType but adds None at 0. find(0) gives
     * None here, while DJIMcFunctionType.find(0) gives Unknown.
     */
    public enum DJIFlightControlCommend {
        None(0),
        AutoFly(1),
        AutoLanding(2),
        GoHome(3),
        StartMotor(4),
        StopMotor(5),
        Unknown(255);

        private int value;

        DJIFlightControlCommend(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * Returns the first constant whose code matches; because codes are unique, declaration
         * order only matters for speed.
         */
        public static DJIFlightControlCommend find(int b) {
            DJIFlightControlCommend result = Unknown;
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
     * Codes run from 0 to 13 without gaps, and the fallback is named N_A rather than Unknown.
     */
    public enum DJIFlightControlState {
        Manual(0),
        Atti(1),
        Landing(2),
        TakeOff(3),
        GoHome(4),
        Joystick(5),
        Navi(6),
        ClickGo(7),
        P_Atti(8),
        P_Opti(9),
        P_GPS(10),
        F_Atti(11),
        F_Opti(12),
        F_GPS(13),
        N_A(255);

        private int value;

        DJIFlightControlState(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * Starting from N_A means find(14) or find(-1) returns N_A, and so does find(255) by
         * direct match.
         */
        public static DJIFlightControlState find(int b) {
            DJIFlightControlState result = N_A;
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
     * Codes 0 to 4 with no gaps; find(5) returns Unknown.
     */
    public enum DJIGoHomeState {
        Standby(0),
        PreAscending(1),
        Align(2),
        Ascending(3),
        Cruise(4),
        Unknown(255);

        private int value;

        DJIGoHomeState(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * The loop leaves Unknown in place when no constant matches.
         */
        public static DJIGoHomeState find(int b) {
            DJIGoHomeState result = Unknown;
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
     * Has the same names and codes 0 to 2 as DJIMcIocType, but falls back to N_A instead of
     * Unknown. The two are separate types, so converting between them needs value() on one and
     * find() on the other.
     */
    public enum DJIIOCState {
        CourseLock(0),
        HomeLock(1),
        HotPoint(2),
        N_A(255);

        private int value;

        DJIIOCState(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIIOCState find(int b) {
            DJIIOCState result = N_A;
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
     * Codes start at 0 with Pack, so find(3) matches nothing and returns Unknown.
     */
    public enum DJIMcDeformMode {
        Pack(0),
        Protect(1),
        Normal(2),
        Unknown(255);

        private int value;

        DJIMcDeformMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIMcDeformMode find(int b) {
            DJIMcDeformMode result = Unknown;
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
     * Codes start at 1, so find(0) has no match and returns Unknown.
     */
    public enum DJIMcDeformStatus {
        FoldComplete(1),
        Folding(2),
        StretchComplete(3),
        Stretching(4),
        Unknown(255);

        private int value;

        DJIMcDeformStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * For example, find(2) returns Folding and find(5) returns Unknown.
         */
        public static DJIMcDeformStatus find(int b) {
            DJIMcDeformStatus result = Unknown;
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
     * Mc_No_Error is code 0 and codes 1 to 14 name specific errors. Any other code, such as 15,
     * returns Mc_Unknown_Error, which is this enum's fallback in place of a constant named
     * Unknown.
     */
    public enum DJIMcErrorType {
        Mc_No_Error(0),
        Mc_Config_Error(1),
        Mc_SerialNum_Error(2),
        Mc_Imu_Error(3),
        Mc_X1_Error(4),
        Mc_X2_Error(5),
        Mc_Pmu_Error(6),
        Mc_Transmitter_Error(7),
        Mc_Sensor_Error(8),
        Mc_Compass_Error(9),
        Mc_Imu_Calibration_Error(10),
        Mc_Compass_Calibration_Error(11),
        Mc_Transmitter_Calibration_Error(12),
        Mc_Invalid_Battery_Error(13),
        Mc_Invalid_Battery_Communication_Error(14),
        Mc_Unknown_Error(255);

        private int value;

        DJIMcErrorType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * Because the scan begins from Mc_Unknown_Error, a negative code also yields it.
         */
        public static DJIMcErrorType find(int b) {
            DJIMcErrorType result = Mc_Unknown_Error;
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
     * Codes run from 1 to 12 with no 0 entry, so find(0) returns Unknown.
     * DJIMainController.setAircraftFuctionType takes a constant of this type.
     */
    public enum DJIMcFunctionType {
        AutoFly(1),
        AutoLanding(2),
        GoHome(3),
        StartMotor(4),
        StopMotor(5),
        DropTakeOff(6),
        DropLanding(7),
        DropGoHome(8),
        Calibration(9),
        DropCalibration(10),
        DeformProtectOpen(11),
        DeformProtectClose(12),
        Unknown(255);

        private int value;

        DJIMcFunctionType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * For example, find(11) returns DeformProtectOpen and find(13) returns Unknown.
         */
        public static DJIMcFunctionType find(int b) {
            DJIMcFunctionType result = Unknown;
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
     * Mirrors DJIIOCState's codes 0 to 2, with Unknown as the fallback for any other code.
     */
    public enum DJIMcIocType {
        CourseLock(0),
        HomeLock(1),
        HotPoint(2),
        Unknown(255);

        private int value;

        DJIMcIocType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * find(2) returns HotPoint; find(3) matches nothing and returns Unknown.
         */
        public static DJIMcIocType find(int b) {
            DJIMcIocType result = Unknown;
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
