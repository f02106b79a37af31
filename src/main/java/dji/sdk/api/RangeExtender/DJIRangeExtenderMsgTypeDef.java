/*
 * Defines the action-result enum for the range extender, with code 0 for Success, 1 for Failure
 * and 255 for Unknown.
 */
package dji.sdk.api.RangeExtender;

/**
 * Settings and states as enums; value() is the code the aircraft uses, find(int) maps a code back
 * (an unknown code gives the Unknown constant).
 */
public class DJIRangeExtenderMsgTypeDef {
    public enum RangeExtenderActionResult {
        Success(0),
        Failure(1),
        Unknown(255);

        private int value;

        RangeExtenderActionResult(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * find scans values() in declaration order and returns the first match: find(1) gives
         * Failure, and find(7) falls through to Unknown.
         */
        public static RangeExtenderActionResult find(int b) {
            RangeExtenderActionResult result = Unknown;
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
