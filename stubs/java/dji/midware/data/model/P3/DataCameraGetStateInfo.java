/*
 * Stand-in for the vendor's internal camera state (dji.midware.data.model.P3.DataCameraGetStateInfo):
 * the photo and SD-card states that the camera of the simulated aircraft (SimCamera) reports.
 */
package dji.midware.data.model.P3;

public class DataCameraGetStateInfo {
    public enum PhotoState {
        NO, Single, Multiple
    }

    public enum SDCardState {
        Normal(0), None(1), WriteProtection(2), Unformat(3), Formating(4), Illegal(5), Full(6), OTHER(100);

        private final int value;

        SDCardState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public boolean _equals(int value) {
            return this.value == value;
        }
    }
}
