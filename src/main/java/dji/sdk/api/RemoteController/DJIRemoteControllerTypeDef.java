/*
 * Five enums follow one pattern. Each constant carries a fixed int code set in its constructor,
 * and _equals compares a raw code with it. find walks values() in declaration order and returns
 * the first constant whose code matches. Every enum ends with Unknown(255), so find(255) and any
 * code without a match both give Unknown, never null.
 */
package dji.sdk.api.RemoteController;

/**
 * Settings and states as enums; value() is the code the aircraft uses, find(int) maps a code back
 * (an unknown code gives the Unknown constant).
 */
public class DJIRemoteControllerTypeDef {
    public enum ControlModeFunction {
        Pitch(1),
        Roll(2),
        Yaw(3),
        Unknown(255);

        /**
         * Not final, but only the constructor writes it, so a constant's code never changes after
         * creation.
         */
        private int value;

        ControlModeFunction(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Compares against the int as given: a code read as a signed byte must be masked to 0..255
         * first, since -1 never equals 255.
         */
        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * values() returns a new copy on each call, so this loop copies the array twice per step;
         * if two constants shared a code, the first declared would win. Example: find(2) passes
         * Pitch(1), then returns Roll.
         */
        public static ControlModeFunction find(int b) {
            // Unknown stays the answer unless the loop breaks on a match.
            ControlModeFunction result = Unknown;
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
     * Codes start at 0 here, so find(0) gives Normal, while 4 to 254 give Unknown.
     */
    public enum DJIRemoteControllerCalibrationStatus {
        Normal(0),
        Middle(1),
        Limit(2),
        Quit(3),
        Unknown(255);

        private int value;

        DJIRemoteControllerCalibrationStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIRemoteControllerCalibrationStatus find(int b) {
            DJIRemoteControllerCalibrationStatus result = Unknown;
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
     * find(3) gives Throttle; 0 and 5 to 254 have no constant and give Unknown.
     */
    public enum DJIRemoteControllerChannelType {
        Aileron(1),
        Elevator(2),
        Throttle(3),
        Rudder(4),
        Unknown(255);

        private int value;

        DJIRemoteControllerChannelType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIRemoteControllerChannelType find(int b) {
            DJIRemoteControllerChannelType result = Unknown;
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
     * Codes run 1 to 4 with Custom last, so find(4) gives Custom and find(0) gives Unknown.
     */
    public enum DJIRemoteControllerControlMode {
        Japan(1),
        America(2),
        China(3),
        Custom(4),
        Unknown(255);

        private int value;

        DJIRemoteControllerControlMode(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIRemoteControllerControlMode find(int b) {
            DJIRemoteControllerControlMode result = Unknown;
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
     * Master is 0 and Slave is 1, so an int that was never set (0) reads back as Master, not
     * Unknown.
     */
    public enum DJIRemoteControllerType {
        Master(0),
        Slave(1),
        Unknown(255);

        private int value;

        DJIRemoteControllerType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        public static DJIRemoteControllerType find(int b) {
            DJIRemoteControllerType result = Unknown;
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
