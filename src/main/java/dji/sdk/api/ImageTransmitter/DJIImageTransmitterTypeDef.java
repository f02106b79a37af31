/*
 * Nests the bandwidth enum, whose constants carry the codes 0 to 6, plus 255 for Unknown.
 */
package dji.sdk.api.ImageTransmitter;

/**
 * Settings and states as enums; value() is the code the aircraft uses, find(int) maps a code back
 * (an unknown code gives the Unknown constant).
 */
public class DJIImageTransmitterTypeDef {
    public enum DJIImageTransmitterBandwidth {
        ImageTransmitter_Bandwidth_MCS0(0),
        ImageTransmitter_Bandwidth_MCS1(1),
        ImageTransmitter_Bandwidth_MCS2(2),
        ImageTransmitter_Bandwidth_MCS3(3),
        ImageTransmitter_Bandwidth_MCS4(4),
        ImageTransmitter_Bandwidth_MCS5(5),
        ImageTransmitter_Bandwidth_MCS6(6),
        /**
         * 255 is also the result of find for any code that matches no constant.
         */
        ImageTransmitter_Bandwidth_Unknown(255);

        private int value;

        DJIImageTransmitterBandwidth(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Compares only the stored code with a raw integer; find depends on it for every lookup.
         */
        public boolean _equals(int b) {
            return this.value == b;
        }

        /**
         * Scans the constants in declaration order and stops at the first match. find(3) gives
         * MCS3, while find(7) or find(-1) matches nothing and keeps the Unknown starting value.
         */
        public static DJIImageTransmitterBandwidth find(int b) {
            DJIImageTransmitterBandwidth result = ImageTransmitter_Bandwidth_Unknown;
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
