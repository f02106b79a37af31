/*
 * Five enums share one pattern: each constant holds an int code given to its constructor, value()
 * returns it, _equals compares a code with it, and find scans the constants linearly for a match.
 * Their fallbacks differ, since four return Unknown when no code matches while GimbalWorkMode
 * returns Free_Mode.
 */
package dji.sdk.api.Gimbal;

/**
 * Settings and states as enums; value() is the code the aircraft uses, find(int) maps a code back
 * (an unknown code gives the Unknown constant).
 */
public class DJIGimbalTypeDef {
    public enum CalibrationResult {
        Successful(0),
        Failed(16),
        Unknown(255);

        /**
         * Written only by the constructor, so each constant's code never changes.
         */
        private int value;

        CalibrationResult(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * find(16) gives Failed; find(255) and any unlisted code, e.g. 3, both give Unknown, so
         * the two cannot be told apart.
         */
        public static CalibrationResult find(int b) {
            CalibrationResult result = Unknown;
            // values() returns a new array copy on each call, here twice per loop pass; the first
            // matching constant in declaration order wins.
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    public enum GimbalWorkMode {
        Free_Mode(0),
        Yaw_Follow(1);

        private int value;

        GimbalWorkMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static GimbalWorkMode find(int b) {
            // This enum has no Unknown, so an unlisted code such as 7 gives Free_Mode, the same
            // result as 0.
            GimbalWorkMode result = Free_Mode;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    public enum HasReachedMax {
        NotReached(0),
        PitchReached(1),
        RollReached(2),
        YawReached(4),
        Unknown(255);

        private int value;

        HasReachedMax(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static HasReachedMax find(int b) {
            // Codes are matched whole: 1, 2 or 4 each give one constant, and a code equal to none
            // of them, such as 3, gives Unknown.
            HasReachedMax result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    public enum InstallationDirection {
        Normal(0),
        Inverted(32),
        Unknown(255);

        private int value;

        InstallationDirection(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static InstallationDirection find(int b) {
            // find(32) gives Inverted; anything other than 0 or 32 gives Unknown.
            InstallationDirection result = Unknown;
            for (int i = 0; i < values().length; i++) {
                if (values()[i]._equals(b)) {
                    result = values()[i];
                    break;
                }
            }
            return result;
        }
    }

    public enum SelfCalibrationMark {
        Idle(0),
        Calibrating(8),
        Unknown(255);

        private int value;

        SelfCalibrationMark(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static SelfCalibrationMark find(int b) {
            // find(8) gives Calibrating; anything other than 0 or 8 gives Unknown.
            SelfCalibrationMark result = Unknown;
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
