/*
 * Maps numeric drone type codes to enum constants and back: value() gives a constant's code, and
 * find scans the constants in declaration order, returning the first match or DJIDrone_Unknown.
 */
package dji.sdk.api;

public class DJIDroneTypeDef {
    
    public enum DJIDroneType {

        DJIDrone_Vision(0),
        DJIDrone_Inspire1(1),
        DJIDrone_Phantom3_Professional(4),
        DJIDrone_Phantom3_Advanced(3),
        DJIDrone_M100(6),
        DJIDrone_Unknown(0xFF);

        private int value;
        DJIDroneType(int value){
            this.value = value;
        }

        /**
         * Example: find(3) returns DJIDrone_Phantom3_Advanced, while find(5) matches no constant
         * and returns DJIDrone_Unknown.
         */
        public static DJIDroneType find(int value){
            DJIDroneType type = DJIDrone_Unknown;
            for (int i = 0; i < DJIDroneType.values().length; i++) {
                if(DJIDroneType.values()[i]._equals(value)){
                    type = DJIDroneType.values()[i];
                    break;
                }
            }
            return type;
        }

        public boolean _equals(int i){
            return (this.value == i);
        }

        public int value(){
            return this.value;
        }

    }
}
